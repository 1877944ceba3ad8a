package dev.calnotia.chelaile.app.module.line.gray;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.activity.result.ActivityResultLauncher;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.chelaile.app.ad.data.AdContainer;
import dev.calnotia.chelaile.app.ad.view.TopFloatAdView;
import dev.calnotia.chelaile.app.ad.widget.AdaptiveAdView;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.core.cache.LineInfoCache;
import dev.calnotia.chelaile.app.dialog.LoadingDialog2;
import dev.calnotia.chelaile.app.module.favorite.dialog.AddFavTagDialog;
import dev.calnotia.chelaile.app.module.feed.FeedMainFragment;
import dev.calnotia.chelaile.app.module.guide.LineDetailGrayGuide;
import dev.calnotia.chelaile.app.module.line.ArrivalUtils;
import dev.calnotia.chelaile.app.module.line.DepartInfo;
import dev.calnotia.chelaile.app.module.line.FavTagPopupWindow;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.line.busboard.BusArrival;
import dev.calnotia.chelaile.app.module.line.busboard.MorePredictionPop;
import dev.calnotia.chelaile.app.module.line.compare.CompareContract;
import dev.calnotia.chelaile.app.module.line.compare.MultiCompareView;
import dev.calnotia.chelaile.app.module.line.gray.widget.CarShareView;
import dev.calnotia.chelaile.app.module.line.gray.widget.LineDetailSubWayView;
import dev.calnotia.chelaile.app.module.line.gray.widget.RealTimeFloatView;
import dev.calnotia.chelaile.app.module.line.gray.widget.StartRemindDialog;
import dev.calnotia.chelaile.app.module.line.gray.widget.SubwayDeviceInfoView;
import dev.calnotia.chelaile.app.module.line.gray.widget.SubwayMapView;
import dev.calnotia.chelaile.app.module.line.history.ArrivalAnalysisHistoryView;
import dev.calnotia.chelaile.app.module.line.view.FeedbackView;
import dev.calnotia.chelaile.app.module.line.view.LineDetailSale;
import dev.calnotia.chelaile.app.module.line.view.LineDetailTravelGrayView;
import dev.calnotia.chelaile.app.module.line.view.LineDetailTravelView;
import dev.calnotia.chelaile.app.module.line.view.LineGrayMoreView;
import dev.calnotia.chelaile.app.module.line.view.LineWidget;
import dev.calnotia.chelaile.app.module.line.view.NoDataCard;
import dev.calnotia.chelaile.app.module.pastime.LineInfoEntity;
import dev.calnotia.chelaile.app.module.pastime.data.PastimeListener;
import dev.calnotia.chelaile.app.module.transit.helper.TransitIntentHelper;
import dev.calnotia.chelaile.app.module.travel.view.ObservableVerticalScrollView;
import dev.calnotia.chelaile.app.stats.ad.AdStatistics;
import dev.calnotia.chelaile.app.util.LineNameUtils;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.design.toast.Toaster;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.BusInfoEntity;
import dev.calnotia.chelaile.sdk.query.api.FavTagEntity;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.LineModule;
import dev.calnotia.chelaile.sdk.query.api.LineModuleResponse;
import dev.calnotia.chelaile.sdk.query.api.LineMoreEntity;
import dev.calnotia.chelaile.sdk.query.api.OpPosEntity;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.support.log.Logger;
import dev.calnotia.chelaile.support.toolbox.WeakHandler;
import dev.calnotia.chelaile.support.widget.pullrefresh.EnhancedSwipeRefreshLayout;
import dev.calnotia.chelaile.support.widget.pullrefresh.PullRefreshHelper;
import java.util.ArrayList;
import java.util.List;

public class LineDetailActivity extends BasePresenterActivity implements LineDetailContract.View, EnhancedSwipeRefreshLayout.OnRefreshListener, ObservableVerticalScrollView.OnScrollListener, CompareContract.LineCompareCallback {

    private final List<View> cardViews = new ArrayList<>();
    private FrameLayout collapsedPanel;
    private LinearLayout bottomContainer;
    protected LineWidget lineWidget;
    private FrameLayout bottomFrame;
    private boolean hasBottomInset = false;
    private FeedMainFragment feedController;

    private TopFloatAdView topFloatAd;

