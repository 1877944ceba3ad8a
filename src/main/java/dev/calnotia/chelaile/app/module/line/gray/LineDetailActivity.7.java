package dev.calnotia.chelaile.app.module.line.gray;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.chelaile.app.ad.AdMonitor;
import dev.calnotia.chelaile.app.ad.data.AdContainer;
import dev.calnotia.chelaile.app.ad.view.MoveTopCancelView;
import dev.calnotia.chelaile.app.ad.view.TopFloatAdView;
import dev.calnotia.chelaile.app.ad.widget.AdaptiveAdView;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.core.AppConfig;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.app.core.GrayChecker;
import dev.calnotia.chelaile.app.core.account.AppCoreHolder;
import dev.calnotia.chelaile.app.module.AdFloatView;
import dev.calnotia.chelaile.app.module.feed.FeedMainFragment;
import dev.calnotia.chelaile.app.module.guide.LineDetailGrayGuide;
import dev.calnotia.chelaile.app.module.line.DepartInfo;
import dev.calnotia.chelaile.app.module.line.busboard.MorePredictionPop;
import dev.calnotia.chelaile.app.module.line.compare.CompareStatistics;
import dev.calnotia.chelaile.app.module.line.compare.LineCompareHelper;
import dev.calnotia.chelaile.app.module.line.compare.MultiCompareView;
import dev.calnotia.chelaile.app.module.line.gray.widget.BottomPanelView;
import dev.calnotia.chelaile.app.module.line.gray.widget.LineActionPopup;
import dev.calnotia.chelaile.app.module.line.view.LineDetailRelativeLayout;
import dev.calnotia.chelaile.app.module.line.view.LineDetailTravelGrayView;
import dev.calnotia.chelaile.app.module.line.view.LineDetailTravelView;
import dev.calnotia.chelaile.app.module.line.view.LineGrayMoreView;
import dev.calnotia.chelaile.app.module.travel.view.ObservableVerticalScrollView;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;
import dev.calnotia.chelaile.sdk.app.api.SpinnerAd;
import dev.calnotia.chelaile.sdk.query.api.BoardInfo;
import dev.calnotia.chelaile.sdk.query.api.BusArrivalEntity;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.MoreInfo;
import dev.calnotia.chelaile.sdk.query.api.OpPosEntity;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.support.log.Logger;
import dev.calnotia.chelaile.support.toolbox.WeakHandler;
import dev.calnotia.chelaile.support.widget.pullrefresh.EnhancedSwipeRefreshLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Line detail screen. It reacts to scroll idle and scroll movement by sliding its ad views and
 * reporting module exposures, and it builds the travel and more views.
 */
public class LineDetailActivity extends BasePresenterActivity implements LineCompareHelper.Callback, LineDetailContract.Ui, ObservableVerticalScrollView.ScrollListener, EnhancedSwipeRefreshLayout.OnRefreshListener {

    private LinearLayout bottomContainer;
    private boolean atBottom;
    private FeedMainFragment feedController;
    private ValueAnimator collapseAnimator;
    private AdFloatView adFloatView;
    private AdContainer adContainer;
    private ValueAnimator adContainerShowAnimator;
    private ValueAnimator adContainerHideAnimator;
    private int adIndex;
    private boolean hasLoaded;
    private FrameLayout contentFrame;
    private BottomPanelView bottomPanel;
    private ViewGroup floatEntryLayout;
    private ImageView floatEntryIcon;
    private TextView floatEntryText;
    private LineActionPopup actionPopup;
    private String pageSource;
    private boolean hasScrolledHalf;
    private boolean hasAdShown;
    private boolean arrivalReported;
    private boolean carShareReported;
    private boolean arrivalExposed;
    private boolean carShareExposed;
    private boolean feedbackExposed;
    private Runnable countdownTask;
    private LineDetailRelativeLayout rootLayout;
    private ImageView bg;
    private LineDetailGrayGuide grayGuide;
    private MorePredictionPop morePredictionPop;
    private boolean feedShown;
    private LineDetailHelper lineDetailHelper;
    private StatsTracker statsTracker;
    private LineDetailManager detailManager;
    private boolean adLoaded;
    private MoveTopCancelView moveCancelView;
    private TopFloatAdView topFloatAd;
    private boolean topAdShown;
    private ActivityResultLauncher<Intent> resultLauncher;
    private AdaptiveAdView adaptiveAdView;
    private ObservableVerticalScrollView scrollView;
    private int remindCountdown = 5;
    private boolean autoSlide = false;
    private int currentIndex = 0;
    private boolean adDismissed = false;
    private boolean adClosed = false;
    private View.OnLayoutChangeListener layoutChangeListener;
    private final WeakHandler handler2;
    private final Runnable refreshRunnable;
    private final Runnable checkAdRunnable;
    private final Runnable hideCardRunnable;
    private final Map<Integer, ImpressionInfo> impressionMap;

