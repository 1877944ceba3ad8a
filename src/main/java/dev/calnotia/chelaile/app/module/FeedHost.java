package dev.calnotia.chelaile.app.module;

import dev.calnotia.chelaile.kpi.refer.Refer;

/** The screen that hosts the feed pages: pages hand it an article to open and tell it what they show. */
public interface FeedHost {

    void openFeedDetail(String jump, String channelId, String articleId, Refer refer, String feedsIn);

    void onDetailVisibilityChanged(boolean visible);

    void onPageChanged(boolean anchorPage, String feedsIn);
}
