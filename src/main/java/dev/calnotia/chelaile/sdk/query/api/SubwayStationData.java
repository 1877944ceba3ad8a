package dev.calnotia.chelaile.sdk.query.api;

/**
 * The detail of one subway station.
 */
public class SubwayStationData {

    private SubwayStopInfo stopInfo;

    public SubwayStopInfo getStopInfo() {
        return stopInfo;
    }
}