    private void bindLineData(BusArrivalEntity arrival, LineDetailView lineDetailView, LineEntity line, DepartInfo departInfo, List<StationEntity> stations, StationEntity selfStation, List<BusEntity> buses, int selfIndex, List<List<Road>> roads, int planedLength, boolean hasBusId, boolean searchLine, int selfOrder, int lastOrder, boolean hasCouponReuse, LineNoticeEntity noticeEntity, OpPosEntity opPosEntity, boolean busPayCode) {
        // The shared real-time manager receives the station list and self station before the view
        // is bound.
        RealTimeDataManager.getInstance().setStations(stations);
        RealTimeDataManager.getInstance().setStation(selfStation);

        lineDetailView.bindLineData(line, departInfo, stations, selfStation, buses, selfIndex, hasCouponReuse);

        // Bus status is null when there is no arrival entity.
        lineDetailView.setBusStatus(arrival != null ? arrival.getBusStatus() : null);

        lineDetailView.setData(stations, buses, roads, planedLength, hasBusId, selfOrder, lastOrder, opPosEntity, busPayCode, arrival != null ? arrival.getBusStatus() : null, arrival.getLine());

        lineDetailView.bindDirection(line, departInfo);
    }


    /**
     * Builds the more view, routes item clicks to onMoreItemClick, and registers the view with the
     * stats tracker.
     */
    public LineGrayMoreView createMoreView(Context context) {
        LineGrayMoreView moreView = new LineGrayMoreView(context);
        moreView.setItemClickListener((spinnerAd, location) -> onMoreItemClick(spinnerAd, location));

        getStatsTracker().attach(moreView, getTrackTag(moreView));

        return moreView;
    }

    /**
     * Known codes open a presenter page. Any other code is handled as an ad click only when an ad
     * wrapper is present. The click is reported for every code, handled or not.
     */
    private void onMoreItemClick(SpinnerAd spinnerAd, int[] location) {
        int code = spinnerAd.code;

        switch (code) {
            case 24:
                presenter.openMyPage();
                break;
            case 21:
                presenter.openCouponPage();
                break;
            case 22:
                presenter.openRechargePage();
                break;

            case 23:
                presenter.openUrl(AppConfig.AppUrls.MORE_SERVICE_URL);
                break;

            case 20:
                // Code 20 switches to the first tab.
                presenter.setTabIndex(0);
                break;

            case 8:
                presenter.openDiscountPage();
                break;

            case 26:
                presenter.onOperateClick(spinnerAd.label);
                break;

            case 15:
                presenter.onTabSelected(spinnerAd.label);
                break;

            case 28:
                presenter.openPersonalCenter();
                break;
            case 17:
                presenter.openBusCode();
                break;
            case 34:
                presenter.openLineAlarm();
                break;
            case 35:
                presenter.showBusPayGuide();
                break;

            default:
                if(null != spinnerAd.adWrapper)
                    AdMonitor.handleClick(this, spinnerAd.adWrapper, location, spinnerAd.adWrapper.getAdData(), null);
                break;
        }
        AdStatistics.reportClick(this, spinnerAd.category, spinnerAd.tag, "button", spinnerAd.label);
    }

