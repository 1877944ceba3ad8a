package dev.calnotia.chelaile.sdk.query.api.feedV2;

import java.util.List;

/** A page of feed articles. */
public class FeedResultV2 {
    private List<FeedContentV2> feeds;

    public List<FeedContentV2> getFeeds() {
        return feeds;
    }
}
