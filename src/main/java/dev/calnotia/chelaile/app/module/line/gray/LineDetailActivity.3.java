package dev.calnotia.chelaile.app.module.line.gray;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.chelaile.app.ad.data.AdContainer;
import dev.calnotia.chelaile.app.ad.view.TopFloatAdView;
import dev.calnotia.chelaile.app.ad.widget.AdaptiveAdView;
import dev.calnotia.chelaile.app.analytics.events.AdStatistics;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.app.core.GrayChecker;
import dev.calnotia.chelaile.app.dialog.LoadingDialog;
import dev.calnotia.chelaile.app.module.guide.LineDetailGrayGuide;
import dev.calnotia.chelaile.app.module.line.ArrivalUtils;
import dev.calnotia.chelaile.app.module.line.DepartInfo;
import dev.calnotia.chelaile.app.module.line.busboard.BusBoardInfo;
import dev.calnotia.chelaile.app.module.line.busboard.MorePredictionPop;
import dev.calnotia.chelaile.app.module.line.compare.CompareStats;
import dev.calnotia.chelaile.app.module.line.compare.LineCompareBuilder;
import dev.calnotia.chelaile.app.module.line.compare.LineCompareDeleter;
import dev.calnotia.chelaile.app.module.line.compare.LineCompareEditDialog;
import dev.calnotia.chelaile.app.module.line.compare.LineCompareEditDialog.LineCompareCallback;
import dev.calnotia.chelaile.app.module.line.compare.MultiCompareView;
import dev.calnotia.chelaile.app.module.line.compare.OnCompareEditActionListener;
import dev.calnotia.chelaile.app.module.line.gray.widget.LineDetailSubWayView;
import dev.calnotia.chelaile.app.module.line.gray.widget.SubwayMapView;
import dev.calnotia.chelaile.app.module.line.history.ArrivalAnalysisHistoryView;
import dev.calnotia.chelaile.app.module.line.util.LineRefreshTimer;
import dev.calnotia.chelaile.app.module.line.view.LineDetailRelativeLayout;
import dev.calnotia.chelaile.app.module.line.view.LineDetailTravelGrayView;
import dev.calnotia.chelaile.app.module.line.view.LineDetailTravelView;
import dev.calnotia.chelaile.app.module.line.view.LineGrayMoreView;
import dev.calnotia.chelaile.app.module.line.view.LineWidget;
import dev.calnotia.chelaile.app.module.travel.view.ObservableVerticalScrollView;
import dev.calnotia.chelaile.app.util.ErrorMessageUtil;
import dev.calnotia.chelaile.app.widget.DefaultErrorPage;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.design.toast.Toaster;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.AdCardEntity;
import dev.calnotia.chelaile.sdk.query.api.ArrivalAnalysisEntity;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.CompareItem;
import dev.calnotia.chelaile.sdk.query.api.LineCompareEntity;
import dev.calnotia.chelaile.sdk.query.api.LineDetailCard;
import dev.calnotia.chelaile.sdk.query.api.LineDetailCards;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.LineExtraEntity;
import dev.calnotia.chelaile.sdk.query.api.LineMoreEntity;
import dev.calnotia.chelaile.sdk.query.api.LineMsgEntity;
import dev.calnotia.chelaile.sdk.query.api.LineMsgOwner;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.support.toolbox.WeakHandler;
import dev.calnotia.chelaile.support.widget.pullrefresh.EnhancedSwipeRefreshLayout;
import dev.calnotia.chelaile.support.widget.pullrefresh.PullRefreshFooter;
import dev.calnotia.chelaile.support.widget.pullrefresh.PullRefreshHeader;
import java.util.ArrayList;
import java.util.List;

/**
 * 线路详情页
 */
