package dev.calnotia.chelaile.app.module.line.gray;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.AdClickHandler;
import dev.calnotia.chelaile.app.ad.NetworkGuard;
import dev.calnotia.chelaile.app.ad.action.AdClickListener2;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.data.BrandAd;
import dev.calnotia.chelaile.app.ad.stats.AdStatsUtil;
import dev.calnotia.chelaile.app.ad.view.MoveTopCancelView;
import dev.calnotia.chelaile.app.ad.view.TopFloatAdView;
import dev.calnotia.chelaile.app.ad.widget.AdDialog;
import dev.calnotia.chelaile.app.ad.widget.AdEventListener;
import dev.calnotia.chelaile.app.ad.widget.AdViewBinder;
import dev.calnotia.chelaile.app.ad.widget.AdaptiveAdView;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.dialog.BaseDialog;
import dev.calnotia.chelaile.app.dialog.LoadingDialog2;
import dev.calnotia.chelaile.app.module.AdFloatView;
import dev.calnotia.chelaile.app.module.Ride.view.DestSelect;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.line.compare.LineCompareContract;
import dev.calnotia.chelaile.app.module.line.compare.MultiCompareView;
import dev.calnotia.chelaile.app.module.line.gray.widget.CarShareView;
import dev.calnotia.chelaile.app.module.line.gray.widget.LineActionDialog;
import dev.calnotia.chelaile.app.module.line.gray.widget.LineDetailSubWayView;
import dev.calnotia.chelaile.app.module.line.gray.widget.LineWidgetHolder;
import dev.calnotia.chelaile.app.module.line.gray.widget.SubwayDeviceInfoView;
import dev.calnotia.chelaile.app.module.line.gray.widget.SubwayMapView;
import dev.calnotia.chelaile.app.module.line.history.ArrivalAnalysisHistoryView;
import dev.calnotia.chelaile.app.module.line.view.FeedbackDialog;
import dev.calnotia.chelaile.app.module.line.view.FeedbackView;
import dev.calnotia.chelaile.app.module.line.view.LineDetailRelativeLayout;
import dev.calnotia.chelaile.app.module.line.view.LineDetailSale;
import dev.calnotia.chelaile.app.module.line.view.LineDetailTravelGrayView;
import dev.calnotia.chelaile.app.module.line.view.LineDetailTravelView;
import dev.calnotia.chelaile.app.module.line.view.LineEnhancedSwipeRefreshLayout;
import dev.calnotia.chelaile.app.module.line.view.LineGrayMoreView;
import dev.calnotia.chelaile.app.module.travel.view.ObservableVerticalScrollView;
import dev.calnotia.chelaile.app.statistics.events.AdStatistics;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.FeedbackInfo;
import dev.calnotia.chelaile.sdk.query.api.FeedbackOption;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.OpPosEntity;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.SaleInfo;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.SubwayMapInfo;
import dev.calnotia.chelaile.support.log.Logger;
import dev.calnotia.chelaile.support.toolbox.WeakHandler;
import dev.calnotia.chelaile.support.widget.pullrefresh.EnhancedSwipeRefreshLayout;
import dev.calnotia.chelaile.support.widget.pullrefresh.PullRefreshHeader;
import java.util.ArrayList;
import java.util.List;

public class LineDetailActivity extends BasePresenterActivity implements LineCompareContract.LineCompareCallback, LineDetailContract.View, ObservableVerticalScrollView.OnScrollChangedListener, EnhancedSwipeRefreshLayout.OnRefreshListener {
    /**
     * These indexes are looked up through findChildView by the exposure reports.
     */
    private static final int FEEDBACK_INDEX = 12;
    private static final int FACILITY_INDEX = 11;
    private static final int SUBWAY_MAP_INDEX = 13;

