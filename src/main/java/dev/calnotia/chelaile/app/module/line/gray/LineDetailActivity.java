package dev.calnotia.chelaile.app.module.line.gray;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.activity.result.ActivityResultLauncher;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.data.AdContainer;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.listener.AdClickListener;
import dev.calnotia.chelaile.app.ad.listener.ExpressAdListener;
import dev.calnotia.chelaile.app.ad.listener.InterstitialAdListener;
import dev.calnotia.chelaile.app.ad.report.AdReporter;
import dev.calnotia.chelaile.app.ad.view.MoveTopCancelView;
import dev.calnotia.chelaile.app.ad.view.TopFloatAdView;
import dev.calnotia.chelaile.app.ad.widget.AdDialog;
import dev.calnotia.chelaile.app.ad.widget.AdViewBinder;
import dev.calnotia.chelaile.app.ad.widget.AdaptiveAdView;
import dev.calnotia.chelaile.app.cache.data.FavoritesCache;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.app.core.helper.ActivityHelper;
import dev.calnotia.chelaile.app.dialog.LoadingDialog;
import dev.calnotia.chelaile.app.module.AdFloatView;
import dev.calnotia.chelaile.app.module.feed.FeedMainFragment;
import dev.calnotia.chelaile.app.module.guide.LineDetailGrayGuide;
import dev.calnotia.chelaile.app.module.jsEngine.vender.GdtSdkImpl;
import dev.calnotia.chelaile.app.module.line.busboard.MorePredictionPop;
import dev.calnotia.chelaile.app.module.line.compare.LineCompareContract;
import dev.calnotia.chelaile.app.module.line.gray.widget.AlarmDialog;
import dev.calnotia.chelaile.app.module.line.gray.widget.BusTipCollapseView;
import dev.calnotia.chelaile.app.module.line.gray.widget.BusTipView;
import dev.calnotia.chelaile.app.module.line.gray.widget.CarShareView;
import dev.calnotia.chelaile.app.module.line.gray.widget.SubwayMapView;
import dev.calnotia.chelaile.app.module.line.util.LineDetailUtil;
import dev.calnotia.chelaile.app.module.line.view.AlarmView;
import dev.calnotia.chelaile.app.module.line.view.LineDetailRelativeLayout;
import dev.calnotia.chelaile.app.module.line.view.LineEnhancedSwipeRefreshLayout;
import dev.calnotia.chelaile.app.module.line.view.LineWidget;
import dev.calnotia.chelaile.app.module.pastime.data.StationCallback;
import dev.calnotia.chelaile.app.module.travel.view.ObservableVerticalScrollView;
import dev.calnotia.chelaile.app.widget.DefaultErrorPage;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.core.ResponseData;
import dev.calnotia.chelaile.sdk.query.api.BusInfo;
import dev.calnotia.chelaile.support.log.LogUtils;
import dev.calnotia.chelaile.support.mvp.BasePresenter;
import dev.calnotia.chelaile.support.toolbox.WeakHandler;
import dev.calnotia.chelaile.support.widget.pullrefresh.EnhancedSwipeRefreshLayout;
import dev.calnotia.chelaile.support.widget.pullrefresh.PullConfig;
import dev.calnotia.chelaile.support.widget.pullrefresh.PullRefreshHandler;
import dev.calnotia.chelaile.support.widget.pullrefresh.RefreshHeader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Line detail screen. It acts as the view for both the line detail and compare contracts, listens
 * to scroll and pull-to-refresh, and drives the floating, top and interstitial ads together with
 * the header, FAB and top animations.
 */
