package dev.calnotia.chelaile.sdk.query.api;

/**
 * Rules over arrival states.
 */
public final class StnStateUtils {
    /** A bus this many stops or fewer away counts as near. */
    private static final int NEAR_STOPS = 2;

    private StnStateUtils() {
    }

    /** Near: at most two stops away, or known to arrive within three minutes. */
    public static boolean isNear(int stops, int seconds) {
        return (stops >= 0 && stops <= NEAR_STOPS) || (seconds >= 0 && seconds < 180);
    }

    /** An arrival is known: the seconds until the bus comes are not negative. */
    public static boolean hasState(StnStateEntity state) {
        return state.getTravelTime() >= 0;
    }

    /** The bus is at the station (no stop left). */
    public static boolean isInStation(StnStateEntity state) {
        return state.getStationCount() == 0;
    }

    /** The arrival comes from a bus seen live or guided from one, not from the timetable. */
    public static boolean isRealTime(StnStateEntity state) {
        return BusStateUtils.isRealtime(state.getType()) || BusStateUtils.isRealtimeGuide(state.getType());
    }
}