    private AdFloatView adFloatView;
    private ValueAnimator valueAnimator;
    private LineWidgetHolder widgetHolder;
    private Runnable delayedTask;
    private boolean pageFlag;
    private Runnable pendingAction;
    private LineDetailRelativeLayout rootLayout;
    private long startTime;
    private SaleInfo saleInfo;
    private ViewGroup contentGroup;
    private LineDetailPageHelper pageHelper;
    private LineDetailStateHelper stateHelper;
    private PageState pageState;
    private boolean layoutReady;
    private MoveTopCancelView moveTopCancelView;
    private TopFloatAdView topFloatAdView;
    private boolean isFeedbackCardShown;
    private boolean isFacilityCardShown;
    private SubwayMapView subwayMap;
    private boolean isSubwayNetShown;
    private AdViewBinder adPopupView;
    private AdDialog adDialog;
    private AdWrapper currentAd;
    public LoadingDialog2 progressDialog;
    private LineEnhancedSwipeRefreshLayout swipeRefreshLayout;
    private PullRefreshHeader refreshHeader;
    private AdaptiveAdView adaptiveAdView;
    private ObservableVerticalScrollView scrollView;
    private final List<View> cardViews = new ArrayList<>();
    private boolean autoSlide = false;
    private int currentIndex = 0;
    private boolean adDismissed = false;
    private final List<String> feedbackOptions = new ArrayList<>();
    private boolean adClosed = false;
    private View.OnLayoutChangeListener layoutChangeListener;
    private boolean adLoaded;
    private final WeakHandler mainHandler;
    private final Runnable hideCardRunnable;
    private final Runnable checkAdRunnable;
    AdClickListener2 adPresenter;
    private WeakHandler adHandler;
    private Runnable adDismissRunnable;

    private void bindSubwayView(LineDetailSubWayView subWayView, LineEntity lineInfo, List<StationEntity> stations, List<BusEntity> buses, List<List<Road>> lines, int previousIndex, boolean hasNotify, int startSn, int targetSn, LineNoticeEntity lineNotice, OpPosEntity opPos, boolean isHotOpen) {
        subWayView.bindLineInfo(lineInfo);
        subWayView.bindStations(stations, buses, lines, previousIndex, hasNotify, startSn, targetSn, opPos, isHotOpen,
                (clickedView, stopInfo) -> showStopInfoPopup(clickedView, stopInfo));
        subWayView.bindNotice(lineNotice);
        // The notice row is shown only when a notice entity exists.
        subWayView.setLineNoticeState(null == lineNotice ? View.GONE : View.VISIBLE);
    }

    private void addSubwayDeviceCard(String subwayMapUrl, StationEntity stationInfo, List<View> cards) {
        SubwayDeviceInfoView subwayDeviceInfoView = new SubwayDeviceInfoView(this);
        subwayDeviceInfoView.setSubwayMapClickListener(url -> onDeviceInfoClick(url));
        bindSubwayDeviceInfo(subwayDeviceInfoView, stationInfo, subwayMapUrl);
        cards.add(subwayDeviceInfoView);
    }

    private void onDeviceInfoClick(String subwayMapUrl) {
        ((LineDetailContract.Presenter) presenter).handleSubwayMapClick(subwayMapUrl);
    }

    private void bindSubwayDeviceInfo(SubwayDeviceInfoView subwayDeviceInfoView, StationEntity stationInfo, String subwayMapUrl) {
        subwayDeviceInfoView.update(stationInfo.getSubwayDevice().getDeviceName(), subwayMapUrl);
    }

    private void addFeedbackView(FeedbackInfo feedbackInfo, List<View> cards) {
        // Options are cleared on each bind so the dialog always lists the latest feedback info. An
        // empty option list leaves the dialog with no choices.
        feedbackOptions.clear();
        if (!feedbackInfo.getOptions().isEmpty()) {
            for (FeedbackOption option : feedbackInfo.getOptions()) {
                feedbackOptions.add(option.getText());
            }
        }
        FeedbackView feedbackView = new FeedbackView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The card has 14 dp side margins and a 12 dp bottom margin.
        lp.setMargins(DimenUtils.dp2px((Context) this, 14), 0, DimenUtils.dp2px((Context) this, 14), DimenUtils.dp2px((Context) this, 12));
        feedbackView.setLayoutParams(lp);
        cards.add(feedbackView);
        feedbackView.bind((isSuccess, message) -> onFeedbackResult(isSuccess, message), "LineDetail",
                ((LineDetailContract.Presenter) presenter).getLineIdForFeedback(), getString(R.string.cll_line_detail_feedback_title));
        feedbackView.setExpanded(true);
    }

    private void onFeedbackResult(boolean isSuccess, String message) {
        // Only an unhelpful answer opens the dialog asking for a reason.
        if (isSuccess) {
            AdStatistics.reportEvent(this, "反馈-有帮助");
        } else {
            AdStatistics.reportEvent(this, "反馈-无帮助");
            showFeedbackDialog();
        }
    }

