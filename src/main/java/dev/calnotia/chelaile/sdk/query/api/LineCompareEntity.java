package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/** Lines compared with the current one. */
public class LineCompareEntity {
    private List<CompareItem> items;

    public List<CompareItem> getItems() {
        return items;
    }
}
