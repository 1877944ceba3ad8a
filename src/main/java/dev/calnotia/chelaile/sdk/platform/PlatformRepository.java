package dev.calnotia.chelaile.sdk.platform;

/** Where the platform data comes from: the remote source the app set at start, until reset. */
public final class PlatformRepository {
    private static PlatformRemoteSource override;

    private PlatformRepository() {
    }

    public static void setOverride(PlatformRemoteSource source) {
        override = source;
    }

    public static PlatformRemoteSource getOverride() {
        return override;
    }

    public static void reset() {
        override = null;
    }
}