    /**
     * The board's gray-style flag picks which travel view is created and bound. Either one is
     * appended to the views list.
     */
    private void addTravelView(BoardInfo boardInfo, List<StationEntity> stations, boolean hasBusId, List<List<Road>> roads, List<BusEntity> buses, List<View> views, BusEntity selectedBus) {
        if (!boardInfo.isGrayStyle()) {
            LineDetailTravelView travelView = createTravelView(this);
            bindTravelView(travelView, boardInfo, stations, hasBusId, roads, buses, selectedBus);

            views.add(travelView);

        } else {
            LineDetailTravelGrayView travelView = createGrayTravelView(this);
            bindGrayTravelView(travelView, boardInfo, stations, hasBusId, roads, buses, selectedBus);
            views.add(travelView);

        }
    }

    private void bindGrayTravelView(LineDetailTravelGrayView travelView, BoardInfo boardInfo, List<StationEntity> stations, boolean hasBusId, List<List<Road>> roads, List<BusEntity> buses, BusEntity selectedBus) {

        // Without a bus id the view stays in the list but collapses to zero height (-1 is
        // MATCH_PARENT, 0 is the height). With a bus id it is bound and set to WRAP_CONTENT (-2).
        if (boardInfo == null || TextUtils.isEmpty(boardInfo.getBusId())) {
            travelView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
        } else {
            StationEntity mDestStation = null;
            StationEntity mSelfStation = null;
            if (stations != null) {
                for (StationEntity station : stations) {
                    // The gray variant matches both the destination and the self station by
                    // station id. The self station is compared against getStationIndex().
                    if (station.getStationId() == boardInfo.getDestStationId())
                        mDestStation = station;

                    if (station.getStationId() == boardInfo.getStationIndex())
                        mSelfStation = station;
                }
            }
            // The last entry of the station list is passed as the terminal station.
            travelView.update(selectedBus, boardInfo, hasBusId, mSelfStation, mDestStation, stations.get(stations.size() - 1));
            travelView.setData(boardInfo, stations, buses, roads);
            travelView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        }

    }

    public LineDetailTravelGrayView createGrayTravelView(Context context) {
        LineDetailTravelGrayView travelView = new LineDetailTravelGrayView(context);
        travelView.setTravelListener(new LineDetailTravelGrayView.TravelListener() {
            @Override
            public void onRemindToggle(BusEntity busEntity, boolean b) {
                presenter.onCoverClick(busEntity, b);
                AdStatistics.reportEvent(LineDetailActivity.this, "地图");


            }

            @Override
            public void onDestToggle(BusEntity busEntity, boolean b, boolean b1) {
                presenter.onDestToggle(busEntity, b, b1);
                AdStatistics.reportEvent(LineDetailActivity.this, (b1 ? "修改目的站" : "设置目的站"));


            }


            @Override
            public void onDismiss() {
                presenter.onTravelDismiss();
            }


            @Override
            public void onRateClick() {
                presenter.onTravelRate();
            }


        });

        getStatsTracker().attach(travelView, getTrackTag(travelView));

        return travelView;
    }