    private boolean hasScrolledHalf;
    private StartRemindDialog bottomPanel;
    private int remindCountdown = 5;
    private final WeakHandler handler2;
    private boolean atBottom;
    private boolean feedShown;

    private boolean isAdShowing;

    public ViewFlipper contentFlipper;
    private ImageView anchorImageView;
    private ImageView arrivalIcon;
    private TextView titleText;
    private ImageView collectIcon;

    private ObservableVerticalScrollView scrollView;
    private AdaptiveAdView adaptiveAdView;

    private CarShareView carShareView;
    private TextView headerText;
    private String lineName;

    private View.OnLayoutChangeListener layoutChangeListener;

    private ObjectAnimator animator;
    private boolean hasLoaded;

    public LoadingDialog2 progressDialog;
    private LineDetailAdHelper adHelper;
    private PullRefreshHelper pullRefreshHelper;

    private final PastimeListener emptyCallback = new PastimeListener() {
        @Override public void onChanged() {
            // do nothing
        }
    };

    private LineDetailGrayGuide grayGuide;
    private MorePredictionPop morePredictionPop;

    private ViewGroup busPayCodeLayout;
    private BusInfoEntity busInfo;
    private ViewGroup actionBarContainer;

    private boolean isRemindShowing;
    private long startTime;

    private ActivityResultLauncher<Intent> resultLauncher;

    private final Runnable hideCardRunnable;

    private final Runnable checkAdRunnable;

    private final Runnable refreshRunnable;

    /**
     * Binds each module in the response to the card view that renders its type. A module with no
     * matching card is skipped, and the order of the modules decides the order in which the cards
     * are bound. With a null or empty module list nothing is bound, not even the collected state.
     */
    private void renderModuleContent(LineModuleResponse reqDataBean, LineEntity lineEntity, LineEntity nextLineEntity, DepartInfo departInfo, StationEntity currentStationEntity, StationEntity nextStationEntity, List<StationEntity> initPreStation, List<BusEntity> buses, int busSize, List<List<Road>> changeRoads, int index, boolean noStop, boolean dwr, int isOpen, int isStartPrice, boolean hasReverse, boolean isConductorView, LineNoticeEntity lineNoticeEntity, boolean resetWatcher) {
        getStatsTracker().setLine(lineEntity.getLineId(), lineEntity.getLineName());
        List<LineModule> modules = reqDataBean.getModules();
        if (null != modules && !modules.isEmpty()) {
            for (LineModule module : modules) {
                int type = module.getType();
                View child = findChildView(type);
                if (null == child) {
                    continue;
                }
                switch (type) {
                    case 16:
                        bindNoDataCard((NoDataCard) child, module.getNoDataInfo());
                        break;
                    case 1: {
                        OpPosEntity opPosEntity = null;
                        if (null != module.getLineData()) {
                            opPosEntity = module.getLineData().getOpPos();
                        }
                        bindLineData(module.getLineData(), (LineDetailView) child, lineEntity, departInfo, initPreStation, currentStationEntity,
                                buses, busSize, changeRoads, index, noStop, dwr, isOpen, isStartPrice,
                                isConductorView, lineNoticeEntity, opPosEntity, resetWatcher);
                    }
                    break;
                    case 2:
                        bindArrivalAnalysis((ArrivalAnalysisHistoryView) child, module.getArrivalHistory());
                        break;
                    case 3:
                        // The travel card gets the first entry of the arriving-bus list, or null
                        // when no bus is arriving.
                        List<BusArrival> res = ArrivalUtils.getArrivingBuses(lineEntity, buses, currentStationEntity);
                        BusEntity busEntity = null;
                        if (!res.isEmpty()) {
                            busEntity = res.get(0).getBus();
                        }
                        // The same module type is bound through the gray travel binder or the
                        // plain one, depending on which view class the card is.
                        if (child instanceof LineDetailTravelGrayView) {
                            bindGrayTravelView((LineDetailTravelGrayView) child, module.getTravelData(), initPreStation, hasReverse, changeRoads, buses, busEntity);

                        } else if (child instanceof LineDetailTravelView) {
                            bindTravelView((LineDetailTravelView) child, module.getTravelData(), initPreStation, hasReverse, changeRoads, buses, busEntity);
                        }
                        break;
                    case 4:
                        bindMultiCompare((MultiCompareView) child, module.getCompareData(), lineEntity, nextLineEntity, currentStationEntity, nextStationEntity);
                        break;
                    case 6: {
                        LineGrayMoreView moreView = (LineGrayMoreView) child;
                        bindMoreView(moreView, module.getMoreData(), null == currentStationEntity ? false : currentStationEntity.isCollected());
                    }
                    break;
                    case 7:
                        bindSale((LineDetailSale) child, module.getSaleInfo(), module.getSaleType());
                        break;
                    // Types 8 and 9 have cards that findChildView can return, but this method
                    // binds no data to them.
                    case 8:
                        break;
                    case 9:
                        break;
                    case 10: {
                        OpPosEntity opPosEntity = null;
                        if (null != module.getLineData()) {
                            opPosEntity = module.getLineData().getOpPos();
                            module.getLineData().getSubwayData();
                        }
                        bindSubwayView((LineDetailSubWayView) child, lineEntity, initPreStation, buses, changeRoads, index, noStop, isOpen, isStartPrice,
                                lineNoticeEntity, opPosEntity, false);
                    }
                    break;
                    case 11:
                        bindSubwayDeviceInfo((SubwayDeviceInfoView) child, currentStationEntity, "");
                        break;
                    default:
                        // won't do anything
                }
            }
            // The collected flag is set again after the loop, so the more card shows the current
            // station's state even when the response has no type 6 module. A null current station
            // shows as not collected.
            View more = findChildView(6);
            if (more instanceof LineGrayMoreView) {
                LineGrayMoreView moreView = (LineGrayMoreView) more;
                moreView.setCollected(null != currentStationEntity && currentStationEntity.isCollected());
            }
        }

    }

