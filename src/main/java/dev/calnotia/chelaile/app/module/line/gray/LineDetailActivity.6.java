package dev.calnotia.chelaile.app.module.line.gray;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import dev.calnotia.chelaile.app.ad.AdMonitor;
import dev.calnotia.chelaile.app.ad.data.AdContainer;
import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.app.ad.widget.AdaptiveAdView;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.app.core.BusInfoCache;
import dev.calnotia.chelaile.app.core.dialog.DeleteLineDialog;
import dev.calnotia.chelaile.app.dialog.ImageHintDialog;
import dev.calnotia.chelaile.app.dialog.LoadingDialog2;
import dev.calnotia.chelaile.app.module.AdFloatView;
import dev.calnotia.chelaile.app.module.AdNavigator;
import dev.calnotia.chelaile.app.module.guide.LineDetailGrayGuide;
import dev.calnotia.chelaile.app.module.line.DepartInfo;
import dev.calnotia.chelaile.app.module.line.LineCountDownUtils;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.line.busboard.BusBoardInfo;
import dev.calnotia.chelaile.app.module.line.busboard.BusInfo;
import dev.calnotia.chelaile.app.module.line.busboard.BusInfoViewA;
import dev.calnotia.chelaile.app.module.line.busboard.MorePredictionPop;
import dev.calnotia.chelaile.app.module.line.compare.LineCompareHelper;
import dev.calnotia.chelaile.app.module.line.dialog.AuthorizeDialog;
import dev.calnotia.chelaile.app.module.line.dialog.CommuterGuideDialog;
import dev.calnotia.chelaile.app.module.line.dialog.FeedbackImageDialog;
import dev.calnotia.chelaile.app.module.line.dialog.LoginGuideDialog;
import dev.calnotia.chelaile.app.module.line.gray.widget.CarShareView;
import dev.calnotia.chelaile.app.module.line.adapter.BusClickListener;
import dev.calnotia.chelaile.app.module.line.realtime.SpecialStationItem;
import dev.calnotia.chelaile.app.module.line.view.LineEnhancedSwipeRefreshLayout;
import dev.calnotia.chelaile.app.module.line.view.LineShareDialog;
import dev.calnotia.chelaile.app.module.line.view.LineTipsDialog;
import dev.calnotia.chelaile.app.module.travel.view.ObservableVerticalScrollView;
import dev.calnotia.chelaile.app.module.user.account.UserSession;
import dev.calnotia.chelaile.app.module.user.login.LoginActivity;
import dev.calnotia.chelaile.app.statistics.event.AdStatistics;
import dev.calnotia.chelaile.app.util.LineNameUtils;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.design.toast.Toaster;
import dev.calnotia.chelaile.kpi.anchor.AnchorFactory;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.report.KpiReporter;
import dev.calnotia.chelaile.lib.login.LoginUtils;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.query.api.BusArrivalEntity;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.LoginGuideEntity;
import dev.calnotia.chelaile.sdk.query.api.OpPosEntity;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.support.toolbox.WeakHandler;
import dev.calnotia.chelaile.support.widget.pullrefresh.EnhancedSwipeRefreshLayout;
import dev.calnotia.chelaile.support.widget.pullrefresh.PullRefreshHeader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Line detail screen. It is the view side of LineDetailContract: dialogs, loading state and
 * detail-view wiring forward user actions to the presenter and record statistics.
 */