    private void bindTravelView(LineDetailTravelView travelView, BoardInfo boardInfo, List<StationEntity> stations, boolean hasBusId, List<List<Road>> roads, List<BusEntity> buses, BusEntity selectedBus) {
        if (boardInfo == null || TextUtils.isEmpty(boardInfo.getBusId())) {
            travelView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
        } else {
            final int desStationId = boardInfo.getDestStationId();
            StationEntity mDestStation = null;
            StationEntity mSelfStation = null;
            // The destination is looked up by station id only when the id falls within 1..size of
            // the list.
            if (desStationId > 0 && desStationId <= stations.size()) {
                if (stations != null) {
                    for (StationEntity station : stations) {
                        if (station.getStationId() == desStationId) mDestStation = station;
                    }
                }
            }

            final int selfIndex = boardInfo.getStationIndex();
            // stationIndex is 1-based here: index 3 selects stations.get(2). Values outside
            // 1..size leave the self station null.
            if (selfIndex > 0 && selfIndex <= stations.size()) {
                mSelfStation = stations.get(selfIndex - 1);
            }
            travelView.update(selectedBus, boardInfo, hasBusId, mSelfStation, mDestStation, stations.get(stations.size() - 1));
            travelView.setData(boardInfo, stations, buses, roads);
            travelView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        }
    }

    public LineDetailTravelView createTravelView(Context context) {
        LineDetailTravelView travelView = new LineDetailTravelView(context);

        travelView.setTravelListener(new LineDetailTravelView.TravelListener() {
            @Override
            public void onRemindToggle(BusEntity busEntity, boolean b) {
                presenter.onCoverClick(busEntity, b);
                AdStatistics.reportEvent(LineDetailActivity.this, "提醒入口");

            }

            @Override
            public void onDismiss() {
                presenter.onTravelDismiss();
            }

            @Override
            public void onCoverClick(BusEntity busEntity, boolean isOpen) {
                presenter.onCoverClick(busEntity, isOpen);
                AdStatistics.reportEvent(LineDetailActivity.this, "地图");

            }

            @Override
            public void onDestToggle(BusEntity busEntity, boolean b, boolean b1) {
                // Choosing a destination hides the prediction pop. It also records the pop as
                // dismissed under the current user's uid and the presenter's bus code order.
                morePredictionPop.setVisibility(View.GONE);
                AppPreferences.getInstance(LineDetailActivity.this).addDestPopDismissed(AppCoreHolder.getInstance(LineDetailActivity.this).getUser().getUid(), presenter.getBusCodeOrder());
                presenter.onRemindToggle(busEntity, b);
                AdStatistics.reportEvent(LineDetailActivity.this, (b1 ? "修改目的站" : "设置目的站"));

            }

            @Override
            public void onMessageClosed(int busBarId) {
                presenter.onBarClose(busBarId);
                AdStatistics.reportEvent(LineDetailActivity.this, "关闭小黄条");

            }

            @Override
            public void onMessageAction(String rightText, int type, BusEntity busEntity, boolean fromCode) {

                presenter.onMessageAction(rightText, type, busEntity, fromCode);
            }

            @Override
            public void onRateClick() {
                presenter.onTravelRate();
            }
        });

        // Only the top and paddingBottom values are used, to place the prediction pop.
        travelView.setLayoutChangeListener((isBoardDetailHide, top, bottom, paddingTop, paddingBottom) -> {
            onTravelLayoutChanged(isBoardDetailHide, top, bottom, paddingTop, paddingBottom);
        });

        getStatsTracker().attach(travelView, getTrackTag(travelView));

        return travelView;
    }

    /**
     * Reacts to travel view layout changes by repositioning the prediction pop.
     */
    private void onTravelLayoutChanged(boolean isBoardDetailHide, int top, int bottom, int paddingTop, int paddingBottom) {
        positionPredictionPop(top, paddingBottom);
    }