    /**
     * A response counts as having content only when it is non-null and its item list is non-null
     * and non-empty.
     */
    private boolean hasContent(LineMoreEntity response) {
        return null != response
                && null != response.getItems() && !response.getItems().isEmpty();
    }

    // Returns the first card view that renders the module of the given type.
    private View findChildView(int type) {
        for (View child : cardViews) {
            switch (type) {
                case 1:
                    if (child instanceof LineDetailView) {
                        return child;
                    }
                    break;
                case 2:
                    if (child instanceof ArrivalAnalysisHistoryView) {
                        return child;
                    }
                    break;
                case 3:
                    if (child instanceof LineDetailTravelView || child instanceof LineDetailTravelGrayView) {
                        return child;
                    }
                    break;
                case 4:
                    if (child instanceof MultiCompareView) {
                        return child;
                    }
                    break;
                case 6:
                    if (child instanceof LineGrayMoreView) {
                        return child;
                    }
                    break;
                case 7:
                    if (child instanceof LineDetailSale) {
                        return child;
                    }
                    break;
                case 8:
                    if (child instanceof WeatherModuleView) {
                        return child;
                    }
                    break;
                case 9:
                    if (child instanceof CarShareView) {
                        return child;
                    }
                    break;
                case 10:
                    if (child instanceof LineDetailSubWayView) {
                        return child;
                    }
                    break;
                case 11:
                    if (child instanceof SubwayDeviceInfoView) {
                        return child;
                    }
                    break;
                case 12:
                    if (child instanceof FeedbackView) {
                        return child;
                    }
                    break;
                case 13:
                    if (child instanceof SubwayMapView) {
                        return child;
                    }
                    break;
                case 16:
                    if (child instanceof NoDataCard) {
                        return child;
                    }
                    break;
                default:
                    // won't do anything
            }
        }
        return null;
    }

    /**
     * Matches an ad card by comparing its type with pid. When several cards match, the first in
     * cardViews is returned. A null pid never matches.
     */
    private AdContainer findAdContainer(String pid) {
        if (cardViews.isEmpty()) {
            return null;
        }
        for (View child : cardViews) {
            if (child instanceof AdContainer) {
                if (((AdContainer) child).getType().equals(pid)) {
                    return (AdContainer) child;
                }
            }
        }
        return null;
    }

