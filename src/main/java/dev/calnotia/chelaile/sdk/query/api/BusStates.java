package dev.calnotia.chelaile.sdk.query.api;

/**
 * Bus states as the server reports them (BusEntity.state): 1 at a station, 0 on the road.
 */
public final class BusStates {
    public static final int AT_STATION = 1;

    private BusStates() {
    }

    public static boolean isAtStation(BusEntity bus) {
        return bus != null && bus.getState() == AT_STATION;
    }

    /** The bus is stuck in a jam or heavy jam (roadStatus 3 or 4, see BusJamStatus). */
    public static boolean isCrowded(BusEntity bus) {
        return bus != null && bus.getRoadStatus() >= 3;
    }
}
