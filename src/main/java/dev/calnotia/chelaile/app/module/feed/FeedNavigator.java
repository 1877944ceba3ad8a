/*
 * Holds the intent extra and argument keys for the feed screens, with small put and get helpers
 * around them. It also has routes that open the panel host's feed tab or hand a URL to
 * WebLauncher. When a key is missing, the readers answer null for strings, 0 for the source type,
 * and -1 for the tab id and position; FeedPresenter reads -1 as none.
 */
package dev.calnotia.chelaile.app.module.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import dev.calnotia.chelaile.app.module.web.WebLauncher;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedTabDataV2;

/**
 * Extras of the screens that show feed content.
 */
public final class FeedNavigator {

    /**
     * Every key carries the chelaile.feed prefix, so these values sit beside other extras in the
     * same Intent or Bundle without sharing a name.
     */
    private static final String EXTRA_PREVIOUS_PAGE = "chelaile.feed.previous_page";
    private static final String EXTRA_PAGE_SOURCE = "chelaile.feed.page_source";
    private static final String EXTRA_SOURCE_TYPE = "chelaile.feed.source_type";
    private static final String EXTRA_TRACKING_SOURCE = "chelaile.feed.tracking_source";
    private static final String EXTRA_CHANNEL = "chelaile.feed.channel";
    private static final String EXTRA_FEED_INFO = "chelaile.feed.feed_info";
    private static final String ARG_TAB_ID = "chelaile.feed.tab_id";
    private static final String ARG_POSITION = "chelaile.feed.position";
    private static final String ARG_COUNT = "chelaile.feed.count";
    private static final String ARG_FIRST_TEXT = "chelaile.feed.first_text";
    private static final String ARG_SECOND_TEXT = "chelaile.feed.second_text";
    private static final String ARG_THIRD_TEXT = "chelaile.feed.third_text";

    /** The feed list is the panel's feed tab. */
    public static void routeToFeedList(Context context, Refer refer) {
        // The feed list is not a screen of its own here: the panel host is asked for its tab named
        // feed.
        CllRouter.routeToPanelHost(context, "feed");
    }

    public static void routeToFeedList(Context context, String adId, long lastRefreshTime, String sourceId, Refer refer) {
        routeToFeedList(context, refer);
    }

    /** An article (or a blogger's page) opens as a web page. */
    public static void routeToArticleDetail(Context context, String bloggerId, String bloggerUrl, String articleId, Refer refer, String place) {
        // WebLauncher opens bloggerUrl as the page address, started from the given context.
        new WebLauncher().url(bloggerUrl).start(context);
    }

    public static void putFeedInfo(Intent intent, String feedInfo) {
        intent.putExtra(EXTRA_FEED_INFO, feedInfo);
    }

    /** The feed channel a link into the app asks for. */
    public static String getChannel(Intent intent) {
        // Null when the intent carries no channel; FeedListActivity passes the value straight into
        // FeedMainFragment.newInstance.
        return intent.getStringExtra(EXTRA_CHANNEL);
    }

    public static String getPreviousPage(Intent intent) {
        return intent.getStringExtra(EXTRA_PREVIOUS_PAGE);
    }

    public static String getPageSource(Intent intent) {
        return intent.getStringExtra(EXTRA_PAGE_SOURCE);
    }

    public static int getSourceType(Intent intent) {
        // Answers 0 when the intent has no source type.
        return intent.getIntExtra(EXTRA_SOURCE_TYPE, 0);
    }

    public static String getTrackingSource(Intent intent) {
        return intent.getStringExtra(EXTRA_TRACKING_SOURCE);
    }

    /** An article tapped in a feed page opens as a web page of that article. */
    public static void openFeedDetail(Fragment fragment, String jump, String channelId, String articleId, Refer refer, String feedsIn) {
        // jump is the URL loaded, and refer and articleId are handed to WebLauncher with it. The
        // context comes from the fragment, so it is null if the fragment is detached.
        new WebLauncher().url(jump).refer(refer).articleId(articleId).start(fragment.getContext());
    }

    /** The card tab to open first (by id); none keeps the server's choice. */
    public static void putTabData(Bundle args, FeedTabDataV2 tab) {
        // A null tab writes nothing, so getTabId later answers -1 and FeedPresenter keeps the card
        // the server marks selected.
        if (tab != null) {
            args.putInt(ARG_TAB_ID, tab.getId());
        }
    }

    public static int getTabId(Bundle args) {
        // Answers -1 when no tab was asked for; FeedPresenter compares card ids against the value
        // only when it is 0 or more.
        return args.getInt(ARG_TAB_ID, -1);
    }

    public static void putPosition(Bundle args, int position) {
        args.putInt(ARG_POSITION, position);
    }

    public static int getPosition(Bundle args) {
        // Answers -1 when absent; FeedPresenter raises it to 0 with Math.max before use.
        return args.getInt(ARG_POSITION, -1);
    }

    public static void putCount(Bundle args, int count) {
        args.putInt(ARG_COUNT, count);
    }

    public static void putFirstText(Bundle args, String text) {
        args.putString(ARG_FIRST_TEXT, text);
    }

    public static void putSecondText(Bundle args, String text) {
        args.putString(ARG_SECOND_TEXT, text);
    }

    public static void putThirdText(Bundle args, String text) {
        args.putString(ARG_THIRD_TEXT, text);
    }
}
