package dev.calnotia.chelaile.sdk.service.data;

/** Where the service data comes from: the remote source the app set at start, until reset. */
public final class ServiceRepository {
    private static ServiceRemoteSource override;

    private ServiceRepository() {
    }

    public static void setOverride(ServiceRemoteSource source) {
        override = source;
    }

    public static ServiceRemoteSource getOverride() {
        return override;
    }

    public static void reset() {
        override = null;
    }
}
