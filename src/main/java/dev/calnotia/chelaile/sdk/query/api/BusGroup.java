package dev.calnotia.chelaile.sdk.query.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The buses shown at one station slot: those standing at the station and those on the road
 * approaching it.
 */
public class BusGroup {
    private final List<BusEntity> stationBuses = new ArrayList<>();
    private final List<BusEntity> roadBuses = new ArrayList<>();

    public List<BusEntity> getStationBuses() {
        return stationBuses;
    }

    public List<BusEntity> getRoadBuses() {
        return roadBuses;
    }
}
