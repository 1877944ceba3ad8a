/*
 * Declares the contract for the line page's article and feed area. It covers binding a line, an
 * outer refresh layout, and the host activity and fragment; controlling refresh, loading and empty
 * states; passing feed page parameters and the expose counter; forwarding resume and pause; and
 * registering listeners for scrolling, scroll-up, refresh success and refresh-button visibility.
 */
package dev.calnotia.chelaile.app.module.line;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dev.calnotia.chelaile.app.module.feed.FeedScrollListener;
import dev.calnotia.chelaile.app.module.feed.RefreshSuccessListener;
import dev.calnotia.chelaile.app.module.line.view.LineArticlesView;
import dev.calnotia.chelaile.app.module.pastime.listener.ScrollUpListener;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedPageInfoEntity;
import dev.calnotia.chelaile.support.widget.pullrefresh.SwipeRefreshLayout;

public interface LineView {

    void clearFeeds();

    void setRefresh(boolean isRefresh);

    void setOnScrollListener(FeedScrollListener scrollListener);

    void bindLine(LineEntity line, StationEntity station);

    void bindRefreshLayout(SwipeRefreshLayout refreshTopLayout);

    void showFeedsTab(int feedsTabVersion);

    void showNotice(String notice);

    void setLoading(boolean loading);

    /**
     * Gives the feed area its host activity and fragment, which it needs before feeds can load.
     */
    void bindFeeds(Activity activity, Fragment fragment);

    void refreshFeeds();

    void showEmpty(String message);

    void setRefreshing(boolean refreshing);

    /**
     * Called when an outer refresh completes, separately from setRefreshing.
     */
    void onRefreshFinished();

    /**
     * Forward the host's resume and pause to the view.
     */
    void onResumeView();

    void onPauseView();

    int getChildItemCount();

    void setArticlesLoadingStatus(LineArticlesView.LoadingStatus status);

    void setFeedsExpose(int FeedsExpose);

    void setFeedsParam(FeedPageInfoEntity entity);

    void setOnScrollUpListener(ScrollUpListener scrollUpListener);

    void setPreviousPage(String previousPage);

    void setRefreshBtnVisibleListener(LineArticlesView.RefreshBtnVisibleListener refreshBtnVisibleListener);

    void setNestedScrollingEnabled(boolean enabled);

    void setRefreshSuccessListener(RefreshSuccessListener refreshSuccessListener);
}
