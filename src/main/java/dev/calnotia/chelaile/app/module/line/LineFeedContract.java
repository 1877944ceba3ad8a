/*
 * Defines the two sides of the feed shown on a line page. The view side renders loading, error,
 * empty, retry and end states, shows feed pages and exposes a feeds-expose counter. The presenter
 * side is bound to an activity and a line with a station, takes page information, drives refresh
 * and paging, and receives feed clicks, shares, detail opens, updates, tab changes and lifecycle
 * calls.
 */
package dev.calnotia.chelaile.app.module.line;

import android.app.Activity;
import android.view.ViewGroup;

import dev.calnotia.chelaile.app.ad.NetworkGuard;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedContentV2;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedPageInfoEntity;

import java.util.List;

/**
 * 线路feed
 */

public class LineFeedContract {

    /**
     * Rendering side: each method puts the page into one visible state or hands it data.
     */
    public interface LineFeedView {

        /**
         * 显示加载对话框
         */
        void showLoading();

        /**
         * 隐藏加载对话框
         */
        void hideLoading();

        /**
         * 显示错误页面
         *
         * @param error   错误
         * @param errCode 错误码
         */
        void showError(RequestError error, int errCode);

        /**
         * 显示"无Feed数据"的页面
         */
        void showEmptyState();

        /**
         * 隐藏下拉刷新
         */
        void hideRefreshing();

        /**
         * 显示数据
         *
         * @param feedEntities 实体
         * @param pos          feed在列表中的位置
         * @param refresh      是否刷新
         * @param hasBanner    是否有banner
         */
        void showFeeds(List<FeedContentV2> feedEntities, int pos, boolean refresh, boolean hasBanner);

        /**
         * 显示"重试"页面
         */
        void showRetryState();

        /**
         * 设置feedsexpose值
         */
        void setFeedsExpose(int value);

        /**
         * 获取feedsexpose值
         */
        int getFeedsExpose();

        /**
         * 显示"到底啦"
         */
        void showEndState();

        /**
         * Inserts an outside container into the feed area with an integer opacity; its meaning is
         * left to implementers.
         */
        void addFeedContainer(ViewGroup conatiner, int opacity);

        /**
         * 设置广告监听器
         */
        void setAdListener(NetworkGuard.NetworkCallback networkCallback);
    }

    /**
     * Logic side. bindActivity and bindLine come first, since loading needs the host and the line.
     */
    public interface LineFeedPresenter {

        /**
         * 绑定activity
         */
        void bindActivity(Activity activity);

        /**
         * 绑定线路
         */
        void bindLine(LineEntity line, StationEntity station);

        /**
         * 设置feed上的信息
         *
         * @param previousPage 原始的page
         */
        void onPreviousPage(String previousPage);

        /**
         * 设置feed上的信息
         *
         * @param entity feed上的页面信息
         */
        void onPageInfo(FeedPageInfoEntity entity);

        /**
         * 刷新Feeds
         */
        void onRefresh();

        /**
         * 加载feed
         */
        void loadFeeds();

        /**
         * 加载更多feed
         */
        void onLoadMore();

        /**
         * 页面改变
         */
        void onPageChanged(int selPosition);

        /**
         * 更新一条feed
         */
        void onFeedUpdated(int pos, FeedContentV2 feed, boolean shareOrComment);

        /**
         * feed点击
         */
        void onFeedClick(FeedContentV2 feed, int pos);

        /**
         * feed分享
         */
        void onFeedShare(FeedContentV2 feed, int pos);

        /**
         * feed详情页
         */
        void onFeedDetail(FeedContentV2 feed, int pos);

        /**
         * 展示feed时
         */
        void onFeedTab(String tab);

        /**
         * 折叠或展开feed
         */
        void setFeedsVisible(boolean toggle);

        /**
         * 新闻标签切换时
         */
        void onTabSelected(int pos);

        /**
         * 新闻标签点击
         */
        void onTabClick(String tabType);

        /**
         * Lifecycle hook paired with onDestroy.
         */
        void onResume();

        /**
         * 页面资源释放
         */
        void onDestroy();
    }
}