    public void showFeedbackDialog() {
        FeedbackDialog feedbackDialog = new FeedbackDialog(this, feedbackOptions);
        feedbackDialog.setSubmitListener(new FeedbackDialog.SubmitListener() {
            @Override
            public void onSubmit(String s) {
                Logger.debug(this, "onSubmitFeedbackInformation " + s);
                AdStatistics.reportEvent(LineDetailActivity.this, "无帮助-" + s);
            }
        });
        feedbackDialog.show();
    }

    private void showStopInfoPopup(View v, String stopInfo) {
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(getContextActivity()).inflate(R.layout.cll_inflate_subway_stop_info, null, true);
        // MeasureSpec value 0 means UNSPECIFIED, so the unattached layout measures at its natural
        // wrap size before the popup is sized from it.
        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();

        PopupWindow infoPop = new PopupWindow(contentView, popupWidth, popupHeight, true);
        // A background drawable is set so that touches outside the popup can dismiss it. A
        // transparent colour keeps the layout's own look.
        infoPop.setBackgroundDrawable(new ColorDrawable(0));
        infoPop.setFocusable(true);
        infoPop.setOutsideTouchable(true);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int popupX = location[0];
        // The popup sits just below the item, overlapping its bottom edge by 2 dp.
        int popupY = location[1] + v.getMeasuredHeight() - DimenUtils.dp2px((Context) this, 2);

        int itemWidth = v.getMeasuredWidth();

        // This centres the popup under the tapped item. For an item at x=100 that is 60 px wide
        // and a 120 px popup, x becomes 100 - (120-60)/2 = 70.
        popupX = popupX - (popupWidth - itemWidth) / 2;
        infoPop.showAtLocation(v, Gravity.NO_GRAVITY, popupX, popupY);
        infoPop.update();

        TextView tvStop = (TextView) ViewUtils.findById(contentView, R.id.cll_stop_info);
        tvStop.setText(stopInfo);
        AdStatistics.reportEvent(this, "经停信息");
    }

    @Override
    protected String getPageName() {
        Intent intent = getIntent();
        if (null != intent) {
            LineEntity lineEntity = LineIntentHelper.getLine(intent);
            if (null != lineEntity && lineEntity.isSubwayLine()) {
                // Choosing the subway page name also reports the intent's referer each time this
                // runs, as long as the referer is not empty.
                Refer refer = ReferFactory.getRefererFromIntent(intent);
                if (null != refer && !TextUtils.isEmpty(refer.getReferer())) {
                    AdStatistics.reportRefer(this, refer.getReferer());
                }
                return "SubwayLineDetailActivity";
            }
        }
        return super.getPageName();
    }

    private void reportFeedbackCardExposure() {
        // A null view means the card is not present, and then nothing is reported and the flag
        // keeps its value.
        View view = findChildView(FEEDBACK_INDEX);
        if (null == view) {
            return;
        }
        // The flag is cleared whenever the card drops below the threshold, so each new scroll into
        // view reports one more exposure, and staying in view reports nothing further.
        if (isViewMostlyVisible(view)) {
            if (!isFeedbackCardShown) {
                AdStatistics.reportExposure(this, "反馈卡片");
            }
            isFeedbackCardShown = true;
        } else {
            isFeedbackCardShown = false;
        }
    }

    private void reportFacilityCardExposure() {
        View view = findChildView(FACILITY_INDEX);
        if (null == view) {
            return;
        }
        if (isViewMostlyVisible(view)) {
            if (!isFacilityCardShown) {
                AdStatistics.reportExposure(this, "设施服务卡片");
            }
            isFacilityCardShown = true;
        } else {
            isFacilityCardShown = false;
        }
    }

    private boolean isViewMostlyVisible(View v) {
        int height = v.getMeasuredHeight();
        Rect visibleBounds = new Rect();
        if (!v.getGlobalVisibleRect(visibleBounds)) {
            return false;
        }

        // More than three quarters of the measured height must be on screen: a 400 px card showing
        // 320 px gives 0.8 and counts, while 300 px gives exactly 0.75 and does not. A zero
        // measured height divides by zero in float, so this gives Infinity or NaN rather than
        // throwing.
        return 1.0f * visibleBounds.height() / height > 0.75f;
    }

    private boolean isViewVisible(View v) {
        Rect visibleBounds = new Rect();
        if (!v.getGlobalVisibleRect(visibleBounds)) {
            return false;
        }

        // Any visible pixel is enough here, unlike the three-quarter threshold used for exposure.
        return visibleBounds.height() > 0;
    }