    /**
     * City status 1 takes the renderContent path, and 2 and 3 take the module path. Any other
     * status renders nothing, but the exposure reports, feed refresh and ad updates below still
     * run.
     */
    @Override
    public void showLineDetail(LineModuleResponse response, LineEntity lineEntity, LineEntity nextLineEntity, DepartInfo departInfo, StationEntity currentStationEntity, StationEntity nextStationEntity, List<StationEntity> initPreStation, List<BusEntity> buses, int busSize, List<List<Road>> changeRoads, int index, boolean noStop, boolean dwr, int isOpen, int isStartPrice, int cityStatus, boolean hasReverse, boolean isConductorView, LineNoticeEntity lineNoticeEntity) {
        // Switches the flipper to its third child, index 2, before rendering, so the cards are on
        // screen while they are bound.
        contentFlipper.setDisplayedChild(2);
        dismissLoading();
        if (cityStatus == 1) {
            renderContent(response, lineEntity, nextLineEntity, departInfo, currentStationEntity, nextStationEntity, initPreStation, buses, busSize, changeRoads, index, noStop, dwr, isOpen, isStartPrice, hasReverse, isConductorView, lineNoticeEntity);

        } else if (cityStatus == 2 || cityStatus == 3) {
            // Only status 3 asks the module path to reset the watcher. Status 2 passes false.
            renderModuleContent(response, lineEntity, nextLineEntity, departInfo, currentStationEntity, nextStationEntity, initPreStation, buses, busSize, changeRoads, index, noStop, dwr, isOpen, isStartPrice, hasReverse, isConductorView, lineNoticeEntity, cityStatus != 2);
        }
        scheduleModuleScan();
        trackTravelExposure();
        trackCompareExposure();
        reportArrivalExposure();
        onRefreshStart(true);
        reportSaleExposure();
        reportCarShareExposure();
        reportWeatherExposure();
        if (null != feedController)
            feedController.refresh(false);
        reportFacilityCardExposure();
        reportFeedbackCardExposure();
        reportSubwayMapExposure();
        updateAdCards();
        updateTopFloatAd();
        RealTimeFloatView.reset();
    }

    @Override
    public void showStartRemind(String message) {
        // The line card's remind flag is set even when the line detail page is not current. Only
        // showing the dialog depends on that check.
        View child = findChildView(1);
        if (child instanceof LineDetailView) {
            ((LineDetailView) child).setOpenStartRemind(true);
        }

        if (!ChelaileApplication.getInstance().isLineDetailPage()) {
            return;
        }

        final LineDetailActivity self = this;
        // The dialog and its confirm listener are created once and reused. The message, dismiss
        // listener and button text are set again on every call.
        if (null == bottomPanel) {
            bottomPanel = new StartRemindDialog(this);
            bottomPanel.setOnConfirmListener(self::onRemindConfirmed);
        }
        bottomPanel.setMessage(message);
        bottomPanel.setOnDismissListener(self::onRemindDismissed);
        // The button text is formatted with the current countdown, which starts at 5 and is reset
        // to 5 on dismiss.
        bottomPanel.setButtonText(String.format(getResources().getString(dev.calnotia.chelaile.core.R.string.cll_line_detail_gray_start_remind_btn), remindCountdown));

        getPageState().showDialog(bottomPanel);
        AdStatistics.onStartRemindShow(self);
        // The first countdown tick runs one second after the dialog is shown.
        getHandler().postDelayed(getCountdownTask(), 1000);
    }

    private void onRemindConfirmed() {
        // The click label is a fixed string and does not follow remindCountdown.
        AdStatistics.onStartRemindClick(this, "知道了(5s)");
    }

    private void onRemindDismissed(DialogInterface dialog) {
        // removeCallbacks matches by instance, so getCountdownTask() has to return the same
        // Runnable that was posted, or the countdown keeps running after dismiss.
        getHandler().removeCallbacks(getCountdownTask());
        remindCountdown = 5;
    }

    @Override
    public void hideStartRemind() {
        View child = findChildView(1);
        if (child instanceof LineDetailView) {
            ((LineDetailView) child).setOpenStartRemind(false);
        }
    }


