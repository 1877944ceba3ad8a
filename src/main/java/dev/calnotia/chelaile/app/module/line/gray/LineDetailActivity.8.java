package dev.calnotia.chelaile.app.module.line.gray;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.chelaile.app.ad.AdMonitor;
import dev.calnotia.chelaile.app.ad.data.AdContainer;
import dev.calnotia.chelaile.app.ad.widget.AdaptiveAdView;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.app.core.dialog.CommonDialog;
import dev.calnotia.chelaile.app.core.holder.AppCoreHolder;
import dev.calnotia.chelaile.app.dialog.LoadingDialog2;
import dev.calnotia.chelaile.app.module.AdNavigator;
import dev.calnotia.chelaile.app.module.guide.LineDetailGrayGuide;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.line.busboard.MorePredictionPop;
import dev.calnotia.chelaile.app.module.line.compare.CompareContract;
import dev.calnotia.chelaile.app.module.line.compare.CompareStatistics;
import dev.calnotia.chelaile.app.module.line.compare.MultiCompareView;
import dev.calnotia.chelaile.app.module.line.dialog.LineSettingDialog;
import dev.calnotia.chelaile.app.module.line.dialog.LineTipDialog;
import dev.calnotia.chelaile.app.module.line.gray.widget.ActionPop;
import dev.calnotia.chelaile.app.module.line.gray.widget.CarShareView;
import dev.calnotia.chelaile.app.module.line.gray.widget.DetailFloatView;
import dev.calnotia.chelaile.app.module.line.gray.widget.LineDetailSubWayView;
import dev.calnotia.chelaile.app.module.line.gray.widget.RealtimeDismissDialog;
import dev.calnotia.chelaile.app.module.line.gray.widget.SubwayMapView;
import dev.calnotia.chelaile.app.module.line.history.ArrivalAnalysisHistoryView;
import dev.calnotia.chelaile.app.module.line.realtime.SpecialStationItem;
import dev.calnotia.chelaile.app.module.line.view.DetailPageLoader;
import dev.calnotia.chelaile.app.module.line.view.LineDetailSale;
import dev.calnotia.chelaile.app.module.line.view.LineDetailTravelGrayView;
import dev.calnotia.chelaile.app.module.line.view.LineDetailTravelView;
import dev.calnotia.chelaile.app.module.line.view.LineEnhancedSwipeRefreshLayout;
import dev.calnotia.chelaile.app.module.transit.helper.TransitIntentHelper;
import dev.calnotia.chelaile.app.module.travel.view.ObservableVerticalScrollView;
import dev.calnotia.chelaile.app.module.web.WebLauncher;
import dev.calnotia.chelaile.app.stat.event.AdStatistics;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.kpi.anchor.ErrorReporter;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.kpi.report.KpiReporter;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.CarShareInfo;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.LineSaleEntity;
import dev.calnotia.chelaile.sdk.query.api.OpPosEntity;
import dev.calnotia.chelaile.sdk.query.api.OperateInfo;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.WeatherInfo;
import dev.calnotia.chelaile.support.toolbox.WeakHandler;
import dev.calnotia.chelaile.support.widget.pullrefresh.EnhancedSwipeRefreshLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Line detail screen. It builds the module cards, shows the line dialogs and popups, and reports
 * module exposure statistics both for the first screen and while scrolling.
 */
