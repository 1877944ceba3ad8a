package dev.calnotia.chelaile.sdk.query.api;

/** A line and station asked for in a batch. */
public class LineQueryItem {
    private String lineId;
    private String stationId;

    public String getLineId() {
        return lineId;
    }

    public String getStationId() {
        return stationId;
    }
}
