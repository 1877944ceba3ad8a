package dev.calnotia.chelaile.sdk.user.data;

/** Where the user data comes from: the remote source the app set at start, until reset. */
public final class UserRepository {
    private static UserRemoteSource override;

    private UserRepository() {
    }

    public static void setOverride(UserRemoteSource source) {
        override = source;
    }

    public static UserRemoteSource getOverride() {
        return override;
    }

    public static void reset() {
        override = null;
    }
}
