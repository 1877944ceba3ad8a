package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/** Routes found by a search. */
public class RouteSearchResult {
    private List<TransferResult> routes;

    public List<TransferResult> getRoutes() {
        return routes;
    }
}
