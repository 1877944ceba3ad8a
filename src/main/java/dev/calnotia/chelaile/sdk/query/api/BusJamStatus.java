package dev.calnotia.chelaile.sdk.query.api;

/**
 * Road state codes a bus reports (BusEntity.roadStatus): 1 smooth, 2 slow, 3 jam, 4 heavy jam.
 */
public final class BusJamStatus {
    private BusJamStatus() {
    }

    public static boolean isKnown(int status) {
        return status >= 1 && status <= 4;
    }
}
