package dev.calnotia.chelaile.app.module.feed;

import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedContentV2;

/** Tap on an article of the feed list, with its position. */
public interface FeedItemClickListener {
    void onItemClick(FeedContentV2 content, int position);
}
