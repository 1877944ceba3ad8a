package dev.calnotia.chelaile.sdk.query.api;

/** The ride between two stations of a line. */
public class SegmentInfo {
    private int stationCount;
    private int distance;
    private int travelTime;

    public int getStationCount() {
        return stationCount;
    }

    public int getDistance() {
        return distance;
    }

    public int getTravelTime() {
        return travelTime;
    }
}
