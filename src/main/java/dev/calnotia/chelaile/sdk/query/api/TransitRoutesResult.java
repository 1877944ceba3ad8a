/*
 * Transit routes held as a list of transfer results behind a single getter.
 */
package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/** Transit routes between points. */
public class TransitRoutesResult {
    private List<TransferResult> routes;

    public List<TransferResult> getRoutes() {
        return routes;
    }
}
