package dev.calnotia.chelaile.app.module.line.gray;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.AdLayout;
import dev.calnotia.chelaile.app.ad.listener.AdEventListener;
import dev.calnotia.chelaile.app.ad.listener.ExpressAdListener;
import dev.calnotia.chelaile.app.ad.view.MoveTopCancelView;
import dev.calnotia.chelaile.app.ad.view.TopFloatAdView;
import dev.calnotia.chelaile.app.ad.widget.AdaptiveAdView;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.app.core.GrayChecker;
import dev.calnotia.chelaile.app.core.city.AppCoreHolder;
import dev.calnotia.chelaile.app.core.page.PageLoader;
import dev.calnotia.chelaile.app.dialog.LoadingDialog2;
import dev.calnotia.chelaile.app.module.AdFloatView;
import dev.calnotia.chelaile.app.module.Ride.view.RoundedBackground;
import dev.calnotia.chelaile.app.module.feed.FeedMainFragment;
import dev.calnotia.chelaile.app.module.guide.LineDetailGrayGuide;
import dev.calnotia.chelaile.app.module.jsEngine.jsbridge.JsFixedConfig;
import dev.calnotia.chelaile.app.module.line.busboard.MorePredictionPop;
import dev.calnotia.chelaile.app.module.line.compare.LineCompareContract;
import dev.calnotia.chelaile.app.module.line.gray.widget.ActionPopup;
import dev.calnotia.chelaile.app.module.line.gray.widget.AlarmDialog;
import dev.calnotia.chelaile.app.module.line.gray.widget.RemindDialog;
import dev.calnotia.chelaile.app.module.line.util.LineUtil;
import dev.calnotia.chelaile.app.module.line.view.AlarmView;
import dev.calnotia.chelaile.app.module.line.view.LineDetailRelativeLayout;
import dev.calnotia.chelaile.app.module.line.view.LineDetailTravelView;
import dev.calnotia.chelaile.app.module.line.view.LineEnhancedSwipeRefreshLayout;
import dev.calnotia.chelaile.app.module.line.view.LineWidget;
import dev.calnotia.chelaile.app.module.pastime.callback.PastimeCallback;
import dev.calnotia.chelaile.app.module.travel.view.ObservableVerticalScrollView;
import dev.calnotia.chelaile.app.stats.tracker.AdStatistics;
import dev.calnotia.chelaile.app.stats.tracker.EventTracker;
import dev.calnotia.chelaile.app.stats.tracker.LineTracker;
import dev.calnotia.chelaile.app.widget.DefaultErrorPage;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.query.api.BusInfo;
import dev.calnotia.chelaile.sdk.query.api.LineActionEntity;
import dev.calnotia.chelaile.support.toolbox.WeakHandler;
import dev.calnotia.chelaile.support.widget.pullrefresh.EnhancedSwipeRefreshLayout;
import dev.calnotia.chelaile.support.widget.pullrefresh.PullConfig;
import dev.calnotia.chelaile.support.widget.pullrefresh.RefreshHeader;

/**
 * Gray-style line detail screen. It wires the header, the pull-to-refresh layout, the scroll view,
 * the bottom card area and the ad views, and forwards user actions to the presenter, which is cast
 * to LineDetailGrayContract.LineDetailPresenter everywhere.
 */
