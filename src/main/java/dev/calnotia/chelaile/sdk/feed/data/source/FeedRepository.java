package dev.calnotia.chelaile.sdk.feed.data.source;

/** Where the feed data comes from: the remote source the app set at start, until reset. */
public final class FeedRepository {
    private static FeedRemoteSource override;

    private FeedRepository() {
    }

    public static void setOverride(FeedRemoteSource source) {
        override = source;
    }

    public static FeedRemoteSource getOverride() {
        return override;
    }

    public static void reset() {
        override = null;
    }
}
