package dev.calnotia.chelaile.sdk.query.api;

/**
 * Road states of a bus's way (StnStateEntity.jamState): 1 clear, 2 slow, 3 jammed, 4 badly jammed.
 */
public final class BusJamUtils {
    private BusJamUtils() {
    }

    /** Slow or worse. */
    public static boolean isJam(int state) {
        return state >= 2 && state <= 4;
    }
}