public class LineDetailActivity extends BasePresenterActivity
        implements LineCompareContract.CompareView, LineDetailContract.LineDetailView,
        ObservableVerticalScrollView.OnScrollChangedListener, EnhancedSwipeRefreshLayout.OnRefreshListener {
    private LinearLayout cardContainer;
    private LinearLayout bottomContainer;
    private boolean feedLoaded;
    private FeedMainFragment feedController;
    private FrameLayout collapsedPanel;
    private FrameLayout topWidgetLayout;
    private ValueAnimator showHeaderAnimator;
    private ValueAnimator hideHeaderAnimator;
    private ObjectAnimator animator;
    private int headerOffset;
    private AdFloatView adFloatView;
    private ValueAnimator showFabAnimator;
    private ValueAnimator hideFabAnimator;
    private int fabShift;
    private AdContainer adContainer;
    private ValueAnimator showTopAnimator;
    private ValueAnimator hideTopAnimator;
    private int topOffset;
    private FavoritesCache favoritesCache;
    private boolean hasLoaded;
    private ImageView refreshIcon;
    private FrameLayout rightRefreshLayout;
    private BusTipView busTipView;
    private ViewGroup busPayCodeLayout;
    //支付码的图片
    private ImageView payImg;
    private TextView payTxt;
    private BusTipCollapseView busTipCollapse;
    private Runnable mCountdownTask;
    private String mLineId;
    private AlarmView alarmView;
    private LoadingDialog loadingDialog;
    private boolean arrivalReported;
    private boolean carShareReported;
    private boolean arrivalExposed;
    private boolean carShareExposed;
    private boolean alreadyLogged;
    private boolean isFeedbackCardShown;
    private boolean isFacilityCardShown;
    private CarShareView carShareView;
    private boolean isSubwayNetShown;
    private boolean atBottom;
    private WeakHandler handler;
    private Runnable pendingRunnable;
    private LineDetailRelativeLayout rootLayout;
    private View anchorView;
    private int screenHeight;
    private long startTime;
    private BusInfo mBusInfo;
    private ViewGroup actionBarContainer;
    private TextView alarmClockGuide;
    private ImageView alarmIcon;
    private LineDetailGrayGuide grayGuide;
    private MorePredictionPop morePredictionPop;
    private boolean mIsRemindShowing;
    private PageLoader pageLoader;
    private PageHelper pageHelper;
    private LineTracker tabsHelper;
    private boolean mIsScrollListenerAttached;
    private MoveTopCancelView moveCancelView;
    private TopFloatAdView topFloatAd;
    private boolean adLoaded;
    private ActivityResultLauncher<Intent> resultLauncher;
    private ActivityHelper activityHelper;
    private AlarmDialog alarmDialog;
    private boolean feedShown;
    private boolean hasAdShown;
    private SubwayMapView subwayMap;
    private boolean adClosed;
    private AdViewBinder adPopupView;
    private AdDialog adDialog;
    private AdWrapper currentAd;
    private boolean closedByClick;
    private boolean interstitialRequested;
    public ViewFlipper contentFlipper;
    public DefaultErrorPage errorPage;
    public LoadingDialog progressDialog;
    protected LineWidget lineWidget;
    private LineEnhancedSwipeRefreshLayout refreshLayout;
    private int horizontalThreshold;
    private PullConfig pullConfig;
    private RefreshHeader defaultRefreshHeader;
    private RefreshHeader customRefreshHeader;
    private PullRefreshHandler pullRefreshHandler;
    private LineDetailUtil lineDetailUtil;
    // 下拉容器
    private LinearLayout falldownBgLayout;
    private AdaptiveAdView adaptiveAdView;
    private View backgroundView;
    private int imageHeight;
    private ImageView anchorImageView;
    private ImageView collectIcon;
    private TextView headerText;
    private ObservableVerticalScrollView scrollView;
    private boolean hasBottomInset = false;
    private final List<View> trackedViews = new ArrayList<>();
    /**
     * A callback that does nothing, for callers that need a StationCallback but no reaction.
     */
    private final StationCallback mEmptyStationCallback = new StationCallback() {
        @Override
        public void onCallback() {
        }
    };
    private int MAX_REMIND_COUNTDOWN = 5;
    private boolean autoSlide = false;
    private int currentIndex = 0;
    private boolean hasScrolledHalf = false;
    private final List<String> feedbackOptions = new ArrayList<>();
    private boolean adDismissed = false;
    /**
     * This forwards all eight layout coordinates unchanged to onLayoutChanged.
     */
    private View.OnLayoutChangeListener layoutChangeListener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> this.onLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop,
        oldRight, oldBottom);
    private boolean isAdShowing = true;
    private WeakHandler weakHandler = new WeakHandler();
    private final WeakHandler uiHandler = new WeakHandler();
    private final Runnable hideCardRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // This starts the header show animation only if the page has not loaded yet by the
                // time the runnable runs. Any exception from the animator is logged and swallowed.
                if (!LineDetailActivity.this.hasLoaded) {
                    LineDetailActivity.this.getShowHeaderAnimator().start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private final Runnable checkAdRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // This starts the FAB show animation only while hasLoaded is still false.
                // Exceptions are logged and swallowed.
                if (!LineDetailActivity.this.hasLoaded) {
                    LineDetailActivity.this.getShowFabAnimator().start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // This starts the top show animation only while hasLoaded is still false.
                // Exceptions are logged and swallowed.
                if (!LineDetailActivity.this.hasLoaded) {
                    LineDetailActivity.this.getShowTopAnimator().start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Cards are keyed by integer, and a later put with the same key replaces the earlier card.
     */
    private final Map<Integer, LineDetailCard> cardMap = new HashMap<>();

    AdClickListener mFloatAdClick = new AdClickListener() {
        @Override
        public void onAdClick(AdWrapper adWrapper, ViewGroup group) {
            // A click without an ad does nothing. Otherwise the ad is handed to handleAdClose.
            if (adWrapper == null) {
                return;
            }
            LineDetailActivity.this.handleAdClose(adWrapper);
        }
    };

    private InterstitialAdListener interstitialListener = new InterstitialAdListener() {
        @Override
        public void onAdClosed() {
            // This listener does not check closedByClick, so every close with a current ad reaches
            // the presenter.
            if (LineDetailActivity.this.currentAd == null) {
                return;
            }
            // The dialog is dismissed only when it is attached. dismissAllowingStateLoss avoids an
            // exception if the close arrives after the activity state has been saved.
            if (LineDetailActivity.this.adDialog.isAdded()) {
                LineDetailActivity.this.adDialog.dismissAllowingStateLoss();
            }
            LogUtils.debug(GdtSdkImpl.TAG, "\u63d2\u5c4f listener onADClosed");
            ((LineDetailContract.LineDetailPresenter) LineDetailActivity.this.presenter).onInterstitialClosed(LineDetailActivity.this.currentAd);
        }

        @Override
        public void onAdClicked(Object ad) {
            LogUtils.debug(GdtSdkImpl.TAG, "\u63d2\u5c4f listener onADClicked");
            if (LineDetailActivity.this.currentAd == null) {
                return;
            }
            // The flag is set before close() so that the close callback this triggers can see it.
            // The express listener's onAdClosed then skips the presenter notification, because
            // handleAdClose already handles this ad.
            LineDetailActivity.this.closedByClick = true;
            // The cast relies on isGdtInterstitial meaning the ad object is a
            // UnifiedInterstitialAD. Any other object type here would throw ClassCastException.
            if (LineDetailActivity.this.currentAd.isGdtInterstitial()) {
                ((UnifiedInterstitialAD) LineDetailActivity.this.currentAd.getAdObject()).close();
            }
            LineDetailActivity.this.handleAdClose(LineDetailActivity.this.currentAd);
        }

        @Override
        public void onAdExposure() {
            // isExposed guards the block so exposure is reported, the popup is bound and the show
            // is reported at most once per ad, however many exposure callbacks arrive.
            if (LineDetailActivity.this.currentAd != null && !LineDetailActivity.this.currentAd.isExposed()) {
                LineDetailActivity.this.currentAd.setExposed(true);
                LineDetailActivity.this.currentAd.reportExposure();
                // The popup binder is created on the first exposure and reused for later ads. It
                // binds into adDialog's container, so adDialog must already exist when exposure
                // fires.
                if (LineDetailActivity.this.adPopupView == null) {
                    LineDetailActivity.this.adPopupView = new AdViewBinder(LineDetailActivity.this,
                            LineDetailActivity.this.mFloatAdClick);
                }
                LineDetailActivity.this.adPopupView.bind(LineDetailActivity.this.currentAd, LineDetailActivity.this.adDialog.getAdContainer());
                LineDetailActivity.this.adPopupView.show();
                LineDetailActivity.this.handleAdExposure(LineDetailActivity.this.currentAd);
                AdReporter.reportShow(LineDetailActivity.this,
                        ((LineDetailContract.LineDetailPresenter) LineDetailActivity.this.presenter).getAdReportParams());
            }
        }
    };

    private ExpressAdListener expressAdListener = new ExpressAdListener() {
        @Override
        public void onRenderFail(String message, Object ad) {
            LogUtils.debug(GdtSdkImpl.TAG, "\u63d2\u5c4f listener onRenderFail");
            // Render failure is reported only when an ad is current. Otherwise the callback is
            // ignored.
            if (LineDetailActivity.this.currentAd != null) {
                LineDetailActivity.this.currentAd.reportRenderFail();
            }
        }

        @Override
        public void onAdExposure(String message, Object ad) {
            LogUtils.debug(GdtSdkImpl.TAG, "\u63d2\u5c4f listener onADExposure");
            // This uses the same once-per-ad guard as the interstitial listener, so an ad exposed
            // through both paths is still counted once.
            if (LineDetailActivity.this.currentAd != null && !LineDetailActivity.this.currentAd.isExposed()) {
                LineDetailActivity.this.currentAd.setExposed(true);
                LineDetailActivity.this.currentAd.reportExposure();
                if (LineDetailActivity.this.adPopupView == null) {
                    LineDetailActivity.this.adPopupView = new AdViewBinder(LineDetailActivity.this,
                            LineDetailActivity.this.mFloatAdClick);
                }
                LineDetailActivity.this.adPopupView.bind(LineDetailActivity.this.currentAd, LineDetailActivity.this.adDialog.getAdContainer());
                LineDetailActivity.this.adPopupView.show();
                LineDetailActivity.this.handleAdExposure(LineDetailActivity.this.currentAd);
                AdReporter.reportShow(LineDetailActivity.this,
                        ((LineDetailContract.LineDetailPresenter) LineDetailActivity.this.presenter).getAdReportParams());
            }
        }

        @Override
        public void onAdClicked(String message, Object ad) {
            LogUtils.debug(GdtSdkImpl.TAG, "\u63d2\u5c4f listener onADClicked");
            if (LineDetailActivity.this.currentAd == null) {
                return;
            }
            // The flag is set before close() so that the resulting onAdClosed call returns early
            // instead of also notifying the presenter.
            LineDetailActivity.this.closedByClick = true;
            if (LineDetailActivity.this.currentAd.isGdtInterstitial()) {
                ((UnifiedInterstitialAD) LineDetailActivity.this.currentAd.getAdObject()).close();
            }
            LineDetailActivity.this.handleAdClose(LineDetailActivity.this.currentAd);
        }

        @Override
        public void onAdClosed(String message, Object ad) {
            if (LineDetailActivity.this.currentAd == null) {
                return;
            }
            // 点击广告引起的关闭已经处理过，不再通知
            if (LineDetailActivity.this.closedByClick) {
                LineDetailActivity.this.closedByClick = false;
                return;
            }
            LogUtils.debug(GdtSdkImpl.TAG, "\u63d2\u5c4f listener onADClosed");
            ((LineDetailContract.LineDetailPresenter) LineDetailActivity.this.presenter).onInterstitialClosed(LineDetailActivity.this.currentAd);
        }

        @Override
        public void onRenderSuccess() {
        }
    };

    private WeakHandler adHandler = new WeakHandler();
    /**
     * The delayed work closes the ad through closeAdIfNeeded.
     */
    private Runnable adDismissRunnable = () -> {
        this.closeAdIfNeeded();
    };

    public LineDetailActivity() {
    }

    @Override
    protected BasePresenter setupToolbar() {
        // This returns the presenter from createLineDetailPresenter. Later code casts it to
        // LineDetailContract.LineDetailPresenter.
        return createLineDetailPresenter();
    }

    @Override
    public void showData(Object data) {
        // The cast requires data to be a ResponseData. Any other type throws ClassCastException.
        showData((ResponseData) data);
    }

    // 内容区高度变化时更新底部高度
    private void onLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Below KitKat the bottom height is never recomputed from layout changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // Once a bottom inset exists and the page has loaded, layout changes no longer resize the
        // bottom area.
        if (hasBottomInset && hasLoaded) {
            return;
        }

        int curBottomH;
        // Below Lollipop the status bar height is subtracted from the content height. For example,
        // a 1800 px content view with a 72 px status bar gives 1728 px.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            curBottomH = anchorView.getHeight() - DimenUtils.getStatusBarHeight(this);
        } else {
            curBottomH = anchorView.getHeight();
        }

        // currentIndex holds the last measured height and starts at 0, so the first non-zero
        // measurement always passes. updateBottomHeight runs only when the height differs from
        // screenHeight, so repeated layouts at the same size do nothing.
        if (curBottomH != currentIndex) {
            currentIndex = curBottomH;
            if (curBottomH != screenHeight) {
                screenHeight = curBottomH;
                updateBottomHeight();
            }
        }
    }

    private void initViews() {
        // 获取根视图anchorView
        try {
            // anchorView is the window content root whose height drives onLayoutChanged. An
            // exception here is logged and anchorView keeps its previous value.
            anchorView = getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every lookup here assumes the content view has already been set, so this method must run
        // after the layout is inflated.
        rootLayout = ViewUtils.findById(this, R.id.root);

        // ViewFlipper
        contentFlipper = ViewUtils.findById(this, R.id.cll_flipper);
        //  错误页面
        errorPage = ViewUtils.findById(this, R.id.cll_line_detail_error);
        collapsedPanel = ViewUtils.findById(this,R.id.cll_line_detail_gray_top_bar_layout);
        topWidgetLayout = ViewUtils.findById(this,R.id.cll_top_widget_layout);
        refreshIcon = ViewUtils.findById(this,R.id.cll_right_refresh_icon);
        moveCancelView = ViewUtils.findById(this,R.id.cll_top_float_ad_layout);
        // The explicit cast makes the lookup return TopFloatAdView.
        topFloatAd = (TopFloatAdView) ViewUtils.findById(this,R.id.cll_top_float_ad_view);
        collectIcon = ViewUtils.findById(this,R.id.cll_line_detail_gray_fav);
        actionBarContainer = ViewUtils.findById(this,R.id.cll_line_detail_gray_alarm_clock);
        alarmClockGuide = ViewUtils.findById(this,R.id.cll_line_detail_gray_alarm_clock_guide);
        grayGuide = ViewUtils.findById(this,R.id.cll_guide);
        // 更多预测 popup
        morePredictionPop = ViewUtils.findById(this,R.id.cll_travel_dest_pop);

        rightRefreshLayout = ViewUtils.findById(this,R.id.cll_right_refresh_layout);
        adContainer = ViewUtils.findById(this,R.id.cll_right_float_ad);
        alarmIcon = ViewUtils.findById(this,R.id.cll_line_detail_gray_alarm_icon);
        busPayCodeLayout = ViewUtils.findById(this,R.id.cll_line_detail_bus_pay_code_layout);
        payImg = ViewUtils.findById(this,R.id.cll_line_detail_bus_pay_code_icon);
        payTxt = ViewUtils.findById(this,R.id.cll_line_detail_bus_pay_code_guide);
        headerText =ViewUtils.findById(this,R.id.cll_line_detail_gray_line_name);
        bottomContainer =ViewUtils.findById(this,R.id.cll_feed_main_layout);
        adFloatView = ViewUtils.findById(this,R.id.cll_ad_float);
        anchorImageView =ViewUtils.findById(this, R.id.cll_line_detail_gray_share);
        lineWidget = ViewUtils.findById(this, R.id.cll_top_widget);
        cardContainer = ViewUtils.findById(this,R.id.cll_line_detail_widgets_container);
        falldownBgLayout = ViewUtils.findById(this,R.id.cll_line_detail_refresh_falldown_bg);
        // These two views are looked up inside falldownBgLayout, so falldownBgLayout must be found
        // first.
        adaptiveAdView = ViewUtils.findById(falldownBgLayout,R.id.cll_line_detail_refresh_falldown_bg_img);
        backgroundView = ViewUtils.findById(falldownBgLayout,R.id.cll_line_detail_refresh_falldown_bg_color);
        refreshLayout = ViewUtils.findById(this, R.id.cll_line_detail_refresh);
        // The scroll view is looked up after the refresh layout, though neither lookup depends on
        // the other.
        scrollView = ViewUtils.findById(this,R.id.cll_line_detail_refresh_parent);
    }
}
