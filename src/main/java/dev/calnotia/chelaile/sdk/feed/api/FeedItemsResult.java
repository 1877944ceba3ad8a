package dev.calnotia.chelaile.sdk.feed.api;

import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedContentV2;
import java.util.List;

/** Feed items for the home page. */
public class FeedItemsResult {
    private List<FeedContentV2> items;

    public List<FeedContentV2> getItems() {
        return items;
    }
}