    private void bindSubwayMapView(SubwayMapView subwayMapView, SubwayMapInfo subwayMapInfo, String subwayMapUrl) {
        subwayMapView.update(subwayMapInfo, subwayMapUrl);
        subwayMapView.setSubwayMapClickListener(url -> onSubwayMapItemClick(url));
    }

    private void onSubwayMapItemClick(String subwayMapUrl) {
        ((LineDetailContract.Presenter) presenter).handleSubwayMapClick(subwayMapUrl);
    }

    private void addSubwayMapView(SubwayMapInfo subWayInfo, List<View> cards, String subwayMapUrl) {
        // The map view is built, registered as a lifecycle observer and bound only once. Later
        // calls reuse it and ignore the new info and URL, which keeps the observer from being
        // added twice.
        if (null == subwayMap) {
            subwayMap = new SubwayMapView(this);
            getLifecycle().addObserver(subwayMap.getSubwayView());
            bindSubwayMapView(subwayMap, subWayInfo, subwayMapUrl);
        }
        cards.add(subwayMap);
    }

    private void reportSubwayMapExposure() {
        View view = findChildView(SUBWAY_MAP_INDEX);
        if (null == view) {
            return;
        }
        if (isViewMostlyVisible(view)) {
            if (!isSubwayNetShown) {
                AdStatistics.reportExposure(this, "地铁线网图");
            }
            isSubwayNetShown = true;
        } else {
            isSubwayNetShown = false;
        }
    }

    private String getCardTitle(View clickedView) {
        if (clickedView instanceof LineDetailView) {
            return "线路详情";
        } else if (clickedView instanceof LineGrayMoreView) {
            return "更多服务";
        } else if (clickedView instanceof LineDetailTravelView) {
            return "我的行程";
        } else if (clickedView instanceof LineDetailTravelGrayView) {
            return "我的行程short";
        } else if (clickedView instanceof MultiCompareView) {
            return "多线路对比";
        } else if (clickedView instanceof ArrivalAnalysisHistoryView) {
            return "预计下一班时间";
        } else if (clickedView instanceof LineDetailSale) {
            // The sale card is titled by its label, or by an empty string when no sale info has
            // been set. Unknown views also give an empty string.
            return saleInfo != null ? saleInfo.getLabel() : "";
        } else if (clickedView instanceof WeatherModuleView) {
            return "天气";
        } else if (clickedView instanceof CarShareView) {
            return "青菜拼车";
        } else {
            return "";
        }
    }

    private void reportPopupShown(int state, View clickableView) {
        AdStatistics.reportPopupEvent(this, state == View.VISIBLE ? "出现" : "消失");
    }

    @Override
    public void showActionDialog(String actionUrl, int visibility, int repeatInterval) {
        // Both callbacks report the visibility passed in by the caller, not the dialog's actual
        // state. VISIBLE reports appear, and any other value reports disappear.
        LineActionDialog actionDialog = new LineActionDialog(this, actionUrl, clickableView -> reportPopupShown(visibility, clickableView));
        actionDialog.setYOffset(20);
        actionDialog.setOnShowListener(dialog -> reportDialogShown(visibility, dialog));
        getPageState().showDialog(actionDialog);
    }

    private void reportDialogShown(int visibility, DialogInterface dialog) {
        AdStatistics.reportDialogEvent(this, visibility == View.VISIBLE ? "出现" : "消失");
    }

    @Override
    public void showDestSelect(List<StationEntity> stations, int currentStationSn, int lineDirection, boolean isDestChosen, BusEntity bus) {
        final BaseDialog dialog = new BaseDialog(this, R.style.V4_BOTTOM_Dialog);

        final DestSelect destSelect = new DestSelect(this);
        destSelect.setCloseListener(closeView -> dismissDialogOnClick(dialog, closeView));
        // With no bus, 0 is passed as its station order.
        destSelect.update(stations, currentStationSn, lineDirection, bus != null ? bus.getStationOrder() : 0, isDestChosen);

        destSelect.setItemClickListener(stationEntity -> onDestStationSelected(dialog, currentStationSn, bus, stationEntity));
        dialog.setContentView(destSelect);
        final Window window = dialog.getWindow();
        // If the dialog has no window it is never shown, and the listeners set above go unused.
        if (null == window) return;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setOnShowListener(d -> showDestSelectOnShow(destSelect, d));
        dialog.show();
    }

