package dev.calnotia.chelaile.sdk.extension.data.source;

/** Where the extension data comes from: the remote source the app set at start, until reset. */
public final class ExtensionRepository {
    private static ExtensionRemoteSource override;

    private ExtensionRepository() {
    }

    public static void setOverride(ExtensionRemoteSource source) {
        override = source;
    }

    public static ExtensionRemoteSource getOverride() {
        return override;
    }

    public static void reset() {
        override = null;
    }
}
