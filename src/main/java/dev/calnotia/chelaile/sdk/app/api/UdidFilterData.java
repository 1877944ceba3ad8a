package dev.calnotia.chelaile.sdk.app.api;

/** Whether this device is filtered out of data analysis. */
public class UdidFilterData {
    private boolean filtered;

    public boolean isFiltered() {
        return filtered;
    }
}
