package dev.calnotia.chelaile.sdk.support.data.source;

/** Where the support data comes from: the remote source the app set at start, until reset. */
public final class SupportRepository {
    private static SupportRemoteSource override;

    private SupportRepository() {
    }

    public static void setOverride(SupportRemoteSource source) {
        override = source;
    }

    public static SupportRemoteSource getOverride() {
        return override;
    }

    public static void reset() {
        override = null;
    }
}
