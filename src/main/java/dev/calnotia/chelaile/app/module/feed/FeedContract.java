/*
 * Declares the view and presenter halves of the feed tab's MVP pair: the presenter loads the card
 * tabs and the pages of the chosen card, and pushes them to the view through the onLoad callbacks.
 */
package dev.calnotia.chelaile.app.module.feed;

import android.os.Bundle;

import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedTabDataV2;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedTabEntityV2;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.mvp.BaseView;

import java.util.List;

/** The feed tab: card tabs (bottom strip) and the pages of the chosen card. */
public interface FeedContract {

    interface View extends BaseView {
        void showError(String msg);

        void onLoadTabSuccess(List<FeedTabDataV2> tabs);

        /**
         * position is the index, within the given pages, of the page to show first.
         */
        void onLoadPagesSuccess(List<FeedTabEntityV2> tabs, int position);

        /**
         * Takes the same pages and current index as onLoadPagesSuccess; the presenter calls it
         * when a feed under line detail is expanded.
         */
        void fillContentFromLineDetail(List<FeedTabEntityV2> tabs, int position);

        void onReload();

        void setCurrentTab(int position);

        void showLoginGuide();

        void setFeedsSource(String feedsSource);
    }

    interface Presenter extends BasePresenter2<View> {
        void loadArguments(Bundle args);

        void refreshFeeds();

        void refreshArticles();

        void loadTab(FeedTabDataV2 tab);

        void onPageSelected(int position, int index);

        void onPageScrolled(int offset, int positionOffsetPixels);

        void resumeCurrentTab();

        void showExpand(int bottomLineType, String feedsMode);

        void collapse();

        void loadGuide();

        /**
         * Answers the parameters of the feed anchor kept in a shared holder, not values built by
         * the presenter itself.
         */
        OptionalParam getAnchorParams();
    }
}