    /**
     * Creates the feed fragment for this page and mounts it into the feed layout.
     */
    private void initFeed() {
        final Refer lineDetailRefer = ReferFactory.ofLineDetail();
        lineDetailRefer.setAct("enter");

        feedController = FeedMainFragment.newInstance("line_feed", lineDetailRefer, null, -1, -1, null, null);
        feedController.setPastimeListener(emptyCallback);
        feedController.setOnFeedLoadedListener(hasFeed -> onFeedLoaded(hasFeed));

        feedController.setFireVideoListener(new FeedMainFragment.FireVideoListener() {
            @Override
            public void onExpand() {
                Logger.debug("Feed", "lineDetailExpan");
                // While the feed is expanded, hasBottomInset stays true, so refreshLineWidget will
                // not bring the bottom frame back.
                hasBottomInset = true;
                collapsedPanel.setVisibility(View.GONE);
                bottomFrame.setVisibility(View.GONE);
                updateBottomHeight();
                if (hasLoaded) {
                    // The scroll is posted so that it runs after the layout has taken the new
                    // bottom height. Otherwise fullScroll would use the old content size.
                    bottomContainer.post(this::scrollDownAfterExpand);
                }
            }

            @Override
            public void onCollapse() {
                hasBottomInset = false;
                if (isLoaded()) {
                    // The bottom frame comes back only when the activity reports it is loaded.
                    bottomFrame.setVisibility(View.VISIBLE);
                }
                updateBottomHeight();
                if (hasLoaded) {
                    collapsedPanel.setVisibility(View.INVISIBLE);
                    bottomContainer.post(this::scrollDownAfterCollapse);
                } else {
                    collapsedPanel.setVisibility(View.VISIBLE);
                }
            }

            private void scrollDownAfterCollapse() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }


            private void scrollDownAfterExpand() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        // commitAllowingStateLoss lets the commit happen after the state has been saved, at the
        // cost that this transaction may be lost if the activity is recreated.
        getPageFragmentManager().beginTransaction().replace(dev.calnotia.chelaile.core.R.id.cll_feed_main_layout, feedController).commitAllowingStateLoss();
    }

    @Override
    public void refreshLineWidget() {
        // Nothing is drawn until the page has loaded.
        if (hasLoaded) {
            LineInfoEntity refreshInfo = LineInfoCache.getInstance(this).getLineInfo();
            // The full widget needs normal mode, a non-empty title and a line. In simple mode, or
            // with incomplete info, the arrival data is cleared and only the title is shown.
            if (!((LineDetailContract.Presenter) presenter).isSimpleMode() && null != refreshInfo
                    && !TextUtils.isEmpty(refreshInfo.getTitle()) && null != refreshInfo.getLine()) {
                // The bottom frame is never re-shown while the feed is expanded.
                if (bottomFrame.getVisibility() != View.VISIBLE && !hasBottomInset) {
                    bottomFrame.setVisibility(View.VISIBLE);
                }
                lineWidget.setTitle(refreshInfo.getTitle());
                lineWidget.setLine(refreshInfo.getLine());
                lineWidget.setArrival(refreshInfo.getTravelTime(), refreshInfo.getDistance(), refreshInfo.getStationNum(), refreshInfo.getLine().getState());
            } else if (null != refreshInfo) {
                if (bottomFrame.getVisibility() != View.VISIBLE && !hasBottomInset) {
                    bottomFrame.setVisibility(View.VISIBLE);
                }
                lineWidget.clearArrival();
                lineWidget.setTitle(refreshInfo.getTitle());
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is checked apart from the chain below and changes the line only on
        // RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 100) {
            LineEntity selectedLineEntity = LineIntentHelper.getLine(data);
            StationEntity stationEntity = LineIntentHelper.getStation(data);
            ((LineDetailContract.Presenter) presenter).changeLine(selectedLineEntity, stationEntity);
        }
        if (requestCode == 260) {
            if (resultCode == RESULT_OK) {
                // A successful 260 result chains into the account editor under 270. Any other
                // result refreshes the account at once.
                CllRouter.routeToEditUserAccountForResult(this, 270);
            } else {
                ((LineDetailContract.Presenter) presenter).refreshAccount();
            }
        } else if (requestCode == 270) {
            ((LineDetailContract.Presenter) presenter).refreshAccount();
        } else if (requestCode == 280) {
            // Results 280, 310, 320 and 400 act only on RESULT_OK. Results 270, 290 and 300
            // refresh whatever the result code.
            if (resultCode == RESULT_OK) {
                ((LineDetailContract.Presenter) presenter).handleSelectResult(LineIntentHelper.getSelectedResult(data));
            }
        } else if (requestCode == 290) {
            ((LineDetailContract.Presenter) presenter).refreshRoutePlan();
        } else if (requestCode == 300) {
            ((LineDetailContract.Presenter) presenter).refreshSchemeLine();
        } else if (requestCode == 310) {
            if (resultCode == RESULT_OK) {
                carShareView.addOrder(TransitIntentHelper.getShareOrder(data));
            }
        } else if (requestCode == 320) {
            if (resultCode == RESULT_OK) {
                carShareView.cancelOrder(TransitIntentHelper.getShareOrder(data));
            }
        } else if (requestCode == 400) {
            if (resultCode == RESULT_OK) {
                ((LineDetailContract.Presenter) presenter).refreshTransit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // At the bottom of the page, back is first offered to the feed. If the feed does not use
        // it, onDataShown(true) runs and the activity stays open.
        if (atBottom) {
            if (null != feedController && feedController.handleBackPressed()) {
                return;
            }
            onDataShown(true);
            return;
        }
        // The presenter is told before super.onBackPressed() so it can act before the activity
        // finishes.
        if (null != presenter) {
            ((LineDetailContract.Presenter) presenter).onBack();
        }
        super.onBackPressed();
    }

    @Override
    public void showToast(String message) {
        Toaster.show(this, message);
    }

    @Override
    public void showLineName(LineEntity t) {
        lineName = t.getLineName();
        headerText.setText(LineNameUtils.formatLineName(this, lineName));
    }

    @Override
    public void updateFeedLine(LineEntity line, StationEntity station) {
        if (null != feedController) {
            feedController.setLineStation(line, station);
        }
    }

    @Override
    public void showFavTagPopup(final List<FavTagEntity> listTags, int arrivalIndex) {
        // A null tag list shows no popup. An empty list still shows it.
        if (listTags == null) {
            return;
        }
        int windowWidth = DimenUtils.getScreenWidth(this);
        // 172dp is used as the popup's width when working out the x offset and the arrow margin.
        int windowHeight = DimenUtils.dp2px(this, 172);
        FavTagPopupWindow popupWindow = new FavTagPopupWindow(getContextActivity());
        View arrow = popupWindow.getContentView().findViewById(dev.calnotia.chelaile.core.R.id.cll_bottom_arrow);
        int[] _loc = new int[2];
        View _t = collectIcon;
        // The collect icon must already be laid out, or its location and size read as zero.
        _t.getLocationOnScreen(_loc);
        int yOffset = _loc[1] + _t.getMeasuredHeight() - DimenUtils.dp2px(this, 20);
        int iconWidth = _t.getMeasuredWidth();
        // On a 1080px-wide screen at density 3, 172dp is 516px and 15dp is 45px, so xOffset is
        // 1080 - 516 + 45 = 609.
        int xOffset = windowWidth - windowHeight + DimenUtils.dp2px(this, 15);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
        // right is the distance from the icon's centre to the screen's right edge. With the icon's
        // left edge at 960 and a width of 96, right is 1080 - 960 - 48 = 72.
        int right = windowWidth - _loc[0] - iconWidth / 2;
        int extraRight = windowHeight / 2 - right;
        // The arrow's right margin works out to right - popupWidth/2 + 9dp. With the numbers
        // above, that is 72 - 258 + 27 = -159px.
        int _paddingRight = -extraRight + DimenUtils.dp2px(this, 9);
        int _paddingTop = DimenUtils.dp2px(this, 10);
        layoutParams.setMargins(0, _paddingTop, _paddingRight, 0);
        arrow.setLayoutParams(layoutParams);
        popupWindow.showAtLocation(_t, Gravity.NO_GRAVITY, xOffset, yOffset);
        popupWindow.update();
        popupWindow.show(listTags, arrivalIndex, new FavTagPopupWindow.FavTagListener() {
            @Override
            public void onTagSelected(FavTagEntity tagItem) {
                ((LineDetailContract.Presenter) presenter).selectFavTag(tagItem);
            }

            @Override
            public void onAddTag() {
                final AddFavTagDialog dialog = new AddFavTagDialog(getContextActivity());
                dialog.setup(listTags, s -> onTagNameEntered(dialog, s));
                dialog.show();
            }

            private void onTagNameEntered(AddFavTagDialog dialog, String text) {
                ((LineDetailContract.Presenter) presenter).addFavTag(text);
                dialog.dismiss();
            }
        });
        popupWindow.showAtLocation(_t, Gravity.NO_GRAVITY, xOffset, yOffset);
    }

}
