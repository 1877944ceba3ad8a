package dev.calnotia.chelaile.sdk.general.data.source;

/** Where the general data comes from: the remote source the app set at start, until reset. */
public final class GeneralRepository {
    private static GeneralRemoteSource override;

    private GeneralRepository() {
    }

    public static void setOverride(GeneralRemoteSource source) {
        override = source;
    }

    public static GeneralRemoteSource getOverride() {
        return override;
    }

    public static void reset() {
        override = null;
    }
}
