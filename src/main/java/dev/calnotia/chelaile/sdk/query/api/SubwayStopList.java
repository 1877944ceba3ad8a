package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/**
 * The subway stations of the city around one station.
 */
public class SubwayStopList {

    private List<SubwayStopInfo> stops;

    public List<SubwayStopInfo> getStops() {
        return stops;
    }
}