public class LineDetailActivity extends BasePresenterActivity
        implements LineCompareContract.LineCompareCallback, LineDetailGrayContract.LineDetailContract,
        ObservableVerticalScrollView.OnScrollListener, EnhancedSwipeRefreshLayout.OnRefreshListener {

    private LinearLayout cardContainer;
    private LinearLayout bottomContainer;
    private boolean atBottom;
    private FeedMainFragment feedController;
    private ValueAnimator expandAnimator;
    private ValueAnimator expandAnimator2;
    private ObjectAnimator animator;
    private int headerOffset;
    private AdFloatView adFloatView;
    private ValueAnimator collapseAnimator;
    private ValueAnimator collapseAnimator2;
    private int fabShift;
    private ValueAnimator hideTopAnimator;
    private ValueAnimator showTopAnimator;
    private int adIndex;
    private LineTracker tabsHelper;
    private boolean blockBottomTouch;
    private ImageView refreshIcon;
    private FrameLayout contentFrame;
    private RemindDialog bottomPanel;
    private ViewGroup busPayCodeLayout;
    private TextView titleText;
    private ActionPopup actionPopup;
    private AlarmView alarmView;
    private WeakHandler weakHandler;
    private Runnable countdownTask;
    private LineDetailRelativeLayout rootLayout;
    private View anchorView;
    private int screenHeight;
    private long timeMillis;
    private BusInfo busInfo;
    private ViewGroup actionBarContainer;
    private TextView alarmClockGuide;
    private ImageView alarmIcon;
    private LineDetailGrayGuide grayGuide;
    private MorePredictionPop morePredictionPop;
    private boolean hasLoaded;
    private DetailHelper detailHelper;
    private StatsTracker pageHelper;
    private boolean adClosed;
    private MoveTopCancelView moveCancelView;
    private TopFloatAdView topFloatAd; // 顶栏广告
    private boolean feedShown;
    private ActivityResultLauncher<Intent> resultLauncher;
    private PageLoader pageLoader;
    private AlarmDialog alarmDialog;
    public DefaultErrorPage errorPage;
    public LoadingDialog2 progressDialog;
    protected LineWidget lineWidget;
    private LineEnhancedSwipeRefreshLayout sView;
    private int horizontalThreshold;
    private PullConfig pullConfig;
    private RefreshHeader refreshHeader;
    private LineUtil lineUtil;
    private AdaptiveAdView adaptiveAdView;
    private int imageHeight;
    private ImageView collectIcon;
    private ImageView anchorImageView;
    private TextView headerText;
    private ObservableVerticalScrollView scrollView;
    private boolean hasBottomInset = false;
    /**
     * No-op callback, for callers that require a PastimeCallback but need no completion work.
     */
    private final PastimeCallback emptyCallback = new PastimeCallback() {
        @Override
        public void onComplete() {

        }
    };
    /**
     * Seconds shown on the remind dialog. The first tick displays 4, and the dialog is dismissed
     * on the tick that reaches 0.
     */
    private int remindCountdown = 5;
    private boolean autoSlide = false;
    private int headTabIndex = 0;
    private boolean adDismissed = false;
    private boolean adClosed2 = false;
    private View.OnLayoutChangeListener layoutChangeListener;
    private final Runnable checkAdRunnable;
    private ExpressAdListener adConfig;
    private AdEventListener adSource;

    /**
     * Must run after initViews(), since every view field used here is dereferenced without a null
     * check.
     */
    private void initListeners() {
        errorPage.setOnErrorListener(view -> onErrorRetry(view));
        moveCancelView.setBackground(new RoundedBackground(this,
                "#ffffff", DimenUtils.dp2px(this, 8)));
        moveCancelView.setListener(new MoveTopCancelView.CancelListener() {
            @Override
            public void onCancel() {
                ((LineDetailGrayContract.LineDetailPresenter) presenter).cancelMoveTop();
            }

            @Override
            public void onAdContainerReady(ViewGroup row) {
                ((LineDetailGrayContract.LineDetailPresenter) presenter).loadMoveTopAd(row);
            }
        });

        morePredictionPop.setup();
        morePredictionPop.setCloseClickListener(view -> onPredictionPopClose(view));
        morePredictionPop.setContentClickListener(view -> onPredictionPopContentClick(view));
        contentFrame.setOnClickListener(view -> onRefreshClick(view));

        // The Qd style swaps the refresh background and, below, raises the float view's bottom
        // margin from 17dp to 27dp.
        contentFrame.setBackgroundResource(GrayChecker.isQdStyle(this) ?
                R.drawable.cll_line_detail_gray_refresh_bg_qd : R.drawable.cll_line_detail_gray_refresh_bg);
        alarmClockGuide.getPaint().setFakeBoldText(true);
        actionBarContainer.setOnClickListener(view -> onActionBarLeftClick(view));

        titleText.getPaint().setFakeBoldText(true);

        busPayCodeLayout.setOnClickListener(view -> onActionBarCenterClick(view));
        headerText.getPaint().setFakeBoldText(true);
        adFloatView.setOnClickListener(view -> onFloatViewClick(view));

        ViewGroup.MarginLayoutParams adFloatLayoutParams = (ViewGroup.MarginLayoutParams) adFloatView.getLayoutParams();
        adFloatLayoutParams.bottomMargin = DimenUtils.dp2px(this, GrayChecker.isQdStyle(this) ? 27 : 17);
        adFloatView.setLayoutParams(adFloatLayoutParams);

        final GestureDetector detector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                // Returning true on down consumes ACTION_DOWN, so the header's touch listener
                // keeps receiving the rest of the gesture. Without it, taps and double taps would
                // never be detected.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return true;
            }
        });

        // Tapping the title scrolls back to the top; a double tap also triggers a refresh
        detector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                View scrollChild = scrollView.getChildAt(0);
                // Near the end of the content the tap is consumed and ignored. For example, a
                // 2400px screen gives a 600px threshold, so with 3000px of content any scrollY +
                // height above 2400 does nothing.
                if (scrollView.getScrollY() + scrollView.getHeight() > scrollChild.getMeasuredHeight() - getHalfScreenThreshold()) {
                    return true;
                }
                if (scrollView.getScrollY() > 0) {
                    // The jump to the top only happens when the scroll view is idle, so a tap
                    // during a scroll is swallowed.
                    if (scrollView.isIdle()) {
                        scrollView.fullScroll(View.FOCUS_UP);
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                View scrollChild = scrollView.getChildAt(0);
                if (scrollView.getScrollY() + scrollView.getHeight() > scrollChild.getMeasuredHeight() - getHalfScreenThreshold()) {
                    return true;
                }
                if (scrollView.getScrollY() > 0) {
                    if (scrollView.isIdle()) {
                        scrollView.fullScroll(View.FOCUS_UP);
                        // Posted so the refresh starts on a later message-loop turn, after the
                        // jump to the top has been issued.
                        scrollView.post(() -> refreshSwipe());
                    }
                }
                return true;
            }

            private void refreshSwipe() {
                sView.setRefreshing(true, true);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                return true;
            }
        });

        // The detector's result is returned, so the header consumes the gestures it recognises.
        headerText.setOnTouchListener((v, event) -> dispatchDetectorTouch(detector, v, event));

        ViewUtils.findById(this, R.id.cll_line_detail_gray_back).setOnClickListener(view -> onBackClick(view));

        anchorImageView.setOnClickListener(view -> onCollectClick(view));
        collectIcon.setOnClickListener(view -> onMoreClick(view));

        lineWidget.setLineWidgetListener(new LineWidget.LineWidgetListener() {
            @Override
            public void onTitleClick() {
                onDataShown(true);
                AdStatistics.onLineWidgetClick(LineDetailActivity.this);
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onStateChanged(int status) {

            }

            @Override
            public void onExpandChanged(boolean opened) {

            }
        });
        lineWidget.setHeightChangeListener(height -> onLineWidgetHeightChanged(height));

        cardContainer.setOnTouchListener((v, event) -> onBottomTouch(v, event));
        // The refresh layout checks this scroll view to decide whether a downward drag is a pull.
        sView.setScrollTarget(scrollView);
        sView.setOnRefreshListener(this);
        setPullHeaderDefault();
        lineUtil = new LineUtil();
        sView.setEnabled(true);
        scrollView.setOnScrollListener(this);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setInterceptListener(() -> shouldInterceptScroll());
        rootLayout.setOnScrollListener(new LineDetailRelativeLayout.ScrollListener() {
            @Override
            public boolean shouldBlockScroll() {
                // While autoSlide is set, the root layout blocks scrolling.
                return autoSlide;
            }

            @Override
            public void onScrollStop() {
            }

            @Override
            public void onInterceptTouch(MotionEvent event) {

            }
        });

        // Pull start and release drive the refresh, float and top animations in opposite
        // directions.
        sView.setPullListener(pulling -> toggleHeaderAnimations(pulling));
    }

    private void onErrorRetry(View view) {
        ((LineDetailGrayContract.LineDetailPresenter) presenter).retry();
    }

    private void onPredictionPopClose(View view) {
        morePredictionPop.setVisibility(View.GONE);
        // Closing increments a persistent close counter. Both close and content click record the
        // pop as dismissed for the current city and line.
        AppPreferences.getInstance(this).setPredictionPopCloseCount(
                AppPreferences.getInstance(this).getPredictionPopCloseCount() + 1);
        AppPreferences.getInstance(this).addDestPopDismissed(
                AppCoreHolder.getInstance(this).getCurrentCity().getCityId(),
                ((LineDetailGrayContract.LineDetailPresenter) presenter).getLineId());
        AdStatistics.onPredictionPopClose(this);
    }

    private void onPredictionPopContentClick(View view) {
        morePredictionPop.setVisibility(View.GONE);
        AppPreferences.getInstance(this).addDestPopDismissed(
                AppCoreHolder.getInstance(this).getCurrentCity().getCityId(),
                ((LineDetailGrayContract.LineDetailPresenter) presenter).getLineId());
        // Child 3 is the same index the float view switches to. A prediction is shown only when
        // that child is a LineDetailTravelView.
        View beginTab = findChildView(3);
        if (beginTab instanceof LineDetailTravelView) {
            LineDetailGrayContract.LineDetailPresenter linePresenter = (LineDetailGrayContract.LineDetailPresenter) presenter;
            LineDetailTravelView travelView = (LineDetailTravelView) beginTab;
            linePresenter.showTravelPrediction(travelView.getBusEntity(), travelView.getRideOpened());
        }
        AdStatistics.onPredictionPopContentClick(this);
    }

    private void onRefreshClick(View view) {
        // The icon spins on every tap, but while a refresh is running no second refresh is
        // requested.
        getRotateAnimator().start();
        if (isRefreshing()) {
            return;
        }
        ((LineDetailGrayContract.LineDetailPresenter) presenter).refresh();
        ((LineDetailGrayContract.LineDetailPresenter) presenter).refreshTabData();
        AdStatistics.onTopBarClick(this, "刷新");
    }

    private void onActionBarLeftClick(View view) {
        ((LineDetailGrayContract.LineDetailPresenter) presenter).onActionBarLeftClick();
    }

    private void onActionBarCenterClick(View view) {
        // The first center click permanently marks the title tip as shown and hides it.
        if (titleText.getVisibility() == View.VISIBLE) {
            AppPreferences.getInstance(this).markTitleTipShown();
            titleText.setVisibility(View.GONE);
        }
        ((LineDetailGrayContract.LineDetailPresenter) presenter).onActionBarCenterClick();
        AdStatistics.onActionBarCenterClick(this);
    }

    private void onFloatViewClick(View view) {
        ((LineDetailGrayContract.LineDetailPresenter) presenter).switchTab(3);
        AdStatistics.onFloatViewClick(this);
    }

    private static boolean dispatchDetectorTouch(GestureDetector detector, View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onCollectClick(View view) {
        ((LineDetailGrayContract.LineDetailPresenter) presenter).toggleFavorite();
        AdStatistics.onTopBarClick(this, "收藏");
    }

    private void onMoreClick(View view) {
        ((LineDetailGrayContract.LineDetailPresenter) presenter).showMoreMenu();
        AdStatistics.onTopBarClick(this, "右上角更多");
    }

    private void onLineWidgetHeightChanged(int height) {
        // The bottom area fills what is left below the header and widget. For example,
        // screenHeight 2000px, 66dp at density 3 = 198px and a 600px widget give 1202px. Layout
        // params are reassigned only when the value changes, so no extra layout pass is requested.
        int viewPagerHeight = screenHeight - DimenUtils.dp2px(this, 66) - lineWidget.getRealTimeHeight();
        ViewGroup.LayoutParams viewPagerLayoutParams = bottomContainer.getLayoutParams();
        if (viewPagerHeight != viewPagerLayoutParams.height) {
            viewPagerLayoutParams.height = viewPagerHeight;
            bottomContainer.setLayoutParams(viewPagerLayoutParams);
        }
        // The view scrolls to the bottom on every widget height change, even when the height is
        // unchanged.
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    private boolean onBottomTouch(View view, MotionEvent event) {
        // Returning true consumes touches on the card container while blockBottomTouch is set.
        return blockBottomTouch;
    }

    private boolean shouldInterceptScroll() {
        // The scroll view intercepts touches only while atBottom is true.
        return atBottom;
    }

    private void toggleHeaderAnimations(boolean pulling) {
        if (pulling) {
            // No pull animations start while the refresh frame's right margin is 0. Release
            // animations always run.
            if (((ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams()).rightMargin == 0) {
                return;
            }
            animateRefreshOnPull();
            animateFloatOnPull();
            animateTopOnPull();
        } else {
            animateRefreshOnRelease();
            animateFloatOnRelease();
            animateTopOnRelease();
        }
    }

    // Distance from the bottom in which title taps don't scroll to top; a quarter of the screen unless configured
    private int getHalfScreenThreshold() {
        // A value of 0 means "not computed yet". A positive configured ratio replaces the quarter.
        // For example, a 2400px screen with ratio 0.3 gives 720px instead of 600px.
        if (horizontalThreshold == 0) {
            horizontalThreshold = (int) (DimenUtils.getScreenHeight(this) / 4f);
            float portion = AppPreferences.getInstance(this).getScrollTopRatio();
            if (portion > 0) {
                horizontalThreshold = (int) (DimenUtils.getScreenHeight(this) * portion);
            }
        }
        return horizontalThreshold;
    }

    private int getHeaderOffset() {
        if (headerOffset == 0) {
            // Cached half of 64dp. At density 3 this is 192 / 2 = 96px, so the header animators
            // slide between -96 and 0.
            headerOffset = DimenUtils.dp2px(this, 64) / 2;
        }
        return headerOffset;
    }

    private ValueAnimator getShowHeaderAnimator() {
        if (expandAnimator2 == null) {
            // Each animator is built once and reused. Its range is fixed by the offset at first
            // use, and the show and hide animators share one update handler.
            expandAnimator2 = ValueAnimator.ofInt(-getHeaderOffset(), 0)
                    .setDuration(800);
            expandAnimator2.addUpdateListener(animation -> onTopSlideUpdate(animation));
        }
        return expandAnimator2;
    }

    private ValueAnimator getHideHeaderAnimator() {
        if (expandAnimator == null) {
            expandAnimator = ValueAnimator.ofInt(0, -getHeaderOffset())
                    .setDuration(800);
            expandAnimator.addUpdateListener(animation -> onTopSlideUpdate(animation));
        }
        return expandAnimator;
    }

    private int getFabShift() {
        if (fabShift == 0) {
            // Cached 39dp float shift, 117px at density 3.
            fabShift = DimenUtils.dp2px(this, 39);
        }
        return fabShift;
    }

    private ValueAnimator getShowFabAnimator() {
        if (collapseAnimator2 == null) {
            collapseAnimator2 = ValueAnimator.ofInt(-getFabShift(), 0)
                    .setDuration(800);
            collapseAnimator2.addUpdateListener(animation -> onFloatSlideUpdate(animation));
        }
        return collapseAnimator2;
    }

    private ValueAnimator getHideFabAnimator() {
        if (collapseAnimator == null) {
            collapseAnimator = ValueAnimator.ofInt(0, -getFabShift())
                    .setDuration(800);
            collapseAnimator
                    .addUpdateListener(animation -> onFloatSlideUpdate(animation));
        }
        return collapseAnimator;
    }

    private int getTopShift() {
        if (adIndex == 0) {
            // This field caches half of 58dp for the top animators, 87px at density 3.
            adIndex = DimenUtils.dp2px(this, 58) / 2;
        }
        return adIndex;
    }

    private ValueAnimator getShowTopAnimator() {
        if (showTopAnimator == null) {
            showTopAnimator = ValueAnimator.ofInt(-getTopShift(), 0)
                    .setDuration(800);
            showTopAnimator.addUpdateListener(animation -> onAdSlideUpdate(animation));
        }
        return showTopAnimator;
    }

    private ValueAnimator getHideTopAnimator() {
        if (hideTopAnimator == null) {
            hideTopAnimator = ValueAnimator.ofInt(0, -getTopShift())
                    .setDuration(800);
            hideTopAnimator
                    .addUpdateListener(animation -> onAdSlideUpdate(animation));
        }
        return hideTopAnimator;
    }

    private ObjectAnimator getRotateAnimator() {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(refreshIcon, "rotation",
                    0.0F, 360.0F)
                    .setDuration(1000);
            // A null interpolator makes the animator linear, so each 1000ms turn spins at constant
            // speed.
            animator.setInterpolator(null);
        }
        return animator;
    }

    private WeakHandler getWeakHandler() {
        if (weakHandler == null) {
            weakHandler = new WeakHandler();
        }
        return weakHandler;
    }

    private Runnable getCountdownTask() {
        if (countdownTask == null) {
            countdownTask = () -> onCountdownTick();
        }
        return countdownTask;
    }

    // Counts the remind dialog down once a second, dismissing it when the count reaches zero
    private void onCountdownTick() {
        // Pre-decrement: the count is lowered before being shown, so the dialog never displays the
        // starting value.
        if (--remindCountdown == 0) {
            bottomPanel.dismiss();
        }
        RemindDialog dialog = bottomPanel;
        if (dialog != null) {
            ((TextView) dialog.findViewById(R.id.cll_single))
                    .setText(String.format(getResources()
                            .getString(R.string.cll_line_detail_gray_start_remind_btn), remindCountdown));
        }
        // The task reposts itself one second later through the shared handler.
        getWeakHandler().postDelayed(getCountdownTask(), 1000L);
    }

    private StatsTracker getPageHelper() {
        if (pageHelper == null) {
            pageHelper = new StatsTracker();
        }
        return pageHelper;
    }

    private LoadingDialog2 getPopupMenu() {
        if (progressDialog == null) {
            // The dialog is created once. Its dismissal always notifies the presenter.
            progressDialog = new LoadingDialog2(getContextActivity());
            progressDialog.setOnDismissListener(dialog -> onProgressDialogDismiss(dialog));
        }
        return progressDialog;
    }

    private void onProgressDialogDismiss(DialogInterface dialog) {
        ((LineDetailGrayContract.LineDetailPresenter) presenter).onLoadingDismiss();
    }

    private LineTracker getTabsHelper() {
        if (tabsHelper == null) {
            tabsHelper = new LineTracker(this, "LineDetailMainActivity",
                    "LineDetailSubFragmentDFeed", false, "");
        }
        return tabsHelper;
    }

    private DetailHelper getDetailHelper() {
        if (detailHelper == null) {
            detailHelper = new DetailHelper();
        }
        return detailHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews() looks up the views.
        setContentView(R.layout.cll_act_line_detail_gray);
        setStatusBar(Color.LTGRAY, Color.parseColor("#F2F2F2"), true);
        initViews();
        if (anchorView != null) {
            // The status bar height is subtracted on API 19–20 or when adDismissed is set. Without
            // an anchor view, the full screen height is used.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) || adDismissed) {
                screenHeight = anchorView.getHeight() - DimenUtils.getStatusBarHeight(this);
            } else {
                screenHeight = anchorView.getHeight();
            }
            // The stored listener lets later layout changes of the anchor be observed.
            anchorView.addOnLayoutChangeListener(layoutChangeListener);
        } else {
            screenHeight = DimenUtils.getScreenHeight(this);
        }
        // screenHeight must be set before listeners and updateBottomHeight(), because the widget
        // height callback subtracts from it.
        initListeners();
        updateBottomHeight();
        JsFixedConfig.getInstance(this).resetScreenHeight();
        ((LineDetailGrayContract.LineDetailPresenter) presenter).setInitializing(true);
        ((LineDetailGrayContract.LineDetailPresenter) presenter).parseIntent(getIntent());
        // Static mode hides the refresh frame instead of showing the widget's loading state.
        if (!((LineDetailGrayContract.LineDetailPresenter) presenter).isStaticMode()) {
            lineWidget.showLoading();
        } else {
            contentFrame.setVisibility(View.GONE);
        }

        // AndroidX requires the launcher to be registered before the activity is started, so this
        // stays in onCreate().
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleResult(result)
        );
        initFeed();

        AdLayout adLayout = new AdLayout.AdLayoutBuilder()
                .setEventListener(adSource)
                .setExpressListener(adConfig)
                .setWidth(DimenUtils.px2dp(this, DimenUtils.getScreenWidth(this)) - 100)
                .setHeight(280)
                .setActivity(this)
                .build();
        ((LineDetailGrayContract.LineDetailPresenter) presenter).loadAd(adLayout);
        AdStatistics.onPageShow(this, 1);
        EventTracker.track(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_UP is reported to the presenter. Every event still reaches normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ((LineDetailGrayContract.LineDetailPresenter) presenter).onUserTouch();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void showLineActionPopup(String firstText, String secondText, LineActionEntity actionEntity) {
        // Outside the Qd style, the first popup marks the alarm guide as shown. INVISIBLE keeps
        // the guide's layout space.
        if (!GrayChecker.isQdStyle(this)) {
            AppPreferences.getInstance(this).markAlarmGuideShown();
            alarmClockGuide.setVisibility(View.INVISIBLE);
        }
        ActionPopup popup = this.actionPopup;
        // A second request while the popup is showing is ignored. The popup and its listener are
        // created once and reused with new texts and data.
        if (popup != null && popup.isShowing()) {
            return;
        }
        if (actionPopup == null) {
            actionPopup = new ActionPopup(this, new ActionPopup.ActionListener() {
                @Override
                public void onConfirm(String first, String second) {
                    ((LineDetailGrayContract.LineDetailPresenter) presenter).onLineActionSelected(first, second);
                }

                @Override
                public void onCancel() {
                    ((LineDetailGrayContract.LineDetailPresenter) presenter).onLineActionCancel();
                }
            });
        }
        actionPopup.setTexts(secondText, firstText);
        actionPopup.setData(actionEntity);
        actionPopup.show();
    }

    @Override
    public void onLineCompareReady() {
        showLineCompare();
    }
}