    private static void dismissDialogOnClick(BaseDialog dialog, View v) {
        dialog.dismiss();
    }

    private void onDestStationSelected(BaseDialog dialog, int currentStationSn, BusEntity bus, StationEntity stationEntity) {
        // The dialog closes on every tap, including taps on stations that are then rejected.
        // Stations at or before the current station are ignored.
        dialog.dismiss();
        if (stationEntity.getOrder() <= currentStationSn) {
            return;
        }
        // the destination may not lie before the bus's own station
        if (bus != null && bus.getStationOrder() > stationEntity.getOrder()) {
            return;
        }
        ((LineDetailContract.Presenter) presenter).selectDestStation(stationEntity);
        AdStatistics.reportDestChosen(this);
    }

    private static void showDestSelectOnShow(final DestSelect destSelect, DialogInterface d) {
        // The refresh is posted so it runs after the list view is laid out. Any exception it
        // throws is printed and swallowed so the dialog stays open.
        destSelect.post(() -> refreshDestSelect(destSelect));
    }

    private static void refreshDestSelect(DestSelect destSelect) {
        try {
            destSelect.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleAdClose(AdWrapper g) {
        // An interactive ad on a resumed page first goes through the network check. Cancelling
        // that check leaves the dialog open and records no click.
        if (g.isInteractive() && isFireflyResumed()) {
            NetworkGuard networkGuard = new NetworkGuard(getContextActivity());
            networkGuard.checkNetworkThen(new NetworkGuard.NetworkCallback() {
                @Override
                public void onConfirm() {
                    if (null != adPopupView) {
                        // The dialog is dismissed before the click is performed, and the click is
                        // reported only when a popup binder exists.
                        if (adDialog.isAdded()) {
                            adDialog.dismissAllowingStateLoss();
                        }
                        adPopupView.performAdClick();
                        AdStatsUtil.reportAdClick(LineDetailActivity.this, ((LineDetailContract.Presenter) presenter).getAdParams(), null, null);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            if (null != adPopupView) {
                if (adDialog.isAdded()) {
                    adDialog.dismissAllowingStateLoss();
                }
                adPopupView.performAdClick();
                AdStatsUtil.reportAdClick(this, ((LineDetailContract.Presenter) presenter).getAdParams(), null, null);
            }
        }
    }

    private void closeAdIfNeeded() {
        final AdWrapper ad = currentAd;
        // Only an ad that was loaded and never clicked is closed. The type branches mirror those
        // used in onAdLoaded to show it.
        if (ad != null && ad.isLoaded() && !ad.isClicked()) {
            if (ad.isTTExpressAdAlt() && ad.getAdStyle() != 302) {
                closeTtExpressAd((TTNativeExpressAd) ad.getAdObject());
            } else if (ad.isTTFullScreenVideoAd()) {
                ChelaileApplication.getInstance().resetActivityTracking();
            } else if (ad.isKsInterstitialAd()) {
                closeKsInterstitialAd((KsInterstitialAd) ad.getAdObject());
            } else if (ad.isUnifiedInterstitialAd()) {
                ((UnifiedInterstitialAD) ad.getAdObject()).close();
            } else if (!ad.isExpressInterstitialAd()) {
                if (adDialog != null) {
                    adDialog.dismissAllowingStateLoss();
                }
            }
        }
    }

    private void scheduleAdRefresh(AdWrapper ad) {
        // Any earlier timer is removed first, so at most one auto-close callback is pending. The
        // delay is taken straight from the ad in milliseconds.
        adHandler.removeCallbacks(adDismissRunnable);
        if (ad.hasInterstitialAutoClose()) {
            adHandler.postDelayed(adDismissRunnable, ad.getInterstitialAutoCloseMs());
        }
    }

    @Override
    public void onAdLoaded(final AdWrapper ad, Drawable adImage, final AdConfig adConfig) {
        if (null == ad) {
            return;
        }

        // When the page is not resumed, the ad is marked loaded without being shown, currentAd
        // stays unchanged, and the next ad is requested at once.
        if (!isFireflyResumed()) {
            ad.setStateLoaded();
            ((LineDetailContract.Presenter) presenter).requestNextAd();
            return;
        }
        currentAd = ad;
        if (adDialog == null) {
            adDialog = new AdDialog();
        }
        // SDK-rendered ad types are checked before the generic dialog path. Style 302 is kept out
        // of the alternate TT express branch so it falls through to the dialog.
        if (ad.isKsInterstitialAd()) {
            showKsAd(ad);
        } else if (ad.isTTFullScreenVideoAd()) {
            showFullScreenVideoAd(ad);
        } else if (ad.isTTExpressAdAlt() && ad.getAdStyle() != 302) {
            showTtExpressAd(ad);
        } else if (ad.isUnifiedInterstitialAd()) {
            ((UnifiedInterstitialAD) ad.getAdObject()).show(this);
        } else if (ad.isExpressInterstitialAd()) {
            ((ExpressInterstitialAd) ad.getAdObject()).show();
        } else if (ad.isGMInterstitialFullAd()) {
            showGmAd(ad);
        } else if (!(ad.getAdStyle() == 302 || ad.getAdStyle() == 301 || ad.isVideoAd()) && (null == adImage || TextUtils.isEmpty(ad.getDesc()))) {
            ad.setStateFailed();
            ((LineDetailContract.Presenter) presenter).requestNextAd();
        } else {
            adDialog.setEventListener(new AdEventListener() {
                @Override
                public void onAdSkip() {
                    ((LineDetailContract.Presenter) presenter).onAdCancelled(ad);
                }

                @Override
                public void onAdClose() {
                    ((LineDetailContract.Presenter) presenter).onAdCancelled(ad);
                }

                @Override
                public void onAdShow(AdWrapper g) {
                    // The `!ad.isLoaded()` guard makes binding, the auto-close timer and the show
                    // report run once per ad, even if show fires again.
                    if (!g.isNativeExpressADView() && !g.isExpressInterstitialAd() && !g.isTTNativeExpressAd() && !ad.isLoaded()) {
                        ad.setLoaded(true);
                        ad.setStateIdle();
                        if (null == adPopupView) {
                            adPopupView = new AdViewBinder(LineDetailActivity.this, adPresenter);
                        }
                        adPopupView.bindAd(ad, adDialog.getAdContainer());
                        adPopupView.showAd();

                        scheduleAdRefresh(ad);

                        AdStatsUtil.reportAdShow(LineDetailActivity.this, ((LineDetailContract.Presenter) presenter).getAdParams());
                    }
                }

                @Override
                public void onAdClick(AdWrapper g) {
                    if (!g.isNativeExpressADView() && !g.isNativeUnifiedADData()) {
                        // Source types 0, 10 and 18 skip the brand click handler and use
                        // handleAdClose instead.
                        if (g.isAdSourceOne() && (g.getAdEntity() != null) && (g.getAdEntity().getSourceType() != 0) && (g.getAdEntity().getSourceType() != 10) && (g.getAdEntity().getSourceType() != 18)) {
                            AdClickHandler<BrandAd> clickHandler = new AdClickHandler<>(LineDetailActivity.this, ReferFactory.ofFloatAd());
                            clickHandler.setListener(new AdClickHandler.ClickListener<BrandAd>() {
                                @Override
                                protected void onPreClick(BrandAd brandAd) {
                                    // The dialog is dismissed both before and after the click
                                    // handler runs. The isAdded check makes the second call a
                                    // no-op when the first one already removed it.
                                    if (adDialog != null && adDialog.isAdded()) {
                                        adDialog.dismissAllowingStateLoss();
                                    }
                                }

                                @Override
                                protected void onPostClick(BrandAd brandAd) {
                                    if (adDialog != null && adDialog.isAdded()) {
                                        adDialog.dismissAllowingStateLoss();
                                    }
                                }
                            });
                            clickHandler.onAdClick(resolveBrandClick(g, adConfig));
                        } else {
                            handleAdClose(g);
                        }
                    }
                }

                @Override
                public void onAdDismiss() {
                }

                @Override
                public void onAdFailed(String s) {
                }
            });
            // Any dialog still showing a previous ad is dismissed before the presenter is handed
            // the new one.
            if (adDialog.isAdded()) {
                adDialog.dismissAllowingStateLoss();
            }
            ((LineDetailContract.Presenter) presenter).onAdReady(ad, adImage, adConfig);
        }
    }

    @Override
    public void updateAd(AdWrapper ad, Drawable adImage, AdConfig adConfig) {
        // The field is read once into a local. Nothing happens until onAdLoaded has created the
        // dialog on a resumed page.
        AdDialog adDialog = this.adDialog;
        if (adDialog != null) {
            adDialog.handleAd(ad, adImage, adConfig, this);
        }
    }
}