public class LineDetailActivity extends BasePresenterActivity implements CompareContract.LineCompareCallback,
        LineDetailMvp.LineDetailContract,
        ObservableVerticalScrollView.OnScrollChangedListener,
        EnhancedSwipeRefreshLayout.OnRefreshListener {

    private LinearLayout mLlContentView;
    private int mFabTransY;
    private boolean mHasLoadData;
    private DetailFloatView mDetailFloatView;
    private ImageView mRefreshAnim;
    private TextView mTvTitle;
    private ActionPop mActionPop;
    private Runnable mPendingTask;
    private String mLineId;
    private DetailPageLoader mPageLoader;
    private LoadingDialog2 mLoadingDialog;
    private boolean mPopShow;
    private boolean mForChild;
    //接车分析是否展示
    private boolean mArriveShow;
    //运营广告是否展示
    private boolean mAdShow;
    //打车是否展现
    private boolean mCarShareShow;
    private CarShareView mCarShareView;
    private boolean mFirstScreenReported;
    //天气是否展示
    private boolean mWeatherShow;
    /**
     * Compared with a module's global bottom edge in createReportEntity, to tell whether the
     * module reaches past this height.
     */
    private int mHeight;
    private LineSaleEntity mLineSale;
    // view
    private ViewGroup mActionBarContainer;
    private LineDetailGrayGuide mGuide;
    private MorePredictionPop mMorePredictionPop;
    private FavoriteTipDialog mFavoriteTip;
    private ModuleExposureHolder mPageGuidHolder;
    private DialogController mControlHolder;
    // dialog
    private CommonDialog mNotificationPermissionDialog;
    private RealtimeDismissDialog mRealtimeDismissDialog;
    private LineEnhancedSwipeRefreshLayout mSrlRefresh;
    // AdView
    private AdaptiveAdView mAdAdaptiveAdView;
    private ObservableVerticalScrollView mScrollView;
    /**
     * Walked in order by collectFirstScreenStatistics, so the first module in this list that is
     * not fully shown becomes the "first hidden" one.
     */
    private final List<View> mModuleViews = new ArrayList<>();
    private View.OnLayoutChangeListener mLayoutChangeListener;
    private boolean mIsAllGray;
    private WeakHandler mHandler;
    /**
     * Filled from the first-screen snapshot. Key 2 is the arrival analysis view, 3 a travel view,
     * 4 the compare view and 9 the car share view. Only the first entry per key is kept.
     */
    private final Map<Integer, ReportEntity> reportMap;

    //接车分析曝光
    private void reportArrivalHistoryExposure() {
        // Same key under which collectFirstScreenStatistics stores the ArrivalAnalysisHistoryView
        // snapshot.
        Integer arriveKey = 2;
        View arrivalAnalysisView = findModuleView(2);
        if (arrivalAnalysisView != null) {
            if (isMostlyVisible(arrivalAnalysisView)) {
                // Reports once each time the view becomes mostly visible. The flag is cleared when
                // it scrolls out, so scrolling back reports again.
                if (!mArriveShow) {
                    boolean containsKey = reportMap.containsKey(arriveKey);
                    String isShown = "\u5426";
                    ReportEntity reportEntity;
                    String isFirstHidden;
                    String visibleRatio;
                    if (containsKey && (reportEntity = reportMap.get(arriveKey)) != null) {
                        isShown = reportEntity.getShown();
                        isFirstHidden = reportEntity.getFirstHidden();
                        visibleRatio = reportEntity.getVisibleRatio();
                    } else {
                        isFirstHidden = "0";
                        visibleRatio = "\u5426";
                    }
                    CompareStatistics.reportExposure(this,
                            ((ArrivalAnalysisHistoryView) arrivalAnalysisView).hasReference() ? "\u5230\u7ad9\u65f6\u523b"
                            : "\u6682\u65e0\u53c2\u8003", isShown, isFirstHidden, visibleRatio);
                }
                mArriveShow = true;
            } else {
                mArriveShow = false;
            }
        }
    }

    //运营广告曝光
    private void reportSaleExposure() {
        View saleView = findModuleView(7);
        if (saleView != null) {
            if (isMostlyVisible(saleView)) {
                // One sale report is sent per operate info, and only on the transition into
                // visibility.
                if (!mAdShow) {
                    LineSaleEntity lineSale = this.mLineSale;
                    // A null or empty info list sends nothing, but the visibility flag is still
                    // set.
                    if (lineSale != null && lineSale.getOperateInfos() != null && !this.mLineSale.getOperateInfos().isEmpty()) {
                        for (OperateInfo info : this.mLineSale.getOperateInfos()) {
                            AdStatistics.reportSaleShow(this, "" + info.getId(), info.getTitle(), info.getDesc());
                        }
                    }
                }
                mAdShow = true;
            } else {
                mAdShow = false;
            }
        }
    }

    //打车曝光
    private void reportCarShareExposure() {
        Integer carShareKey = 9;
        View carShareView = findModuleView(9);
        if (carShareView != null) {
            if (isMostlyVisible(carShareView)) {
                if (!mCarShareShow) {
                    boolean containsKey = reportMap.containsKey(carShareKey);
                    String notAvailable = "0";
                    String isShown = "\u5426";
                    ReportEntity reportEntity;
                    String isFirstHidden;
                    String visibleRatio;
                    if (containsKey && (reportEntity = reportMap.get(carShareKey)) != null) {
                        isShown = reportEntity.getShown();
                        isFirstHidden = reportEntity.getFirstHidden();
                        visibleRatio = reportEntity.getVisibleRatio();
                    } else {
                        isFirstHidden = "0";
                        visibleRatio = "\u5426";
                    }
                    // A reporting failure is printed and swallowed. The visibility flag below is
                    // still updated.
                    try {
                        AdStatistics.reportCarShareShow(this, ((CarShareView) carShareView).isAvailable() ? "1" : notAvailable,
                                isShown, isFirstHidden, visibleRatio);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mCarShareShow = true;
            } else {
                mCarShareShow = false;
            }
        }
    }

    //页面滑动后统计最后一个可见的模块
    private void reportLastVisibleCard() {
        // Only runs after scrolling. Children are walked from the bottom, so the lowest
        // mostly-visible non-ad card is reported.
        if (mScrollView.getScrollY() > 0) {
            for (int i = mLlContentView.getChildCount() - 1; i >= 0; i--) {
                View view = mLlContentView.getChildAt(i);
                if (!(view instanceof AdContainer) && isMostlyVisible(view)) {
                    AdStatistics.reportLastVisibleCard(this, getCardTitle(view));
                    return;
                }
            }
        }
    }

    public void addSaleView(LineSaleEntity lineSale, List<View> views, int mode) {
        LineDetailSale sale = new LineDetailSale(this);
        sale.setNextClickListener(saleEntity -> onSaleNextClick(saleEntity));
        sale.setBuyClickListener(info -> onSaleBuyClick(info));
        bindSaleView(sale, lineSale, mode);
        views.add(sale);
        getExposureHolder().register(sale, getCardTitle(sale));
    }

    private void onSaleNextClick(LineSaleEntity lineSale) {
        ((LineDetailMvp.LineDetailPresenter) presenter).nextSale(lineSale);
    }

    private void onSaleBuyClick(OperateInfo info) {
        ((LineDetailMvp.LineDetailPresenter) presenter).buySale(info);
    }

    public void bindSaleView(LineDetailSale sale, LineSaleEntity lineSale, int mode) {
        // Stored even when mode is 0, so sale exposure reports use the latest entity. In mode 0
        // the view's visibility and content are left as they are.
        this.mLineSale = lineSale;
        if (mode == 0) {
            return;
        }
        if (lineSale.getOperateInfos() != null && !lineSale.getOperateInfos().isEmpty()) {
            sale.setVisibility(View.VISIBLE);
            sale.bind(lineSale);
        } else {
            sale.setVisibility(View.GONE);
        }
    }

    private void addWeatherView(List<View> views) {
        WeatherModuleView weatherView = new WeatherModuleView(this);
        // Starts empty. updateWeather fills the same instance later through findModuleView(8).
        weatherView.update(null);
        weatherView.setClickListener(weatherInfo -> onWeatherClick(weatherInfo));
        views.add(weatherView);
        getExposureHolder().register(weatherView, getCardTitle(weatherView));
    }

    private void onWeatherClick(WeatherInfo weatherInfo) {
        AdStatistics.reportModuleClick(this, "\u5929\u6c14");
        if (weatherInfo != null && !TextUtils.isEmpty(weatherInfo.getUrl())) {
            new WebLauncher().setUrl(weatherInfo.getUrl()).setRefer(ReferFactory.createLineDetailRefer()).setOpenType(0)
                    .launch(this);
        }
    }

    @Override
    public void updateWeather(WeatherInfo weatherInfo) {
        try {
            // The cast assumes module 8 is a WeatherModuleView. A ClassCastException here is
            // printed and ignored.
            WeatherModuleView weatherView = (WeatherModuleView) findModuleView(8);
            if (weatherView != null) {
                weatherView.update(weatherInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addCarShareView(CarShareInfo carShareInfo, List<View> views) {
        // A single CarShareView is reused across rebuilds. Its listener is attached only on first
        // creation, while data and exposure registration are applied on every call.
        if (this.mCarShareView == null) {
            (this.mCarShareView = new CarShareView(this)).setListener(new CarShareView.OnCarShareListener() {
                @Override
                public void onEntryClick() {
                    TransitIntentHelper.openCarShare(LineDetailActivity.this, 310);
                }

                @Override
                public void onMoreClick() {
                    TransitIntentHelper.openCarShare(LineDetailActivity.this, 320);
                }

                @Override
                public void onLinkClick(String url) {
                    AdNavigator.openLink(LineDetailActivity.this, url);
                }
            });
        }
        this.mCarShareView.setData(carShareInfo);
        views.add(this.mCarShareView);
        ModuleExposureHolder exposureHolder = getExposureHolder();
        CarShareView carShareView = this.mCarShareView;
        exposureHolder.register(carShareView, getCardTitle(carShareView));
    }

    //首屏曝光统计，页面已滑动时不再统计
    private void scheduleFirstScreenStatistics() {
        // Once the page has been scrolled, the first-screen snapshot is skipped for good, because
        // positions no longer reflect the first screen.
        if (mFirstScreenReported) {
            return;
        }
        if (mScrollView.getScrollY() > 0) {
            mFirstScreenReported = true;
            return;
        }
        // Posted to the content view's queue so that measured heights and positions are read after
        // the current work, not mid-layout.
        mLlContentView.post(() -> collectFirstScreenStatistics());
    }

    private void collectFirstScreenStatistics() {
        try {
            //首屏中第一个未充分展示的模块
            View firstHiddenView = null;
            for (View moduleView : mModuleViews) {
                int measuredHeight = moduleView.getMeasuredHeight();
                // Modules measured at 0 or 1 px are treated as not shown. They are neither
                // considered for "first hidden" nor recorded in reportMap.
                if (measuredHeight != 0) {
                    boolean hidden = true;
                    if (measuredHeight == 1) {
                        continue;
                    }
                    if (firstHiddenView == null) {
                        Rect rect = new Rect();
                        boolean globalVisibleRect = moduleView.getGlobalVisibleRect(rect);
                        int headerOffset = getHeaderOffset();
                        // A module counts as shown only if its visible height, minus the header
                        // offset, is at least 52dp. For example, at 3x density it needs 156px.
                        if (globalVisibleRect && rect.height() - headerOffset >= getMinVisibleHeight()) {
                            hidden = false;
                        }
                        if (hidden) {
                            firstHiddenView = moduleView;
                        }
                    }
                    // Both travel view types share key 3. Other module types not listed below are
                    // skipped.
                    if (!(moduleView instanceof LineDetailTravelView) && !(moduleView instanceof LineDetailTravelGrayView)) {
                        if (moduleView instanceof MultiCompareView) {
                            if (reportMap.containsKey(4)) {
                                continue;
                            }
                            reportMap.put(4, createReportEntity(moduleView, measuredHeight));
                            continue;
                        }
                        if (moduleView instanceof ArrivalAnalysisHistoryView) {
                            if (reportMap.containsKey(2)) {
                                continue;
                            }
                            reportMap.put(2, createReportEntity(moduleView, measuredHeight));
                            continue;
                        }
                        if (moduleView instanceof CarShareView && !reportMap.containsKey(9)) {
                            reportMap.put(9, createReportEntity(moduleView, measuredHeight));
                        }
                        continue;
                    }
                    if (reportMap.containsKey(3)) {
                        continue;
                    }
                    reportMap.put(3, createReportEntity(moduleView, measuredHeight));
                }
            }
            // Only the first hidden module gets its flag set. A null firstHiddenView falls into
            // the branches below without matching anything except the else branch.
            if (!(firstHiddenView instanceof LineDetailTravelView) && !(firstHiddenView instanceof LineDetailTravelGrayView)) {
                if (firstHiddenView instanceof MultiCompareView) {
                    reportMap.get(4).setFirstHidden("\u662f");
                } else if (firstHiddenView instanceof ArrivalAnalysisHistoryView) {
                    reportMap.get(2).setFirstHidden("\u662f");
                } else if (firstHiddenView instanceof CarShareView) {
                    reportMap.get(9).setShown("\u662f");
                }
            } else {
                reportMap.get(3).setFirstHidden("\u662f");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //曝光计算时扣除的顶部高度
    private int getHeaderOffset() {
        View view = findModuleView(5);
        // 100dp is subtracted only when module 5 is absent or measured at 1 px; otherwise the
        // offset is 0.
        return (view == null || view.getMeasuredHeight() == 1 ? 0 : 1) == 0
                ? DimenUtils.dp2px(this, 100) : 0;
    }

    private int getMinVisibleHeight() {
        return DimenUtils.dp2px(this, 52);
    }

    private ReportEntity createReportEntity(View view, int measuredHeight) {
        Rect rect = new Rect();
        boolean globalVisibleRect = view.getGlobalVisibleRect(rect);
        ReportEntity reportEntity = new ReportEntity();
        int headerOffset = getHeaderOffset();
        // Marked as not shown only when the module extends to or past mHeight and less than 3/4 of
        // it is visible. For example, with a height of 400 and 250 visible, 250 is below 300, so
        // it is not shown.
        reportEntity.setShown((rect.bottom + headerOffset >= mHeight
                && !(rect.height() - headerOffset >= view.getMeasuredHeight() * 3.0F / 4.0F) ? 0 : 1) != 0
                && globalVisibleRect ? "\u662f" : "\u5426");
        // Visible height after the offset, divided by the measured height. For example, (320 - 20)
        // / 400 gives "0.75". The value is "0.0" when no part is on screen.
        reportEntity.setVisibleRatio(globalVisibleRect ? "" + (rect.height() - headerOffset) * 1.0F / measuredHeight : "0.0");
        return reportEntity;
    }

    //天气曝光
    private void reportWeatherExposure() {
        View weatherView = findModuleView(8);
        if (weatherView != null) {
            if (isMostlyVisible(weatherView)) {
                if (!mWeatherShow) {
                    AdStatistics.reportWeatherShow(this);
                }
                mWeatherShow = true;
            } else {
                mWeatherShow = false;
            }
        }
    }

    private void showNotificationPermissionDialog() {
        // The dialog is built once and reused. The show listener reports on every display, not
        // only the first.
        if (mNotificationPermissionDialog == null) {
            (mNotificationPermissionDialog = new CommonDialog(this))
                    .setContent(getString(R.string.cll_line_detail_gray_noti_per_tip_content));
            mNotificationPermissionDialog.setNegativeText(getString(R.string.cll_line_detail_gray_noti_per_tip_btn_neg));
            mNotificationPermissionDialog.setPositiveText(getString(R.string.cll_line_detail_gray_noti_per_tip_btn_pos));
            mNotificationPermissionDialog.setNegativeColor(ContextCompat.getColor(this, R.color.ygkj_c7_5));
            mNotificationPermissionDialog.setPositiveColor(ContextCompat.getColor(this, R.color.ygkj_c_ff0076FF));
            mNotificationPermissionDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onPositiveClick() {
                    AdStatistics.reportNotificationPermissionClick(LineDetailActivity.this, "\u53bb\u5f00\u542f");
                    CllRouter.routeToAppPushSetting(LineDetailActivity.this, 300);
                }

                @Override
                public void onNegativeClick() {
                    LineDetailActivity activity = LineDetailActivity.this;
                    // Declining shows the failure message and tells the presenter, so the pending
                    // action does not proceed.
                    activity.showMessage(activity.getString(R.string.cll_line_detail_alarm_fail));
                    ((LineDetailMvp.LineDetailPresenter) LineDetailActivity.this.presenter).onNotificationPermissionDenied();
                    AdStatistics.reportNotificationPermissionClick(LineDetailActivity.this, "\u6682\u4e0d\u5f00\u542f");
                }
            });
            mNotificationPermissionDialog.setOnShowListener(dialog -> onNotificationPermissionDialogShown(dialog));
        }
        getDialogController().show(mNotificationPermissionDialog);
    }

    private void onNotificationPermissionDialogShown(DialogInterface dialog) {
        AdStatistics.reportNotificationPermissionShow(this);
    }

    @Override
    public void showRealtimeDismissDialog() {
        RealtimeDismissDialog dismissDialog = this.mRealtimeDismissDialog;
        // Not stacked while one is already showing. Otherwise a new dialog replaces the field each
        // time.
        if (dismissDialog != null && dismissDialog.isShowing()) {
            return;
        }
        (this.mRealtimeDismissDialog = new RealtimeDismissDialog(this, true))
                .setOnPositiveListener(checked -> onRealtimeDialogPositive(checked));
        this.mRealtimeDismissDialog.setOnNegativeListener(checked -> onRealtimeDialogNegative(checked));
        getDialogController().show(this.mRealtimeDismissDialog);
    }

    private void onRealtimeDialogPositive(Boolean checked) {
        ((LineDetailMvp.LineDetailPresenter) presenter).refreshRealtime();
        if (checked) {
            ((LineDetailMvp.LineDetailPresenter) presenter).applyRealtimeReminder();
        }
    }

    private void onRealtimeDialogNegative(Boolean checked) {
        // Declining still applies the reminder if the box was ticked.
        if (checked) {
            ((LineDetailMvp.LineDetailPresenter) presenter).applyRealtimeReminder();
        }
    }

    @Override
    public void showLineSettingDialog(String content) {
        LineSettingDialog settingDialog = new LineSettingDialog(this);
        settingDialog.setContent(content);
        settingDialog.setListener(new LineSettingDialog.OnOptionChangeListener() {
            @Override
            public void onFirstOptionChanged(boolean checked) {
                ((LineDetailMvp.LineDetailPresenter) LineDetailActivity.this.presenter).setFirstOption(checked);
            }

            @Override
            public void onSecondOptionChanged(boolean checked) {
                ((LineDetailMvp.LineDetailPresenter) LineDetailActivity.this.presenter).setSecondOption(checked);
            }
        });
        getDialogController().show(settingDialog);
    }

    @Override
    public void showLineTipDialog(String content) {
        LineTipDialog tipDialog = new LineTipDialog(this);
        tipDialog.setContent(content);
        getDialogController().show(tipDialog);
    }

    @Override
    protected OptionalParam getOptionalParam() {
        Intent intent = getIntent();
        // Adds lineState only when the intent carries a line; otherwise the parent's parameters
        // are used.
        if (intent != null) {
            LineEntity entity = LineIntentHelper.getLine(intent);
            if (entity != null) {
                OptionalParam param = new OptionalParam();
                param.put("lineState", Integer.valueOf(entity.getLineState()));
                return param;
            }
        }
        return super.getOptionalParam();
    }

    @Override
    protected void onAction(String action) {
        ((LineDetailMvp.LineDetailPresenter) presenter).handleAction(action, 2);
    }

    private void showMorePredictionTip(int x, int y) {
        View view = findModuleView(3);
        LineDetailTravelView travelView;
        if (view instanceof LineDetailTravelView) {
            travelView = (LineDetailTravelView) view;
        } else {
            travelView = null;
        }
        // The tip is shown only for a travel view that has more predictions and is expanded. In
        // every other case the pop is hidden.
        if (travelView != null && travelView.hasMorePrediction() && !travelView.isCollapsed()) {
            // If it was already shown, the method returns without changing the pop's current
            // visibility.
            if (AppPreferences.getInstance(this).isMorePredictionTipShown()) {
                return;
            }
            if (AppPreferences.getInstance(this)
                    .hasShownMorePredictionTip(AppCoreHolder.getInstance(this).getCity().getCityId(),
                            ((LineDetailMvp.LineDetailPresenter) presenter).getCurrentLineId())) {
                return;
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mMorePredictionPop.getLayoutParams();
            // Anchors the pop 29dp above and 31dp left of the given point. For example, at 3x
            // density, y=500 gives topMargin 413.
            layoutParams.topMargin = y - DimenUtils.dp2px(this, 29);
            layoutParams.leftMargin = x - DimenUtils.dp2px(this, 31);
            mMorePredictionPop.setLayoutParams(layoutParams);
            mMorePredictionPop.setVisibility(View.VISIBLE);
            // Marked as shown right away, so the tip appears at most once until the preference is
            // reset.
            AppPreferences.getInstance(this).setMorePredictionTipShown();
            return;
        }
        mMorePredictionPop.setVisibility(View.GONE);
    }

    @Override
    public void showFavoriteTip(String content, boolean checked) {
        // The dialog is created once. Content and checked state are refreshed before every show.
        if (mFavoriteTip == null) {
            mFavoriteTip = new FavoriteTipDialog(this, new FavoriteTipDialog.Callback() {
                @Override
                public void onConfirm() {
                    ((LineDetailMvp.LineDetailPresenter) LineDetailActivity.this.presenter).onFavoriteTipConfirm();
                }

                @Override
                public void onCancel() {
                    ((LineDetailMvp.LineDetailPresenter) LineDetailActivity.this.presenter).onFavoriteTipCancel();
                }
            });
        }
        mFavoriteTip.setData(content, checked);
        getDialogController().show(mFavoriteTip);
        // The show statistic is split by the checked state passed in.
        if (checked) {
            AdStatistics.reportFavoriteTipShowOn(this);
        } else {
            AdStatistics.reportFavoriteTipShowOff(this);
        }
    }

    public void addSubwayView(LineEntity line, List<StationEntity> stations, List<BusEntity> buses,
            List<List<Road>> roads, int position, boolean enabled, int startOrder, int endOrder,
            LineNoticeEntity notice, OpPosEntity opPos, List<View> views) {
        LineDetailSubWayView subWayView = createSubwayView();
        bindSubwayView(subWayView, line, stations, buses, roads, position, enabled, startOrder, endOrder, notice, opPos,
                true);
        views.add(subWayView);
    }

    private LineDetailSubWayView createSubwayView() {
        LineDetailSubWayView view = new LineDetailSubWayView(this);
        view.setChangeDirectionListener(clicked -> onChangeDirection(clicked));
        view.setOnStationClickListener(entity -> onStationClick(entity));
        view.setLineNoticeClickListener(entity -> onLineNoticeClick(view, entity));
        view.setOpPosClickListener(opPos -> onOpPosClick(view, opPos));
        view.setOpPosOnVisibleChangeListener(new SpecialStationItem.OnVisibleChangeListener() {
            @Override
            public void onChange(OpPosEntity opPos, boolean visible) {
                ((LineDetailMvp.LineDetailPresenter) LineDetailActivity.this.presenter).onOpPosVisibleChanged(opPos, visible);
                if (visible) {
                    ((LineDetailMvp.LineDetailPresenter) LineDetailActivity.this.presenter).reportOpPosExposure(opPos);
                }
            }
        });
        view.setPositiveImpressionListener(clicked -> onPositiveImpression((View) clicked));
        view.setNegativeImpressionListener(clicked -> onNegativeImpression((View) clicked));
        view.setLineImpressionCloseListener(clicked -> onLineImpressionClose(view, clicked));
        view.setOnSelectStationPicListener(() -> onSelectStationPic());
        view.setRealTimeListener(entity -> onRealTimeClick(entity));
        return view;
    }

    private void onChangeDirection(View view) {
        ((LineDetailMvp.LineDetailPresenter) presenter).changeDirection();
    }

    private void onStationClick(StationEntity entity) {
        ((LineDetailMvp.LineDetailPresenter) presenter).selectStation(entity);
        // Highlights the station in the map module only when module 13 is a SubwayMapView.
        View view = findModuleView(13);
        if (view instanceof SubwayMapView) {
            ((SubwayMapView) view).highlightStation(entity.getStationId());
        }
    }

    private void onLineNoticeClick(LineDetailSubWayView view, LineNoticeEntity entity) {
        ((LineDetailMvp.LineDetailPresenter) presenter).openLineNotice(entity);
        // The notice state is changed on the view right after the presenter opens the notice.
        view.setLineNoticeState(8);
    }

    private void onOpPosClick(LineDetailSubWayView view, OpPosEntity opPos) {
        // Ad-backed positions go through ad click handling and the KPI click monitor; otherwise
        // the plain link is opened. The presenter is notified in both cases.
        if (opPos.getAdInfo() != null && opPos.getAdInfo().getAdEntity() != null) {
            AdMonitor.handleClick(this, opPos.getAdInfo().getAdEntity(), view.getOpPosClickPoint(),
                    opPos.getAdInfo().getAdEntity().getTargetType(), null);
            KpiReporter.report(opPos.getAdInfo().getKpiParam().getClickMonitor(), ErrorReporter.createAnchor(opPos.getAdInfo()));
        } else {
            AdNavigator.openLink(this, opPos.getLink());
        }
        ((LineDetailMvp.LineDetailPresenter) presenter).onOpPosClicked(opPos);
    }

    private void onPositiveImpression(View view) {
        ((LineDetailMvp.LineDetailPresenter) presenter).submitImpression(true);
    }

    private void onNegativeImpression(View view) {
        ((LineDetailMvp.LineDetailPresenter) presenter).submitImpression(false);
    }

    private void onLineImpressionClose(LineDetailSubWayView view, View closeView) {
        // The impression area is hidden locally before the presenter is told it was closed.
        view.setImpressionVisible(false);
        ((LineDetailMvp.LineDetailPresenter) presenter).closeLineImpression();
    }

    private void onSelectStationPic() {
        ((LineDetailMvp.LineDetailPresenter) presenter).selectStationPic();
    }

    private void onRealTimeClick(StationEntity entity) {
        ((LineDetailMvp.LineDetailPresenter) presenter).refreshRealtime();
        AdStatistics.reportRealTimeClick(this);
    }
}