public class LineDetailActivity extends BasePresenterActivity<LineDetailContract.IPresenter>
        implements LineCompareHelper.Callback, LineDetailContract.IView,
        ObservableVerticalScrollView.OnScrollChangedListener, EnhancedSwipeRefreshLayout.OnRefreshListener {

    private LinearLayout contentLayout;
    private FrameLayout bottomFrame;
    private FrameLayout collapsedPanel;
    private ValueAnimator panelAnimator;
    private ObjectAnimator animator;
    private int headerOffset;
    private AdFloatView adFloatView;
    private ValueAnimator floatShowAnimator;
    private ValueAnimator floatHideAnimator;
    private int screenHeight;
    private AdContainer adContainer;
    private ValueAnimator adShowAnimator;
    private ValueAnimator adHideAnimator;
    private boolean hasLoaded;
    private String lineId;
    private LineTipsDialog alarmView;
    private boolean guideShown;
    private CarShareView carShareView;
    private int lastScrollY;
    private ViewGroup actionBarContainer;
    private ImageView alarmIcon;
    private LineDetailGrayGuide grayGuide;
    private MorePredictionPop morePredictionPop;
    private boolean carShareReported;
    private SplashManager adHelper;
    private boolean adLoaded;
    private ActivityResultLauncher<Intent> resultLauncher;
    public LoadingDialog2 progressDialog;
    private LineEnhancedSwipeRefreshLayout swipeRefreshLayout;
    private PullRefreshHeader refreshHeader;
    private AdaptiveAdView adaptiveAdView;
    private ImageView anchorImageView;
    private ObservableVerticalScrollView scrollView;
    private boolean hasBottomInset = false;
    private final List<String> feedbackOptions = new ArrayList<>();
    private WeakHandler handler;
    private final Map<Integer, ExposureItem> impressionMap;

    @Override
    public void showLineTipsDialog(String content) {
        AdStatistics.onLineTipsDialogShown(this);
        // A new tips dialog is created on every call. alarmView holds only the most recent one.
        alarmView = new LineTipsDialog(this);
        alarmView.setCallback(new LineTipsDialog.Callback() {
            @Override
            public void onConfirm() {
                presenter.onLineTipsConfirm();
            }

            @Override
            public void onCancel() {
                presenter.onLineTipsCancel();
            }
        });
        alarmView.setContent(content);
        alarmView.show();
    }

    public boolean isLoaded() {
        return hasLoaded;
    }

    @Override
    public void showLoginDialog(LoginGuideEntity loginGuideMsg) {
        final LoginGuideDialog dialog = new LoginGuideDialog(this);

        // Closing the dialog or choosing the default avatar both resume the pending presenter
        // action. Choosing login does not; it only routes to the login screen.
        dialog.bind(loginGuideMsg.getContent(), new LoginGuideDialog.Callback() {
            @Override
            public void onClose() {
                presenter.proceedPendingAction();
                dialog.dismiss();

                AdStatistics.onLoginGuideDialogClick(LineDetailActivity.this, "关闭");
            }

            @Override
            public void onLogin() {
                // The login screen is opened for result with request code 260.
                CllRouter.routeToUserLoginForResult(LineDetailActivity.this, 260);
                dialog.dismiss();

                AdStatistics.onLoginGuideDialogClick(LineDetailActivity.this, "立即登录");
            }

            @Override
            public void onUseDefaultAvatar() {
                // The temporary-account preference is written before proceedPendingAction, so the
                // resumed action already sees it.
                AppPreferences.getInstance(LineDetailActivity.this).setUseTempAccount(true);
                presenter.proceedPendingAction();
                dialog.dismiss();
                AdStatistics.onLoginGuideDialogClick(LineDetailActivity.this, "使用默认头像");
            }
        });

        dialog.show();
    }

    @Override
    public void saveFeedbackImage(String imgURL) {
        final FeedbackImageDialog dialog = new FeedbackImageDialog(this);

        dialog.bind(imgURL, new FeedbackImageDialog.Callback() {
            @Override
            public void onConfirm() {
                presenter.proceedPendingAction();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void showShareDialog(final String content) {
        final LineShareDialog dialog = new LineShareDialog(getContextActivity());
        dialog.setCallback(new LineShareDialog.Callback() {
            @Override
            public void onWeChatClick() {
                // When WeChat is not installed, the dialog stays open and a tip is shown, so
                // another share option can still be chosen.
                if (LoginUtils.isWeChatInstalled(getContextActivity())) {
                    presenter.shareToWeChat();
                    dialog.dismiss();
                } else {
                    showTip(getString(R.string.cll_energy_install_WeChat));
                }
            }

            @Override
            public void onOtherClick() {
                presenter.onShareOptionClick(content);
                dialog.dismiss();
            }
        });
        dialog.show();
        // The share-dialog statistic is recorded after show is called.
        AdStatistics.onShareDialogShown(getContextActivity());
    }

    private LoadingDialog2 loadingDialog;

    @Override
    public void showLoading() {
        // A single loading dialog is created lazily and reused. It is dismissed before being shown
        // again, so repeated calls restart it instead of stacking. The message is always set to
        // empty text.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(getContextActivity());
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.setMessage("").show();
    }

    @Override
    public void hideLoading() {
        // hideLoading may run before showLoading ever has, while loadingDialog is still null.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showCommuterDialog() {
        AdStatistics.onCommuterDialogShown(this);

        final CommuterGuideDialog dialog = new CommuterGuideDialog(getContextActivity());
        dialog.setCallback(new CommuterGuideDialog.Callback() {

            @Override
            public void onSetting() {
                CllRouter.routeToCommuterSetting(LineDetailActivity.this);
            }

            // Cancelling the commuter guide has no side effect and sends no statistic.
            @Override
            public void onCancel() {
                // nothing to do
            }
        });

        dialog.show();

    }

    @Override
    public void showPushDialog() {
        SpannableString content = new SpannableString(getString(R.string.cll_line_detail_push_dialog_content));
        // The span covers string indices 15 and 16, because the start is inclusive and the end
        // exclusive. These positions are fixed, so they depend on the exact text of the resource.
        // If the text is shorter than 17 characters, setSpan throws IndexOutOfBoundsException.
        content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContextActivity(),
                R.color.ygkj_c_FF006EFA)), 15, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ImageHintDialog dialog = new ImageHintDialog.Builder(this)
                .setContent(content)
                .setImage(R.drawable.pic_tongzhi)
                .setPositiveButton(getString(R.string.cll_open_now),
                        (dialogInterface, which) -> onPushDialogOpenClick(dialogInterface, which))
                .setNegativeButton("取消",
                        (dialogInterface, which) -> onPushDialogCancelClick(dialogInterface, which))
                .build();
        // Neither back nor an outside touch can dismiss this dialog; only its two buttons close
        // it. The dialog is handed to the page state and is not shown directly here.
        dialog.setCancelable(false);
        getPageState().add(dialog);
    }

    private void onPushDialogOpenClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        CllRouter.routeToAppPushSetting(getContextActivity());
        AdStatistics.onPushDialogOpenClick(getContextActivity());
    }

    /**
     * This handler is static because it touches nothing on the activity; it only dismisses.
     */
    private static void onPushDialogCancelClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    @Override
    public void showFavDialog() {
        String content = String.format(getString(R.string.cll_line_detail_fav_dialog_content),
                LineNameUtils.getLineName(getContextActivity(), lineId));
        ImageHintDialog dialog = new ImageHintDialog.Builder(this)
                .setContent(content)
                .setImage(R.drawable.pic_shoucang)
                .setPositiveButton(getString(R.string.cll_hint_button_text),
                        (dialogInterface, which) -> onFavDialogConfirmClick(dialogInterface, which))
                .build();
        // This dialog has only a positive button and cannot be cancelled, so confirming is the
        // only way to close it.
        dialog.setCancelable(false);
        getPageState().add(dialog);
    }

    private void onFavDialogConfirmClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        AdStatistics.onFavDialogConfirmClick(getContextActivity());
    }

    @Override
    public void showPersonalizationDialog() {
        AuthorizeDialog dialog = new AuthorizeDialog(this);
        dialog.setCallback(new AuthorizeDialog.Callback() {
            @Override
            public void onAgree() {
                // Consent is confirmed with the presenter before refreshData runs, so the refresh
                // happens after agreement. Disagreeing only records the statistic.
                presenter.onAuthorizeConfirm();
                presenter.refreshData();
                AdStatistics.onAuthorizeDialogClick(LineDetailActivity.this, true);
            }

            @Override
            public void onDisagree() {
                AdStatistics.onAuthorizeDialogClick(LineDetailActivity.this, false);
            }
        });
        getPageState().add(dialog);
    }

    @Override
    public void showNoticeDialog() {
        AuthorizeDialog dialog = new AuthorizeDialog(this);
        dialog.setCallback(new AuthorizeDialog.Callback() {
            @Override
            public void onAgree() {
                // Unlike the personalization dialog, agreeing here does not trigger a data
                // refresh.
                presenter.onNoticeAuthorizeConfirm();
                AdStatistics.onAuthorizeDialogClick(LineDetailActivity.this, true);
            }

            @Override
            public void onDisagree() {
                AdStatistics.onAuthorizeDialogClick(LineDetailActivity.this, false);
            }
        });
        getPageState().add(dialog);
    }

    @Override
    public void showStationChangeDialog() {
        DeleteLineDialog dialog = new DeleteLineDialog(this);
        dialog.setContent(getString(R.string.cll_line_station_change_dialog_content));
        dialog.setButtonText(getString(R.string.cll_dialog_known));
        dialog.setCallback(() -> onStationChangeConfirmed());

        getPageState().add(dialog);
    }

    private void onStationChangeConfirmed() {
        presenter.onStationChangeAcknowledged();
    }

    @Override
    public void openLineDetail(LineEntity command, StationEntity boardStation, ArrayList<StationEntity> alternativeStations, Refer refer) {
        // The destination picker is started with request code 280.
        LineIntentHelper.startSelectDest(this, 280, command, boardStation, alternativeStations, refer);
    }

    /**
     * The notice is hidden twice: once now, and again 200 ms later through the handler. The
     * delayed call runs after this method returns, when the view may no longer be usable, so it
     * catches and prints any exception.
     */
    private void hideLineNotice(final LineDetailView detailView) {
        detailView.setLineNoticeState(View.GONE);
        handler.postDelayed(() -> {
            hideLineNoticeDelayed(detailView);
        }, 200L);
    }

    private static void hideLineNoticeDelayed(LineDetailView detailView) {
        try {
            detailView.setLineNoticeState(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * All LineDetailView callbacks are wired to the presenter and statistics in one place. Build
     * detail views through this method so every listener and the stats binding are set.
     */
    public LineDetailView createDetailView(Context context) {
        final LineDetailView lineDetailView = new LineDetailView(context);
        lineDetailView.setOnLeifengClickListener(bus -> {
            LineDetailActivity.this.onBusSelected(bus);
        });
        lineDetailView.setmOnBusBoardItemDescListener(busInfo -> {
            LineDetailActivity.this.onBusInfoClick(busInfo);
        });
        lineDetailView.setPreArrivalTimeRateClickListener((lineEntity, stationEntity) -> {
            LineDetailActivity.this.onPreArrivalClick(lineEntity, stationEntity);
        });

        lineDetailView.setLineNoticeClickListener(entity -> LineDetailActivity.this.onLineNoticeClick(lineDetailView, entity));

        lineDetailView.setOnBusClickListener(new BusClickListener() {

            @Override
            public void onBusAdClick(BusEntity bus, AdEntity adsP, OptionalParam extras) {
                presenter.onBusClick(bus);
                // Ad and plain bus clicks take the same presenter path. They differ only in the
                // statistic code: 3 for an ad bus, 4 for a plain one. The ad entity and extras are
                // not used.
                AdStatistics.onBusClick(LineDetailActivity.this, 3);
            }


            @Override
            public void onBusClick(BusEntity busEntity) {
                presenter.onBusClick(busEntity);
                AdStatistics.onBusClick(LineDetailActivity.this, 4);
            }
        });

        lineDetailView.setContributionClick(view -> {
            LineDetailActivity.this.onContributionClick(view);
        });


        lineDetailView.setOnStationClickListener(entity -> {
            LineDetailActivity.this.onStationClick2(entity);
        });
        lineDetailView.setOnSelectStationPicListener(() -> {
            LineDetailActivity.this.onSelectStationPic2();
        });

        // 目的地实时播报
        lineDetailView.setRealTimeListener(endStation -> {
            LineDetailActivity.this.onRealTimeClick2(endStation);
        });

        //切换方向
        lineDetailView.setChangeDirectionListener(view -> {
            LineDetailActivity.this.onChangeDirectionClick(view);
        });

        //更多车辆
        lineDetailView.setMoreBusClickListener(view -> {
            LineDetailActivity.this.onMoreBusClick(view);
        });

        lineDetailView.setGrayRideClickListener(view -> {
            LineDetailActivity.this.onGrayRideClick(view);
        });

        //OP 点位
        lineDetailView.setOpPosClickListener(entity -> {
            LineDetailActivity.this.onOpPosClick(lineDetailView, entity);
        });
        //OP 点位可见性
        lineDetailView.setOpPosOnVisibleChangeListener(new SpecialStationItem.VisibleChangeListener() {
            @Override
            public void onChange(OpPosEntity bannerPoint, boolean isShow) {
                presenter.onOpPosVisibleChange(bannerPoint, isShow);
                // The visibility change goes to the presenter on both show and hide. onOpPosShow
                // is sent only for shows, and after the visibility change.
                if (isShow) {
                    presenter.onOpPosShow(bannerPoint);
                }
            }
        });
        //分组运营区域
        lineDetailView.setGrayOperateClickListener(view -> {
            LineDetailActivity.this.onGrayOperateClick(view);
        });

        lineDetailView.setPositiveImpressionListener(view -> {
            LineDetailActivity.this.onPositiveImpression2(view);
        });
        lineDetailView.setNegativeImpressionListener(view -> {
            LineDetailActivity.this.onNegativeImpression2(view);
        });
        lineDetailView.setLineImpressionCloseListener(view -> {
            LineDetailActivity.this.onLineImpressionClose(lineDetailView, view);
        });

        //BusBoard 分析区域
        lineDetailView.setAnalysisShowListener(target -> {
            LineDetailActivity.this.onAnalysisShow((Object) target);
        });
        lineDetailView.setPrecisionVisChangeListener(visibility -> {
            LineDetailActivity.this.onPrecisionVisChange(lineDetailView, visibility);
        });

        lineDetailView.setLineInfoIconClickListener(view -> {
            LineDetailActivity.this.onLineInfoIconClick(lineDetailView, view);
        });

        lineDetailView.setLineTipsListener(new BusInfoViewA.LineTipsListener() {
            @Override
            public void onTipsShow(BusBoardInfo lastBusInfo) {
                // adLoaded makes the tips-shown statistic fire at most once for this activity
                // instance. Hides are reported every time.
                if (!LineDetailActivity.this.adLoaded) {
                    LineDetailActivity.this.adLoaded = true;
                    AdStatistics.onLineTipsShow(LineDetailActivity.this);
                }
            }

            @Override
            public void onTipsHide(BusBoardInfo lastBusInfo) {
                AdStatistics.onLineTipsHide(LineDetailActivity.this);
            }
        });

        // The view is bound to the stats tracker under its card title before it is returned.
        getStatsTracker().bind(lineDetailView, getCardTitle(((View) lineDetailView)));

        lineDetailView.setBusOnTimeListener(new BusOnTimeView.OnTimeActionListener() {
            @Override
            public void onOpen() {
                presenter.openBusOnTime();
            }

            @Override
            public void onReceive() {
                // Receiving requires a logged-in user. Otherwise LoginActivity is launched through
                // resultLauncher, and receiveBusOnTime is not called on this path.
                if (UserSession.isLoggedIn(LineDetailActivity.this)) {
                    presenter.receiveBusOnTime();
                } else {
                    resultLauncher.launch(new Intent(LineDetailActivity.this, LoginActivity.class));
                    AdStatistics.onBusOnTimeAction(LineDetailActivity.this, "跳转登陆");
                }
            }

            @Override
            public void onCloseNoMore() {
                // "Close, don't show again" is only recorded in preferences. Unlike onClose, the
                // presenter is not told.
                AppPreferences.getInstance(LineDetailActivity.this).recordBusOnTimeForceClose();
            }

            @Override
            public void onClose() {
                presenter.closeBusOnTime();
            }

            @Override
            public void onCountdownFinished() {
                presenter.onBusOnTimeCountdownFinished();
            }

            @Override
            public void onDetailClick(String url) {
                AdNavigator.open(LineDetailActivity.this, url);
            }

            @Override
            public void onJump(String ivrJumpUrl) {
                Toaster.show(LineDetailActivity.this, ivrJumpUrl);
            }
        });

        return lineDetailView;
    }


    private void onBusSelected(BusEntity bus) {
        presenter.onLeifengClick(bus);
    }

    private void onBusInfoClick(BusInfo busInfo) {
        LineCountDownUtils.openBusInfo(this, busInfo);
        BusInfoCache.getInstance().put(busInfo);
    }

    private void onPreArrivalClick(LineEntity lineEntity, StationEntity stationEntity) {
        LineIntentHelper.startArrivalAnalysis(this, lineEntity, stationEntity);
        AdStatistics.onPreArrivalRateClick(this, "" + lineEntity.getLineId());
    }

    private void onLineNoticeClick(final LineDetailView lineDetailView, LineNoticeEntity entity) {
        presenter.onLineNoticeClick(entity);
        hideLineNotice(lineDetailView);
    }

    private void onContributionClick(View view) {
        presenter.onContributionClick();
        AdStatistics.onContributionClick(this);
    }

    private void onStationClick2(StationEntity boardStation) {
        presenter.onStationClick(boardStation);
    }

    private void onSelectStationPic2() {
        presenter.onSelectStationPic();
    }

    private void onRealTimeClick2(StationEntity stationEntity) {
        presenter.onRealTimeClick();
        AdStatistics.onRealTimeClick(this);
    }

    private void onChangeDirectionClick(View view) {
        presenter.changeDirection();
    }

    private void onMoreBusClick(View view) {
        presenter.showMoreBus();
        AdStatistics.onMoreBusClick(this, "更多车辆");
    }

    private void onGrayRideClick(View view) {
        presenter.onGrayRideClick();
    }

    private void onOpPosClick(LineDetailView lineDetailView, OpPosEntity entity) {
        // An op position that carries an ad entity reports the click through AdMonitor with the
        // touch point, then through KpiReporter. Without an ad entity it just opens the entity's
        // link. The presenter is told in both cases.
        if (entity.getAdInfo() != null && entity.getAdInfo().getAdEntity() != null) {
            AdEntity adsP = entity.getAdInfo().getAdEntity();
            AdMonitor.onAdClick(this, adsP, lineDetailView.getOpPosClickPoint(), adsP.getClickParam(), null);
            KpiReporter.report(entity.getAdInfo().getKpiParam().getAnchorId(), AnchorFactory.fromAd(entity.getAdInfo()));
        } else {
            AdNavigator.open(this, entity.getLink());
        }
        presenter.onOpPosClick(entity);
    }

    private void onGrayOperateClick(View view) {
        presenter.onGrayOperateClick(getGroupId());
    }

    private void onPositiveImpression2(View view) {
        presenter.submitImpression(true);
    }

    private void onNegativeImpression2(View view) {
        presenter.submitImpression(false);
    }

    /**
     * The impression card is hidden locally before the presenter is told it was closed.
     */
    private void onLineImpressionClose(LineDetailView lineDetailView, View view) {
        lineDetailView.setImpressionVisible(false);
        presenter.closeImpression();
    }

    private void onAnalysisShow(Object refer) {
        AdStatistics.onAnalysisShow(this, getGroupId());
    }

    private boolean adClosed = false;

    /**
     * adClosed acts as a latch so the precision statistic fires only when visibility changes to
     * VISIBLE. Any other visibility resets it. For example, VISIBLE, VISIBLE, GONE, VISIBLE
     * reports twice, not three times.
     */
    private void onPrecisionVisChange(LineDetailView lineDetailView, int visibility) {
        if (visibility == View.VISIBLE) {
            if (!adClosed) {
                AdStatistics.onPrecisionShow(this, "" + lineDetailView.getPrecisionRate());
            }
            adClosed = true;
        } else {
            adClosed = false;
        }
    }

    private void onLineInfoIconClick(LineDetailView lineDetailView, View iconView) {
        // The statistic label is "1" for the presenter path, "2" for a collapsed gray notice and
        // "3" for an expanded one. The expanded state must be read before clickNoticeGray changes
        // it, so the statistic comes first.
        if (lineDetailView.isNoticeGrayShowing()) {
            AdStatistics.onLineInfoIconClick(this, lineDetailView.isNoticeGrayExpanded() ? "3" : "2");
            lineDetailView.clickNoticeGray();
        } else {
            presenter.onLineInfoIconClick();
            AdStatistics.onLineInfoIconClick(this, "1");
        }
    }

    /**
     * The group id comes from the page watcher parameters. Any exception, such as a value that is
     * not a String, is printed and swallowed, and null is returned. Callers also get null when the
     * key is absent.
     */
    private String getGroupId() {
        try {
            return (String) getPageWatcherBaseParams().get("group_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This builds one detail view, binds it with the final flag true, and appends it to
     * viewContainer. All other arguments go unchanged to bindLineData.
     */
    private void addDetailViewToList(
            BusArrivalEntity lineArrivalEntity,
            LineEntity lineEntity,
            DepartInfo departInfo, List<StationEntity> alternativeStations, StationEntity boardStation,
            List<BusEntity> realBusList, int index, List<List<Road>> panelStations, int stnSeq,
            boolean isNearestReal, boolean isPreToStn, int toCurStationCount, int realBusCount, boolean hasContribution,
            List<View> viewContainer,
            final LineNoticeEntity lineNoticeEntity,
            OpPosEntity opPosEntity) {
        final LineDetailView lineDetailView = createDetailView(this);
        bindLineData(lineArrivalEntity, lineDetailView, lineEntity, departInfo, alternativeStations, boardStation, realBusList, index,
                panelStations, stnSeq, isNearestReal, isPreToStn, toCurStationCount, realBusCount,
                hasContribution, lineNoticeEntity, opPosEntity, true);
        viewContainer.add(lineDetailView);
    }

}