public class LineDetailActivity extends BasePresenterActivity
        implements LineCompareCallback, LineDetailMvp.LineDetailContract,
        ObservableVerticalScrollView.OnScrollChangedListener, EnhancedSwipeRefreshLayout.OnRefreshListener {

    private LinearLayout cardContainer;
    private LinearLayout fillerLayout;
    private boolean showRealTime;
    private AdContainer adContainer;
    private ValueAnimator animator2;
    private ValueAnimator collapseAnimator3;
    private int adIndex;//上折叠距离 px
    private boolean hasLoaded;
    private FrameLayout contentFrame;
    private ViewGroup busPayCodeLayout;
    private TextView titleText;
    private Runnable dismissRunnable;
    private LineDetailRelativeLayout rootLayout;
    private View anchorView;
    private int screenHeight;
    private long startTime;
    private ViewGroup actionBarContainer;
    private TextView alarmClockGuide;
    private ImageView alarmIcon;
    private LineDetailGrayGuide grayGuide;
    private MorePredictionPop morePredictionPop;
    private boolean isAdShowing;
    private LineCardManager cardManager;
    private LineDetailDelegate delegate;
    private TopFloatAdView topFloatAd;
    private boolean adClosed2;
    private SubwayMapView subwayMap;
    public ViewFlipper contentFlipper;
    public DefaultErrorPage errorPage;
    public LoadingDialog progressDialog;
    protected LineWidget lineWidget;
    private PullRefreshHeader refreshHeader;
    private PullRefreshFooter refreshFooter;
    private LineRefreshTimer refreshTimer;
    private AdaptiveAdView adaptiveAdView;
    private int imageHeight;
    private ImageView anchorImageView;
    private boolean fullScreen = false;
    private final List<View> cardViews = new ArrayList<>();
    private boolean fromNewIntent = false;
    private final List<String> feedbackOptions = new ArrayList<>();
    private boolean adDismissed = false;
    private View.OnLayoutChangeListener layoutChangeListener;
    private boolean toolbarPending;
    private WeakHandler handler;

    @Override
    public void updateClockIcon(boolean hasSet) {
        // Only non-subway, non-gray lines get the alarm icon and guide.
        if (!((LineDetailMvp.LineDetailPresenter) presenter).isSubwayLine() && !GrayChecker.isGray(this)) {
            // The guide is shown only when no alarm is set and the guide preference has not been
            // set. INVISIBLE keeps its space in the layout.
            alarmClockGuide.setVisibility(!hasSet && !AppPreferences.getInstance(this).isLineDetailGrayAlarmGuide() ? View.VISIBLE : View.INVISIBLE);
            actionBarContainer.setVisibility(View.VISIBLE);
            alarmIcon.setImageResource(hasSet ? R.drawable.clock_bule : R.drawable.clock_line);
        }
    }

    @Override
    public void hideClockIcon() {
        // Gray mode never changes the action bar from here.
        if (GrayChecker.isGray(this)) {
            return;
        }
        if (actionBarContainer.getVisibility() == View.VISIBLE) {
            actionBarContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tabs helper is resumed and paused only after the first load.
        if (hasLoaded) {
            getTabsHelper().resume();
        }
        View travelView = findChildView(3);
        if (travelView instanceof LineDetailTravelView) {
            ((LineDetailTravelView) travelView).resumeMap();
        } else if (travelView instanceof LineDetailTravelGrayView) {
            ((LineDetailTravelGrayView) travelView).resumeMap();
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
        // The ad slides are scheduled only before the first load and only while the content frame
        // has a non-zero right margin.
        if (params != null && params.rightMargin != 0 && !hasLoaded) {
            scheduleTopAdSlide();
            scheduleFloatAdSlide();
            scheduleAdSlide();
        }
        getStatsTracker().resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hasLoaded) {
            getTabsHelper().pause();
        }
        View travelView = findChildView(3);
        if (travelView instanceof LineDetailTravelView) {
            ((LineDetailTravelView) travelView).pauseMap();
        } else if (travelView instanceof LineDetailTravelGrayView) {
            ((LineDetailTravelGrayView) travelView).pauseMap();
        }
        getStatsTracker().pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        View travelView = findChildView(3);
        if (travelView instanceof LineDetailTravelView) {
            ((LineDetailTravelView) travelView).destroyMap();
        } else if (travelView instanceof LineDetailTravelGrayView) {
            ((LineDetailTravelGrayView) travelView).destroyMap();
        }
        // Detaches the subway view from the lifecycle, so it gets no events after destroy.
        if (subwayMap != null) {
            getLifecycle().removeObserver(subwayMap.getSubwayView());
        }
        if (anchorView != null) {
            anchorView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        getStatsTracker().destroy();
        // Marks the ad as closed, so anything checking this flag after destroy stops.
        adClosed2 = true;

        // Releases the shared real-time data singleton with this page.
        RealTimeDataManager.getInstance().release();
    }

    public boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - startTime;
        // Counts as a double click only within 2000 ms of the last recorded time. startTime is
        // updated only when the click is not a double, so rapid clicks keep being measured from
        // the first one. A gap of zero, or a negative gap after a clock change, is not a double
        // and resets the timer.
        if (0L < timeD && timeD < 2000L) {
            return true;
        }
        startTime = time;
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clears the saved support-fragment state, so fragments are not restored when the activity
        // is recreated.
        outState.putParcelable("android:support:fragments", null);

        // The travel card's map state is written into the same bundle. 3 is the type renderCards
        // uses for the travel card.
        View travelView = findChildView(3);
        if (travelView instanceof LineDetailTravelView) {
            ((LineDetailTravelView) travelView).onMapCreate(outState);
        } else if (travelView instanceof LineDetailTravelGrayView) {
            ((LineDetailTravelGrayView) travelView).onMapCreate(outState);
        }
    }

    protected LineDetailMvp.LineDetailPresenter createPresenter() {
        return new LineDetailPresenterImpl(this);
    }

    // Stretches the filler below the cards so the content can scroll past the screen height
    private void updateFillerHeight() {
        // Filler height is the screen height minus 66 dp, and also minus the real-time panel when
        // it is shown. Example: a 2000 px screen at density 3 gives 2000 - 198 = 1802, or 1502
        // with a 300 px panel.
        int height = this.screenHeight - DimenUtils.dp2px((Context) this, 66);
        if (showRealTime && lineWidget.isRealTimeShown()) {
            height = this.screenHeight - DimenUtils.dp2px((Context) this, 66) - lineWidget.getRealTimeHeight();
        }
        // Full screen replaces the value above with the screen height plus the status bar, plus
        // the navigation bar when one exists.
        if (fullScreen) {
            int base;
            int extra;
            if (!DimenUtils.hasNavigationBar(this)) {
                base = this.screenHeight;
                extra = DimenUtils.getStatusBarHeight(this);
            } else {
                base = this.screenHeight + DimenUtils.getStatusBarHeight(this);
                extra = DimenUtils.getNavigationBarHeight(this);
            }
            height = base + extra;
        }
        ViewGroup.LayoutParams params = fillerLayout.getLayoutParams();
        // Layout params are only reassigned on a real change, which avoids an extra layout
        // request.
        if (height != params.height) {
            params.height = height;
            fillerLayout.setLayoutParams(params);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the new one.
        setIntent(intent);
        ((LineDetailMvp.LineDetailPresenter) presenter).setFirstEnter(false);
        ((LineDetailMvp.LineDetailPresenter) presenter).parseIntent(intent);
        // The presenter is marked as not a first entry before it parses the new intent.
        fromNewIntent = true;
    }

    @Override
    public void showLoading() {
        contentFlipper.setDisplayedChild(0);
    }

    public void showErrorPage(RequestError error) {
        contentFlipper.setDisplayedChild(1);
        errorPage.setDescribe(ErrorMessageUtil.getErrorMessage(this, error));
    }

    @Override
    public void finishPage() {
        finish();
    }

    private void addArrivalHistoryCard(ArrivalAnalysisEntity analysis, List<View> views) {
        ArrivalAnalysisHistoryView historyView = new ArrivalAnalysisHistoryView(this);
        views.add(historyView);
        bindArrivalHistoryCard(historyView, analysis);
        getStatsTracker().track(historyView, getCardKey((View) historyView));
    }

    private void bindArrivalHistoryCard(ArrivalAnalysisHistoryView historyView, ArrivalAnalysisEntity analysis) {
        // A card without analysis data is kept but hidden.
        if (analysis == null) {
            historyView.setVisibility(View.GONE);
            return;
        }
        historyView.setVisibility(View.VISIBLE);
        historyView.setData(new ArrivalHistoryData(analysis), 0);
    }

    @Override
    public void onRefresh() {
        ((LineDetailMvp.LineDetailPresenter) presenter).refresh("other");
    }

    private void addCompareCard(List<View> views, LineCompareEntity compare, LineEntity line, LineEntity otherLine,
            StationEntity station, StationEntity otherStation) {
        MultiCompareView compareView = new MultiCompareView(this);
        views.add(compareView);
        bindCompareCard(compareView, compare, line, otherLine, station, otherStation);
        getStatsTracker().track(compareView, getCardKey((View) compareView));
    }

    private void bindCompareCard(MultiCompareView compareView, LineCompareEntity compare, LineEntity line,
            LineEntity otherLine, StationEntity station, StationEntity otherStation) {
        if (compare == null) {
            compareView.setVisibility(View.GONE);
            return;
        }
        List<CompareItem> items = compare.getItems();
        // A card without compare data, or without an item list, is hidden rather than removed, so
        // it keeps its slot.
        if (items == null) {
            compareView.setVisibility(View.GONE);
            return;
        }
        compareView.setVisibility(View.VISIBLE);
        LineDetailActivity activity = this;
        compareView.setOnClickAddActionListener((addLine, addOtherLine, addStation, addOtherStation, compareLines) ->
                activity.openAddCompare(addLine, addOtherLine, addStation, addOtherStation, compareLines));
        compareView.setOnEditActionListener(new OnCompareEditActionListener() {
            @Override
            public void onItemClick(CompareItem item, int position) {
                // Line state 1 shows a toast instead of opening the line.
                if (item.getLine().getLineState() == 1) {
                    Toaster.show(LineDetailActivity.this.getHostActivity(), "线路已变更，可左滑编辑、删除");
                    return;
                }
                CllRouter.routeToLineDetail(LineDetailActivity.this.getHostActivity(), item.getLine(), item.getStation(), null, null);
            }

            @Override
            public void onEditClick(CompareItem item, int position) {
                CompareStats.onEditClick(LineDetailActivity.this.getHostActivity());
                LineCompareEditDialog.newInstance(line, otherLine, item.getLine(), item.getStation())
                        .show(LineDetailActivity.this.getHostFragmentManager(), "edit");
            }

            @Override
            public void onDeleteClick(CompareItem item, int position) {
                CompareStats.onDeleteClick(LineDetailActivity.this.getHostActivity());
                // The item is removed from the view only from the callback, after the delete has
                // finished.
                new LineCompareDeleter().delete(line, otherLine, item, () -> removeCompareItem(compareView, item));
            }

            private static void removeCompareItem(MultiCompareView view, CompareItem item) {
                view.removeItem(item);
            }
        });
        compareView.setData(line, otherLine, station, otherStation, items);
    }

    private void openAddCompare(LineEntity line, LineEntity otherLine, StationEntity station, StationEntity otherStation,
            ArrayList compareLines) {
        CompareStats.onAddClick(getHostActivity());
        new LineCompareBuilder().setLine(line).setOtherLine(otherLine).setStation(station).setOtherStation(otherStation)
                .setCompareLines(compareLines).start(getHostActivity());
    }

    private void renderCards(LineDetailCards data, LineEntity line, LineEntity otherLine, DepartInfo departInfo,
            StationEntity station, StationEntity otherStation, List<StationEntity> stations, List<BusEntity> buses,
            int state, List<List<Road>> roads, int roadIndex, boolean favorite, boolean reminder, int firstBusTime,
            int lastBusTime, boolean travelEnabled, boolean departEnabled, LineNoticeEntity notice) {
        contentFlipper.setDisplayedChild(2);
        // Both lists are emptied before rebuilding. Lookups over cardViews, such as
        // updateTravelRoute, only see the cards of the latest render.
        cardContainer.removeAllViews();
        cardViews.clear();
        // The toolbar pieces are set up once per pending flag, not on every re-render.
        if (toolbarPending) {
            anchorImageView.setVisibility(((LineDetailMvp.LineDetailPresenter) presenter).isSubwayLine() ? View.GONE : View.VISIBLE);
            titleText.setVisibility(AppPreferences.getInstance(this).isTitleTipEnabled() ? View.VISIBLE : View.INVISIBLE);
            busPayCodeLayout.setVisibility(GrayChecker.isGray(this) ? View.VISIBLE : View.GONE);
            toolbarPending = false;
        }
        String tipText = "";
        int showGuideStep = 0;
        for (LineDetailCard card : data.getCards()) {
            int type = card.getType();
            // Type 16 is handled outside the switch as the operation card. Every other unknown
            // type adds nothing.
            if (type != 16) {
                switch (type) {
                    case 1:
                        {
                            LineExtraEntity extra = card.getHead() != null ? card.getHead().getExtra() : null;
                            addHeadCard(card.getHead(), line, departInfo, stations, station, buses, state, roads,
                                    roadIndex, favorite, reminder, firstBusTime, lastBusTime, departEnabled, cardViews,
                                    notice, extra);
                            break;
                        }
                    case 2:
                        addArrivalHistoryCard(card.getArrivalAnalysis(), cardViews);
                        break;
                    case 3:
                        {
                            List<BusBoardInfo> boards = ArrivalUtils.getBusBoardInfos(line, buses, station);
                            BusEntity firstBus = !boards.isEmpty() ? boards.get(0).getBus() : null;
                            addTravelCard(card.getTravel(), stations, travelEnabled, roads, buses, cardViews, firstBus);
                            break;
                        }
                    case 4:
                        addCompareCard(cardViews, card.getCompare(), line, otherLine, station, otherStation);
                        break;
                    case 5:
                        {
                            AdCardEntity adCard = card.getAd();
                            AdContainer container = createAdContainer(this);
                            container.setType(adCard.getType());
                            cardViews.add(container);
                            break;
                        }
                    case 6:
                        // A missing station counts as not metro.
                        addMoreCard(card.getMore(), station != null ? station.isMetro() : false);
                        break;
                    case 7:
                        addNearbyCard(card.getNearby(), cardViews, card.getNearbyTitle());
                        break;
                    case 8:
                        addFeedAdCard(cardViews);
                        break;
                    case 9:
                        addGuideEntryCard(card.getGuideEntry(), cardViews);
                        showGuideStep = 1;
                        continue;
                    case 10:
                        {
                            LineExtraEntity extra;
                            if (card.getHead() != null) {
                                // Kept for a later type 11 card in the same pass.
                                tipText = card.getHead().getTips();
                                extra = card.getHead().getExtra();
                            } else {
                                extra = null;
                            }
                            addSubwayCard(line, stations, buses, roads, roadIndex, favorite, firstBusTime, lastBusTime,
                                    notice, extra, cardViews);
                            continue;
                        }
                    // tipText comes from the last type 10 card before this one. If the tip card
                    // comes first in the list, it gets an empty string, so card order matters
                    // here.
                    case 11:
                        addTipCard(tipText, station, cardViews);
                        break;
                    case 12:
                        addServiceCard(card.getService(), cardViews);
                        break;
                    case 13:
                        addFacilityCard(card.getFacility(), cardViews, station.getStationId());
                        break;
                    default:
                        break;
                }
            } else {
                addOperationCard(card.getOperation(), cardViews);
            }
        }
        // Views are collected first and attached in one pass, so cardViews and the container's
        // children are in the same order.
        for (View cardView : cardViews) {
            cardContainer.addView(cardView);
        }
        // The guide is shown at most once: the preference is set right after it is made visible.
        // It is never shown for subway lines. The subway step is added only when a guide entry
        // card (type 9) was rendered.
        if (!AppPreferences.getInstance(this).isLineDetailGrayGuideShown()
                && !((LineDetailMvp.LineDetailPresenter) presenter).isSubwayLine()) {
            if (showGuideStep != 0) {
                grayGuide.showSubwayStep();
            }
            grayGuide.setVisibility(View.VISIBLE);
            AppPreferences.getInstance(this).setLineDetailGrayGuideShown();
        }
    }

    private void addMoreCard(LineMoreEntity more, boolean metro) {
        LineGrayMoreView moreView = createMoreView(this);
        bindMoreCard(moreView, more, metro);
        cardViews.add(moreView);
    }

    @Override
    public void updateTravelRoute(String cacheKey, List<List<GeoPoint>> routes) {
        for (View child : cardViews) {
            if (child instanceof LineDetailTravelView) {
                ((LineDetailTravelView) child).addMapLine(cacheKey, routes);
            } else if (child instanceof LineDetailTravelGrayView) {
                ((LineDetailTravelGrayView) child).addMapLine(cacheKey, routes);
            }
        }
    }

    @Override
    public void addTopAd(ViewGroup adView) {
        adContainer.addView(adView);
    }

    @Override
    public void setTopAdSize(int adWidth, int adHeight) {
        if (adWidth > 0 && adHeight > 0) {
            ViewGroup.LayoutParams params = adContainer.getLayoutParams();
            params.width = DimenUtils.dp2px((Context) this, adWidth);
            params.height = DimenUtils.dp2px((Context) this, adHeight);
            adContainer.setLayoutParams(params);
        } else {
            // When either size is zero or negative, the container keeps its layout size, and only
            // the slide distance falls back to a 58 dp width.
            adWidth = 58;
        }
        // adIndex is half the ad width in px. With the 58 dp fallback at density 3: 58 dp = 174
        // px, so the slide distance is 87 px. Both animators are rebuilt on every call and replace
        // the earlier ones.
        adIndex = DimenUtils.dp2px((Context) this, adWidth) / 2;
        // Slides the ad out to -adIndex and back to 0, 800 ms each way, and both use the same
        // update handler.
        animator2 = ValueAnimator.ofInt(0, -adIndex).setDuration(800L);
        collapseAnimator3 = ValueAnimator.ofInt(-adIndex, 0).setDuration(800L);

        animator2.addUpdateListener(animation -> onAdSlideUpdate(animation));
        collapseAnimator3.addUpdateListener(animation -> onAdSlideUpdate(animation));
    }

    @Override
    public void refreshViews() {
        // 1 and 10 are the head and subway card types used in renderCards.
        View headView = findChildView(1);
        if (headView instanceof LineDetailView) {
            ((LineDetailView) headView).dismissImpression();
        }
        View subWayView = findChildView(10);
        if (subWayView instanceof LineDetailSubWayView) {
            ((LineDetailSubWayView) subWayView).resetImpression();
        }
    }

    @Override
    public void applyDataState(boolean alpha) {
        View headView = findChildView(1);
        if (headView instanceof LineDetailView) {
            ((LineDetailView) headView).setImpressionVisible(alpha);
        }
        View subWayView = findChildView(10);
        if (subWayView instanceof LineDetailSubWayView) {
            ((LineDetailSubWayView) subWayView).setImpressionVisible(alpha);
        }
    }

    private void postHideNotice(LineDetailView headView) {
        // Hides the bubble 200 ms later instead of immediately.
        handler.postDelayed(() -> hideNoticeGray(headView), 200L);
    }

    private static void hideNoticeGray(LineDetailView headView) {
        // Errors from the delayed call are printed and swallowed, so they do not crash the page.
        try {
            headView.setNoticeGrayVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNotice(LineNoticeEntity notice, String lineId) {
        View headView = findChildView(1);
        if (headView instanceof LineDetailView && notice != null) {
            // A sticky notice is shown as a persistent notice bar. A non-sticky one goes through
            // the delayed bubble.
            if (!notice.isSticky()) {
                LineDetailView detailView = (LineDetailView) headView;
                detailView.setLineNoticeState(View.GONE);
                LineDetailActivity activity = this;
                detailView.bindNotice(notice, clicked -> activity.onNoticeClick(notice, headView, clicked));
                // The bubble key is the hash of title plus content, as a decimal string that may
                // be negative. Notices with the same text share a key.
                scheduleNoticeBubble(detailView, "" + (notice.getTitle() + notice.getContent()).hashCode(), lineId);
                AdStatistics.onBubbleShow(this, "公告气泡");
            } else {
                LineDetailView detailView = (LineDetailView) headView;
                detailView.setNoticeGrayVisibility(View.GONE);
                detailView.setLineNotice(notice);
                detailView.setLineNoticeState(View.VISIBLE);
            }
        }
        View subWayView = findChildView(10);
        if (subWayView instanceof LineDetailSubWayView && notice != null) {
            LineDetailSubWayView lineSubWayView = (LineDetailSubWayView) subWayView;
            lineSubWayView.bindNotice(notice);
            lineSubWayView.setLineNoticeState(View.VISIBLE);
        }
    }

    private void onNoticeClick(LineNoticeEntity notice, View headView, LineNoticeEntity clicked) {
        //公告
        ((LineDetailMvp.LineDetailPresenter) presenter).openNotice(notice);
        //去除
        ((LineDetailMvp.LineDetailPresenter) presenter).removeNotice(notice);
        // This is checked after removeNotice, so the bubble hides only once no notice is left.
        if (!((LineDetailMvp.LineDetailPresenter) presenter).hasMoreNotices(notice)) {
            postHideNotice((LineDetailView) headView);
        }
        AdStatistics.onBubbleClick(this, "公告气泡");
    }

    private void scheduleNoticeBubble(LineDetailView headView, String lineFacades, String lineId) {
        // Any bubble still waiting is cancelled first, so only the latest notice or message can
        // animate.
        Runnable pending = this.dismissRunnable;
        if (pending != null) {
            rootLayout.removeCallbacks(pending);
        }
        String animalIdByLine = AppPreferences.getInstance(this).getAnimalIdByLine(lineId);
        // The key is stored per line. A key equal to the last stored one shows the bubble at once,
        // without the animation. An empty key never matches, so it always animates and is stored.
        if (!TextUtils.isEmpty(lineFacades) && lineFacades.equals(animalIdByLine)) {
            //文案显示过，不再显示动画
            headView.setNoticeGrayState(View.VISIBLE, false);
        } else {
            // The key is stored before the delayed animation runs, so a later call for the same
            // content skips the animation even if this one is cancelled.
            AppPreferences.getInstance(this).setAnimalIdForLine(lineId, lineFacades);
            Runnable runnable = this.dismissRunnable = () -> showNoticeBubble(headView);
            // The animation starts 1 s later and can be cancelled through dismissRunnable.
            rootLayout.postDelayed(runnable, 1000L);
        }
    }

    private static void showNoticeBubble(LineDetailView headView) {
        // Errors from the delayed call are printed and swallowed, so they do not crash the page.
        try {
            headView.setNoticeGrayState(View.VISIBLE, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearNotice() {
        // Cancels a pending bubble, so it cannot reappear after the notice is cleared.
        Runnable pending = this.dismissRunnable;
        if (pending != null) {
            rootLayout.removeCallbacks(pending);
        }
        View headView = findChildView(1);
        if (headView instanceof LineDetailView) {
            LineDetailView detailView = (LineDetailView) headView;
            detailView.setNoticeGrayVisibility(View.GONE);
            detailView.setLineNoticeState(View.GONE);
        }
    }

    @Override
    public void showMessageBubble(LineMsgEntity msgEntity, String lineId) {
        View headView = findChildView(1);
        if (headView instanceof LineDetailView && msgEntity != null) {
            // The presenter decides whether this message may be shown. When it says no, nothing is
            // bound or scheduled.
            if (!((LineDetailMvp.LineDetailPresenter) presenter).canShowMessage(msgEntity)) {
                return;
            }
            LineDetailView newDetailView = (LineDetailView) headView;
            LineDetailActivity activity = this;
            newDetailView.bindNoticeMsg(msgEntity, clicked -> activity.onMessageClick(msgEntity, headView, clicked),
                    closed -> activity.onMessageBubbleClose(headView, closed));
            // Messages use their id as the bubble key, so each message animates once per line.
            scheduleNoticeBubble(newDetailView, msgEntity.getMsgId(), lineId);
            AdStatistics.onBubbleShow(this, "留言气泡");
        }
    }

    private void onMessageClick(LineMsgEntity msgEntity, View headView, LineMsgEntity clicked) {
        //留言
        ((LineDetailMvp.LineDetailPresenter) presenter).openMessage(msgEntity);
        //去除
        postHideNotice((LineDetailView) headView);
        ((LineDetailMvp.LineDetailPresenter) presenter).queryMessageOwners();
        AdStatistics.onBubbleClick(this, "留言气泡");
    }

    private void onMessageBubbleClose(View headView, LineMsgEntity closed) {
        //气泡隐藏
        ((LineDetailView) headView).setNoticeGrayVisibility(View.GONE);
        ((LineDetailMvp.LineDetailPresenter) presenter).closeMessageBubble();
    }

    @Override
    public void showMessageOwners(List<LineMsgOwner> owners) {
        View headView = findChildView(1);
        if (headView instanceof LineDetailView) {
            ((LineDetailView) headView).showContribution(owners);
        }
        AdStatistics.onMessageOwnersShow(this);
    }
}