    public void bindMoreView(LineGrayMoreView view, MoreInfo moreInfo, boolean hasTravelView) {
        List<SpinnerAd> ads = new ArrayList<>();
        if (isMoreInfoValid(moreInfo)) {
            List<SpinnerAd> serverAds = moreInfo.getSpinnerAds();
            for (SpinnerAd ad : serverAds) {
                // With a travel view present, ads in the two categories named here are dropped,
                // and all others are kept.
                if (hasTravelView) {
                    if (!"同站线路".equals(ad.category) && !"打卡乘车".equals(ad.category))
                        ads.add(ad);
                } else {
                    ads.add(ad);
                }
            }
        }
        // An empty result collapses the view to zero height and hands it null instead of an empty
        // list.
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, !hasAds(ads) ? 0 : -2));
        view.setAds(hasAds(ads) ? ads : null);
    }

    private boolean hasAds(List<SpinnerAd> ads) {
        return ads != null && !ads.isEmpty();
    }

    private boolean isAdReady() {
        // Ad-container slides run only after an ad index is set and both the show and hide
        // animators exist.
        return adIndex != 0 && adContainerHideAnimator != null && adContainerShowAnimator != null;
    }

    @Override
    public void onScrollStateChanged(ObservableVerticalScrollView v, int scrollState) {
        Logger.debug("LineDetailAdMgr", "onScrollStateChanged == " + scrollState);
        // Only state 0 does any work here. That is the point where the scroll-end record and all
        // exposure reports run.
        if (scrollState == 0) {

            // canScrollVertically(1) is false once no more content lies below, so this marks the
            // bottom.
            atBottom = !v.canScrollVertically(1);
            // autoSlide is cleared on every pass and set again only by the near-bottom check,
            // never at the very bottom.
            autoSlide = false;
            if (atBottom) {
                onDataLoaded(true, "slide");
            } else {

                View contentView = v.getChildAt(0);
                int scrollY = v.getScrollY();
                int height = v.getHeight();
                int threshold = getHalfScreenThreshold();
                // Near-bottom test: it passes once the viewport's lower edge is within the
                // threshold of the content's end. For example, content 3000 px, view 1800 px and
                // threshold 600 px pass once scrollY exceeds 600. Only this path sets autoSlide to
                // true.
                if ((scrollY + height) > (contentView.getMeasuredHeight() - threshold)) {
                    autoSlide = true;
                    onDataLoaded(true, "slide");
                }
            }

            scheduleTopAdSlide();
            scheduleFloatAdSlide();
            scheduleAdSlide();

            trackTravelExposure();

            reportLastVisibleModule();

            trackCompareExposure();
            reportArrivalExposure();
            reportWeatherExposure();
            reportCarShareExposure();
            reportSaleExposure();
            presenter.recordScrollEnd();
            // The feed is resumed at most once per feedShown cycle. It runs only when some part of
            // the bottom container is on screen and a feed controller exists.
            if (bottomContainer.getGlobalVisibleRect(new Rect()) && !feedShown) {
                if (feedController != null) {
                    feedController.onResumeCurrent();
                    feedShown = true;
                }
            }
            reportSubwayMapExposure();
            reportFeedbackCardExposure();
            reportFacilityCardExposure();
            reportMoveTopExposure();
            reportBottomAdExposure();
        }
    }

    @Override
    public void onScrollChanged(ObservableVerticalScrollView v, boolean offset, int l, int t, int oldl, int oldt) {
        final double scrollY = scrollView.getScrollY();
        final double screenHeight = DimenUtils.getScreenHeight(this);
        final double v1 = screenHeight * 0.5;
        // hasScrolledHalf latches once scrollY passes half the screen height, for example 1000 px
        // on a 2000 px screen. Nothing here resets it.
        if (scrollY > v1) {
            if(!hasScrolledHalf) {
                hasScrolledHalf = true;
            }
        }
        // Every scroll movement cancels the pending delayed runnables and starts the hide
        // animators. The idle branch of onScrollStateChanged schedules them again.
        slideTopAdIn();
        slideFloatAdIn();
        slideAdContainerIn();
    }


    private void scheduleTopAdSlide() {
        if (presenter.isRefreshDisabled()) return;
        if (GrayChecker.isGray(this)) return;
        // Earlier posts are always removed first, so at most one refreshRunnable is pending. After
        // a loaded page nothing is reposted.
        handler2.removeCallbacks(refreshRunnable);
        if (!hasLoaded) {
            handler2.postDelayed(refreshRunnable, 1000L);
        }
    }

    private void slideTopAdIn() {
        if (presenter.isRefreshDisabled()) return;
        if (GrayChecker.isGray(this)) return;
        handler2.removeCallbacks(refreshRunnable);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();

        int rightMargin = lp.rightMargin;
        // A right margin equal to the negated header offset means the frame is fully slid out.
        // Nothing starts then, or while the hide animation already runs.
        if (rightMargin != -getHeaderOffset() && !getHideHeaderAnimator().isRunning()) {
            if (getShowHeaderAnimator().isRunning()) {
                // If the show animation is still playing, the hide waits out the rest of an 800 ms
                // span counted from its start. After 300 ms of play, the hide begins 500 ms later.
                handler2.postDelayed(this::runTopSlideAnimation, 800L - getShowHeaderAnimator().getCurrentPlayTime());
            } else {
                getHideHeaderAnimator().start();
            }
        }
    }

    private void runTopSlideAnimation() {

        getHideHeaderAnimator().start();
    }


    private void scheduleFloatAdSlide() {
        if (GrayChecker.isGray(this)) return;
        handler2.removeCallbacks(checkAdRunnable);
        if(!hasLoaded) {
            handler2.postDelayed(checkAdRunnable, 1000L);
        }
    }

    private void slideFloatAdIn() {
        if (presenter.isRefreshDisabled()) return;
        if (GrayChecker.isGray(this)) return;
        handler2.removeCallbacks(checkAdRunnable);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) adFloatView.getLayoutParams();

        int rightMargin = lp.rightMargin;
        if (rightMargin != -getFabShift() && !getHideFabAnimator().isRunning()) {
            if (getShowFabAnimator().isRunning()) {
                handler2.postDelayed(this::runFloatSlideAnimation, 800L - getShowFabAnimator().getCurrentPlayTime());
            } else {
                getHideFabAnimator().start();
            }
        }
    }

    private void runFloatSlideAnimation() {
        getHideFabAnimator().start();
    }

    private void scheduleAdSlide() {
        // Unlike the top and float slides, the container slide is gated on isAdReady rather than
        // on the refresh flag.
        if (!isAdReady()) return;
        if (GrayChecker.isGray(this)) return;
        handler2.removeCallbacks(hideCardRunnable);
        if (!hasLoaded) {
            handler2.postDelayed(hideCardRunnable, 1000L);
        }
    }

    private void slideAdContainerIn() {
        if (!isAdReady()) return;
        if (GrayChecker.isGray(this)) return;
        handler2.removeCallbacks(hideCardRunnable);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();

        int curMargin = lp.rightMargin;
        if (curMargin != -getTopShift() && !getHideTopAnimator().isRunning()) {
            if (getShowTopAnimator().isRunning()) {
                handler2.postDelayed(this::runAdSlideAnimation, 800L - getShowTopAnimator().getCurrentPlayTime());
            } else {
                getHideTopAnimator().start();
            }
        }
    }

    private void runAdSlideAnimation() {
        getHideTopAnimator().start();
    }

    private AdContainer createAdContainer(Context context) {
        AdContainer container = new AdContainer(context);
        return container;
    }

    private void onTopSlideUpdate(ValueAnimator animation) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
        // Alpha falls linearly with the margin, from 1 at margin 0 to 0.25 at the full offset.
        // With an offset of 120 and a margin of -60, alpha is 1 - 0.5 * 0.75 = 0.625.
        contentFrame.setAlpha(1.0f - Math.abs((Integer) animation.getAnimatedValue()) * 1.0f / getHeaderOffset() * 0.75f);
        lp.rightMargin = (Integer) animation.getAnimatedValue();
        contentFrame.setLayoutParams(lp);
    }

    private void onFloatSlideUpdate(ValueAnimator animation) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) adFloatView.getLayoutParams();
        // Same fade as the top frame, scaled by the fab shift: fully opaque at margin 0 and 0.25
        // at the full shift.
        adFloatView.setAlpha(1.0f - Math.abs((Integer) animation.getAnimatedValue()) * 1.0f / getFabShift() * 0.75f);
        lp.rightMargin = (Integer) animation.getAnimatedValue();
        adFloatView.setLayoutParams(lp);
    }

    private void onAdSlideUpdate(ValueAnimator animation) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
        // Same fade, scaled by the top shift: fully opaque at margin 0 and 0.25 at the full shift.
        adContainer.setAlpha(1.0f - Math.abs((Integer) animation.getAnimatedValue()) * 1.0f / getTopShift() * 0.75f);
        lp.rightMargin = (Integer) animation.getAnimatedValue();
        adContainer.setLayoutParams(lp);
    }

    /**
     * The travel card sits at child position 3. Its exposure is reported once per visible stretch.
     * The flag resets when the card is not mostly visible, so it reports again when it reappears.
     */
    private void trackTravelExposure() {
        final int pos = 3;
        final View travelView = findChildView(pos);
        if (travelView instanceof LineDetailTravelView) {
            final boolean visible = isViewMostlyVisible(travelView);
            if(visible) {
                if (!hasAdShown) {
                    // These defaults are reported when no impression info is stored for this
                    // position.
                    String ad = "否";
                    String pos1 = "0";
                    String type = "否";
                    if (impressionMap.containsKey(pos)) {
                        final ImpressionInfo impressionInfo = impressionMap.get(pos);
                        if(impressionInfo != null) {
                            ad = impressionInfo.getLabel();
                            pos1 = impressionInfo.getCode();
                            type = impressionInfo.getValue();
                        }
                    }

                    AdStatistics.reportTravelState(this, ad, pos1, type);
                }
                hasAdShown = true;
            } else {
                hasAdShown = false;
            }
        }
        if (travelView instanceof LineDetailTravelGrayView) {
            final boolean visible = isViewMostlyVisible(travelView);
            if(visible) {
                if(!arrivalReported) {
                    AdStatistics.reportGuideShown(LineDetailActivity.this);
                    // The phone support event is sent only alongside the guide event, when the pay
                    // code is visible.
                    if(((LineDetailTravelGrayView) travelView).isBusPayCodeVisible()) {
                        AdStatistics.reportPhoneSupportShown(LineDetailActivity.this);
                    }
                }
                arrivalReported = true;
            } else {
                arrivalReported = false;
            }
        }
    }

    /**
     * The compare card sits at child position 4 and follows the same
     * report-once-per-visible-stretch rule, using carShareReported.
     */
    private void trackCompareExposure() {
        final int pos = 4;
        final View lineCompare = findChildView(pos);
        if (lineCompare != null) {
            final boolean mostlyVisible = isViewMostlyVisible(lineCompare);
            if (mostlyVisible) {
                if (!carShareReported) {

                    String ad = "否";
                    String pos1 = "0";
                    String type = "否";
                    if (impressionMap.containsKey(pos)) {
                        final ImpressionInfo impressionInfo = impressionMap.get(pos);
                        if (impressionInfo != null) {
                            ad = impressionInfo.getLabel();
                            pos1 = impressionInfo.getCode();
                            type = impressionInfo.getValue();
                        }
                    }
                    // Line numbers stay empty unless the card is a MultiCompareView.
                    String mainLineNo = "";
                    String otherLineNos = "";
                    if(lineCompare instanceof MultiCompareView) {
                        final MultiCompareView compareView = (MultiCompareView) lineCompare;
                        mainLineNo = compareView.getMainLineNo();
                        otherLineNos = compareView.getOtherLineNos();
                    }
                    CompareStatistics.reportExposure(this, ad, pos1, type, mainLineNo, otherLineNos);

                }
                carShareReported = true;
            } else {
                carShareReported = false;
            }
        }
    }

}
