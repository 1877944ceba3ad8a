package dev.calnotia.chelaile.sdk.query.api;

/** A line compared with the current one, at one of its stations. */
public class CompareItem {
    private LineEntity line;
    private StationEntity station;

    public LineEntity getLine() {
        return line;
    }

    public StationEntity getStation() {
        return station;
    }
}
