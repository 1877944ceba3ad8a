package dev.calnotia.chelaile.sdk.transit.data.source;

/** Where the transit data comes from: the remote source the app set at start, until reset. */
public final class TransitRepository {
    private static TransitRemoteSource override;

    private TransitRepository() {
    }

    public static void setOverride(TransitRemoteSource source) {
        override = source;
    }

    public static TransitRemoteSource getOverride() {
        return override;
    }

    public static void reset() {
        override = null;
    }
}
