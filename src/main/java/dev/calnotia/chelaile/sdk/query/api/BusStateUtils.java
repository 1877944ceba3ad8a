package dev.calnotia.chelaile.sdk.query.api;

/**
 * Kinds of an arrival state (StnStateEntity.type): from a bus seen live (0), guided from a bus seen
 * a while ago (1), from the timetable (2), or the only bus known of the line (3).
 */
public final class BusStateUtils {
    public static final int REALTIME = 0;
    public static final int REALTIME_GUIDE = 1;
    public static final int SCHEDULED = 2;
    public static final int SINGLE = 3;

    private BusStateUtils() {
    }

    public static boolean isRealtime(int type) {
        return type == REALTIME;
    }

    public static boolean isRealtimeGuide(int type) {
        return type == REALTIME_GUIDE;
    }

    public static boolean isSingleBus(int type) {
        return type == SINGLE;
    }

    /** A bus's state type (BusEntity.stateType) 1: it stands at a station. */
    public static boolean isArrivedType(int stateType) {
        return stateType == 1;
    }

    /** A bus's state type 2: it has stopped on the road. */
    public static boolean isStoppedType(int stateType) {
        return stateType == 2;
    }
}
