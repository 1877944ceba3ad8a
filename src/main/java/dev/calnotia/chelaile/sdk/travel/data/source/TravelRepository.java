package dev.calnotia.chelaile.sdk.travel.data.source;

/** Where the travel data comes from: the remote source the app set at start, until reset. */
public final class TravelRepository {
    private static TravelRemoteSource override;

    private TravelRepository() {
    }

    public static void setOverride(TravelRemoteSource source) {
        override = source;
    }

    public static TravelRemoteSource getOverride() {
        return override;
    }

    public static void reset() {
        override = null;
    }
}
