/*
 * Drives the line detail page: it finds its views, wires their events to a presenter that holds
 * the data and logic, builds a vertical stack of module cards from a server response, and rebinds
 * those cards in place on later refreshes. Cards are kept in cardViews and looked up by module
 * type through findChildView, which most presenter-facing show and update methods rely on.
 * Scrolling drives three jobs: three side widgets slide partly off screen while moving and back
 * after a pause, exposure statistics fire once a card is more than three quarters visible, and
 * reaching the bottom switches into a feed mode that back or a title tap leaves. Interstitial ads
 * of several SDK types are shown, counted once and auto-closed through the shared fields
 * currentAd, adDialog and adPopupView.
 */
package dev.calnotia.chelaile.app.module.line.gray;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import dev.calnotia.androidkit.utils.ActivityLauncher;
import dev.calnotia.androidkit.utils.ColorParser;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.SystemSettingsLauncher;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.AdClickHandler;
import dev.calnotia.chelaile.app.ad.AdLayout;
import dev.calnotia.chelaile.app.ad.AdMonitor;
import dev.calnotia.chelaile.app.ad.NetworkGuard;
import dev.calnotia.chelaile.app.ad.data.AdContainer;
import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.data.BrandAd;
import dev.calnotia.chelaile.app.ad.listener.AdClickListener2;
import dev.calnotia.chelaile.app.ad.listener.AdClickListener;
import dev.calnotia.chelaile.app.ad.widget.AdEventListener;
import dev.calnotia.chelaile.app.ad.listener.ExpressAdListener;
import dev.calnotia.chelaile.app.ad.listener.InterstitialEventListener;
import dev.calnotia.chelaile.app.ad.stats.AdStatsUtil;
import dev.calnotia.chelaile.app.ad.view.MoveTopCancelView;
import dev.calnotia.chelaile.app.ad.view.TopFloatAdView;
import dev.calnotia.chelaile.app.ad.widget.AdDialog;
import dev.calnotia.chelaile.app.ad.widget.AdViewBinder;
import dev.calnotia.chelaile.app.ad.widget.AdaptiveAdView;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.analytics.event.LineTracker;
import dev.calnotia.chelaile.app.core.AppConfig;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.app.core.BusInfoCache;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.core.GrayChecker;
import dev.calnotia.chelaile.app.core.account.AppCoreHolder;
import dev.calnotia.chelaile.app.core.cache.LineInfoCache;
import dev.calnotia.chelaile.app.core.dialog.CommonDialog;
import dev.calnotia.chelaile.app.core.dialog.DeleteLineDialog;
import dev.calnotia.chelaile.app.dialog.BaseDialog;
import dev.calnotia.chelaile.app.dialog.FavoriteDialog;
import dev.calnotia.chelaile.app.dialog.ImageHintDialog;
import dev.calnotia.chelaile.app.dialog.LoadingDialog2;
import dev.calnotia.chelaile.app.util.ErrorHandler;
import dev.calnotia.chelaile.app.module.AdFloatView;
import dev.calnotia.chelaile.app.module.AdNavigator;
import dev.calnotia.chelaile.app.module.Ride.view.DestSelect;
import dev.calnotia.chelaile.app.module.Ride.view.RoundedBackground;
import dev.calnotia.chelaile.app.module.favorite.dialog.AddFavTagDialog;
import dev.calnotia.chelaile.app.module.feed.FeedMainFragment;
import dev.calnotia.chelaile.app.module.guide.LineDetailGrayGuide;
import dev.calnotia.chelaile.app.module.jsEngine.jsbridge.JsFixedConfig;
import dev.calnotia.chelaile.app.module.jsEngine.vender.GdtSdkImpl;
import dev.calnotia.chelaile.app.module.line.ArrivalUtils;
import dev.calnotia.chelaile.app.module.line.DepartInfo;
import dev.calnotia.chelaile.app.module.line.FavTagPopupWindow;
import dev.calnotia.chelaile.app.module.line.LineCountDownUtils;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.line.adapter.BusClickListener;
import dev.calnotia.chelaile.app.module.line.busboard.BusBoardInfo;
import dev.calnotia.chelaile.app.module.line.busboard.BusInfo;
import dev.calnotia.chelaile.app.module.line.busboard.BusInfoViewA;
import dev.calnotia.chelaile.app.module.line.busboard.MorePredictionPop;
import dev.calnotia.chelaile.app.module.line.compare.CompareStatistics;
import dev.calnotia.chelaile.app.module.line.compare.LineCompareBuilder;
import dev.calnotia.chelaile.app.module.line.compare.LineCompareContract;
import dev.calnotia.chelaile.app.module.line.compare.LineCompareDeleter;
import dev.calnotia.chelaile.app.module.line.compare.LineCompareEditDialog;
import dev.calnotia.chelaile.app.module.line.compare.MultiCompareView;
import dev.calnotia.chelaile.app.module.line.compare.OnCompareEditActionListener;
import dev.calnotia.chelaile.app.module.line.dialog.AuthorizeDialog;
import dev.calnotia.chelaile.app.module.line.dialog.CommuterGuideDialog;
import dev.calnotia.chelaile.app.module.line.dialog.FeedbackImageDialog;
import dev.calnotia.chelaile.app.module.line.dialog.LineSettingDialog;
import dev.calnotia.chelaile.app.module.line.dialog.LineTipDialog;
import dev.calnotia.chelaile.app.module.line.dialog.LoginGuideDialog;
import dev.calnotia.chelaile.app.module.line.gray.widget.ActionPopup;
import dev.calnotia.chelaile.app.module.line.gray.widget.AlarmDialog;
import dev.calnotia.chelaile.app.module.line.gray.widget.BusOnTimeDialog;
import dev.calnotia.chelaile.app.module.line.gray.widget.CarShareView;
import dev.calnotia.chelaile.app.module.line.gray.widget.LineActionDialog;
import dev.calnotia.chelaile.app.module.line.gray.widget.LineDetailSubWayView;
import dev.calnotia.chelaile.app.module.line.gray.widget.RealTimeFloatView;
import dev.calnotia.chelaile.app.module.line.gray.widget.RealtimeDismissDialog;
import dev.calnotia.chelaile.app.module.line.gray.widget.StartRemindDialog;
import dev.calnotia.chelaile.app.module.line.gray.widget.SubwayDeviceInfoView;
import dev.calnotia.chelaile.app.module.line.gray.widget.SubwayMapView;
import dev.calnotia.chelaile.app.module.line.history.ArrivalAnalysisHistoryView;
import dev.calnotia.chelaile.app.module.line.realtime.SpecialStationItem;
import dev.calnotia.chelaile.app.module.line.util.DirectionController;
import dev.calnotia.chelaile.app.module.line.util.LineUtil;
import dev.calnotia.chelaile.app.module.line.view.FeedbackDialog;
import dev.calnotia.chelaile.app.module.line.view.FeedbackView;
import dev.calnotia.chelaile.app.module.line.view.LineDetailRelativeLayout;
import dev.calnotia.chelaile.app.module.line.view.LineDetailSale;
import dev.calnotia.chelaile.app.module.line.view.LineDetailTravelGrayView;
import dev.calnotia.chelaile.app.module.line.view.LineDetailTravelView;
import dev.calnotia.chelaile.app.module.line.view.LineEnhancedSwipeRefreshLayout;
import dev.calnotia.chelaile.app.module.line.view.LineGrayMoreView;
import dev.calnotia.chelaile.app.module.line.view.LineShareDialog;
import dev.calnotia.chelaile.app.module.line.view.LineTipsDialog;
import dev.calnotia.chelaile.app.module.line.view.LineWidget;
import dev.calnotia.chelaile.app.module.line.view.NoDataCard;
import dev.calnotia.chelaile.app.module.pastime.LineInfoEntity;
import dev.calnotia.chelaile.app.module.pastime.listener.PastimeListener;
import dev.calnotia.chelaile.app.module.transit.helper.TransitIntentHelper;
import dev.calnotia.chelaile.app.module.travel.view.ObservableVerticalScrollView;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.app.module.user.login.LoginActivity;
import dev.calnotia.chelaile.app.module.web.WebLauncher;
import dev.calnotia.chelaile.app.module.web.util.ImageSaver;
import dev.calnotia.chelaile.app.stat.event.EventTracker;
import dev.calnotia.chelaile.app.util.ErrorMessageUtil;
import dev.calnotia.chelaile.app.util.LineNameUtils;
import dev.calnotia.chelaile.app.widget.BannerRefreshHeader;
import dev.calnotia.chelaile.app.widget.CustomRefreshHeader;
import dev.calnotia.chelaile.app.widget.DefaultErrorPage;
import dev.calnotia.chelaile.app.widget.DefaultHeaderView;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.design.toast.Toaster;
import dev.calnotia.chelaile.kpi.anchor.AnchorParam;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.kpi.report.KpiReporter;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.lib.image.ImageLoadCallback;
import dev.calnotia.chelaile.lib.image.ImageLoader;
import dev.calnotia.chelaile.lib.login.LoginUtils;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;
import dev.calnotia.chelaile.sdk.app.api.SpinnerAd;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.core.ResponseData;
import dev.calnotia.chelaile.sdk.query.api.AdCardEntity;
import dev.calnotia.chelaile.sdk.query.api.ArrivalAnalysisData;
import dev.calnotia.chelaile.sdk.query.api.BoardInfo;
import dev.calnotia.chelaile.sdk.query.api.BusArrivalEntity;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.BusOnTimeEntity;
import dev.calnotia.chelaile.sdk.query.api.BusStatus;
import dev.calnotia.chelaile.sdk.query.api.CarShareInfo;
import dev.calnotia.chelaile.sdk.query.api.CompareItem;
import dev.calnotia.chelaile.sdk.query.api.FavTagEntity;
import dev.calnotia.chelaile.sdk.query.api.FeedbackInfo;
import dev.calnotia.chelaile.sdk.query.api.FeedbackOption;
import dev.calnotia.chelaile.sdk.query.api.LineActionEntity;
import dev.calnotia.chelaile.sdk.query.api.LineCompareEntity;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.LineModule;
import dev.calnotia.chelaile.sdk.query.api.LineModuleResponse;
import dev.calnotia.chelaile.sdk.query.api.LineMsgEntity;
import dev.calnotia.chelaile.sdk.query.api.LineMsgOwner;
import dev.calnotia.chelaile.sdk.query.api.LineSaleEntity;
import dev.calnotia.chelaile.sdk.query.api.LoginGuideEntity;
import dev.calnotia.chelaile.sdk.query.api.MoreInfo;
import dev.calnotia.chelaile.sdk.query.api.NoDataCardInfo;
import dev.calnotia.chelaile.sdk.query.api.OpPosEntity;
import dev.calnotia.chelaile.sdk.query.api.OperateInfo;
import dev.calnotia.chelaile.sdk.query.api.PullRefreshConfig;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.SaleInfo;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.SubwayMapInfo;
import dev.calnotia.chelaile.sdk.query.api.WeatherInfo;
import dev.calnotia.chelaile.support.log.Logger;
import dev.calnotia.chelaile.support.mvp.BasePresenter;
import dev.calnotia.chelaile.support.toolbox.WeakHandler;
import dev.calnotia.chelaile.support.widget.pullrefresh.DefaultRefreshHeader;
import dev.calnotia.chelaile.support.widget.pullrefresh.EnhancedSwipeRefreshLayout;
import dev.calnotia.chelaile.support.widget.pullrefresh.FallDownRefreshHeader;
import dev.calnotia.chelaile.support.widget.pullrefresh.ImageRefreshHeader;
import dev.calnotia.chelaile.support.widget.pullrefresh.RefreshHeader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import pl.droidsonroids.gif.GifDrawable;


/**
 * Acts as the view for both the line detail presenter and the line compare contract, and also
 * listens to its own scroll view and pull-to-refresh layout; onScrollChanged, onScrollStateChanged
 * and onRefresh are those listener callbacks, while the many presenter-facing methods below are
 * called back after the presenter has loaded or changed data.
 */
public class LineDetailActivity extends BasePresenterActivity<LineDetailContract.LineDetailPresenter>
        implements LineCompareContract.CompareView, LineDetailContract.LineDetailView,
        ObservableVerticalScrollView.OnScrollChangedListener, EnhancedSwipeRefreshLayout.OnRefreshListener {
    /**
     * Vertical container the module cards are added to; renderCards empties it and re-adds every
     * view from cardViews in order, and reportLastVisibleCard walks its children from the last one
     * upward to find the lowest card on screen.
     */
    private LinearLayout cardContainer;
    /**
     * Holds the feed fragment below the cards; onLineWidgetHeightChanged sizes it from
     * screenHeight, onFeedLoaded hides it when the feed has no content, and its on-screen check at
     * a scroll stop decides when the feed's current page is first resumed.
     */
    private LinearLayout bottomContainer;
    /**
     * Feed fragment created once in initFeed; most calls that reach it check for null first, so
     * code that runs before initFeed or without a feed does nothing instead of failing.
     */
    private FeedMainFragment feedController;
    /**
     * Top bar layout that a fire-video expansion hides; the collapse callback restores it as
     * INVISIBLE on a loaded page and VISIBLE otherwise.
     */
    private FrameLayout collapsedPanel;
    /**
     * Wraps the line widget at the top; updateTopBar hides it while inFeedMode is true and shows
     * it again when feed mode ends.
     */
    private FrameLayout topWidgetLayout;
    private ValueAnimator showHeaderAnimator;
    private ValueAnimator hideHeaderAnimator;
    /**
     * Rotation animator for the refresh icon, built lazily by getRotateAnimator and restarted on
     * every tap of the refresh button, whether or not a refresh is already running.
     */
    private ObjectAnimator animator;
    /**
     * Cached slide distance in pixels for contentFrame, half of 64dp; zero means not yet computed,
     * so getHeaderOffset fills it on first use and every later call returns the cached value.
     */
    private int headerOffset;
    /**
     * Floating entry at the right edge whose taps switch the presenter to tab 3; it slides with
     * the fab animators, and initListeners gives it a 27dp or 17dp bottom margin depending on the
     * style check.
     */
    private AdFloatView adFloatView;
    private ValueAnimator showFabAnimator;
    private ValueAnimator hideFabAnimator;
    /**
     * Cached slide distance in pixels for adFloatView, 39dp converted on first use while still
     * zero; the fab animators and the alpha formula in onFloatSlideUpdate both divide by it.
     */
    private int fabShift;
    /**
     * Top ad holder filled by addTopAd; setTopAdSize may resize it, and the top animators move its
     * right margin between 0 and minus adIndex.
     */
    private AdContainer adContainer;
    /**
     * Slide animators for adContainer; setTopAdSize rebuilds both with the ad's width, and
     * isAdReady requires both to exist before scheduleAdSlide or slideAdContainerIn do anything.
     */
    private ValueAnimator showTopAnimator;
    private ValueAnimator hideTopAnimator;
    private int topOffset;
    /**
     * Read before the slide-back runnables start, before tab tracking resume and pause, and by the
     * fire-video callbacks; the three slide-back runnables start their animations only while it is
     * false.
     */
    private boolean hasLoaded;
    private ImageView refreshIcon;
    /**
     * Tap target in the action bar; the first tap hides the title tip and marks it shown, and
     * every tap goes to the presenter's centre action.
     */
    private ViewGroup busPayCodeLayout;
    //支付码的图片
    private ImageView payImg;
    private TextView payTxt;
    private Runnable mCountdownTask;
    private String mLineId;
    /**
     * Exposure latches: arrivalReported belongs to the gray travel card and carShareReported to
     * the compare card. Each is set while its card stays mostly visible and cleared once it is
     * not, so a card is reported again each time it scrolls back into view.
     */
    private boolean arrivalReported;
    private boolean carShareReported;
    private boolean arrivalExposed;
    private boolean carShareExposed;
    private boolean alreadyLogged;
    /**
     * Same latch pattern for the feedback, facility and subway map cards, each owned by its report
     * method; a card that never leaves the screen is reported only once.
     */
    private boolean isFeedbackCardShown;
    private boolean isFacilityCardShown;
    private boolean isSubwayNetShown;
    /**
     * Set at each scroll stop from canScrollVertically(1); while true the scroll view is told to
     * intercept touches, and a back press goes to the feed or leaves feed mode instead of closing
     * the page.
     */
    private boolean atBottom;
    /**
     * Runs the 200ms delayed notice hides; keeping it separate from slideHandler means removing
     * slide callbacks never cancels a pending notice hide.
     */
    private WeakHandler handler = new WeakHandler();
    private Runnable pendingRunnable;
    /**
     * Root layout of the page; its scroll listener reports autoSlide through shouldBlockScroll,
     * and the delayed notice bubble runnables are posted on and removed from it.
     */
    private LineDetailRelativeLayout rootLayout;
    /**
     * Window content view whose height seeds screenHeight and whose layout changes keep it
     * current; it stays null if the lookup throws, and onCreate then falls back to the full screen
     * height.
     */
    private View anchorView;
    /**
     * Usable height in pixels, set in onCreate and updated by onLayoutChanged; updateFillerHeight
     * and onLineWidgetHeightChanged subtract fixed bars and the real-time section from it.
     */
    private int screenHeight;
    /**
     * Time in milliseconds of the last call that isDoubleClick treated as a first click; calls
     * within two seconds of it count as double clicks.
     */
    private long startTime;
    private BusInfo mBusInfo;
    private ViewGroup actionBarContainer;
    private TextView alarmClockGuide;
    private ImageView alarmIcon;
    private LineDetailGrayGuide grayGuide;
    /**
     * Tip bubble pointing at the travel card's more-prediction area; showMorePredictionTip
     * positions and shows it, and closing or tapping it records a dismissal for the current city
     * and line.
     */
    private MorePredictionPop morePredictionPop;
    private boolean mIsRemindShowing;
    /**
     * Feed tab tracker created on first use by getTabsHelper; it is resumed on feed entry and
     * onResume, and paused on feed exit and onPause.
     */
    private LineTracker tabsHelper;
    private boolean mIsScrollListenerAttached;
    /**
     * Bar around the top float ad; showTopFloatAd and hideTopFloatAd move its y between 82dp above
     * the top and 4dp below it.
     */
    private MoveTopCancelView moveCancelView;
    private TopFloatAdView topFloatAd;
    /**
     * Once-per-activity latch so the line tips show statistic is sent only the first time the tips
     * appear.
     */
    private boolean adLoaded;
    /**
     * Opens the login page from the bus-on-time card; it is registered in onCreate because the
     * result API must be registered before the activity starts.
     */
    private ActivityResultLauncher<Intent> resultLauncher;
    private AlarmDialog alarmDialog;
    /**
     * Latch so the feed's onResumeCurrent runs only the first time the feed container is on screen
     * at a scroll stop.
     */
    private boolean feedShown;
    /**
     * Exposure latch for the non-gray travel card, set while it is mostly visible and cleared when
     * it is not.
     */
    private boolean hasAdShown;
    /**
     * Single subway map card created once by addSubwayMapView; its inner view observes the
     * activity lifecycle until onDestroy removes that observer.
     */
    private SubwayMapView subwayMap;
    /**
     * Binder shared by every interstitial path; it is created on the first exposure or click and
     * then rebound to whichever ad fires next, so it always reflects the most recent ad handed to
     * it.
     */
    private AdViewBinder adPopupView;
    /**
     * Dialog fragment that hosts dialog-based interstitial content; onAdLoaded creates it on the
     * first ad that passes the resumed check, and the listeners dismiss it only while it is added.
     */
    private AdDialog adDialog;
    /**
     * The interstitial most recently passed to onAdLoaded while resumed; both ad listeners return
     * early while it is null, and closeAdIfNeeded acts on it when the auto-close timer fires.
     */
    private AdWrapper currentAd;
    /**
     * Set by the click callbacks just before they close the ad, and consumed by the next onClose
     * of expressAdListener so a click-caused close is not reported twice.
     */
    private boolean closedByClick;
    private boolean interstitialRequested;
    /**
     * Child 0 is the loading view, 1 the error page and 2 the content; showLoading, showErrorPage,
     * showData and showLineDetail switch between them.
     */
    public ViewFlipper contentFlipper;
    public DefaultErrorPage errorPage;
    protected LineWidget lineWidget;
    /**
     * Cached distance in pixels from the bottom of the content used by getHalfScreenThreshold; 0
     * means not computed yet.
     */
    private int horizontalThreshold;
    private RefreshHeader defaultRefreshHeader;
    private RefreshHeader customRefreshHeader;
    // 下拉容器
    private LinearLayout falldownBgLayout;
    /**
     * Image inside the pull-down background; applyRefreshHeader loads the config image into it for
     * headers that are not ImageRefreshHeader.
     */
    private AdaptiveAdView adaptiveAdView;
    /**
     * Colour strip under that image, set to the config colour or a default colour resource by
     * applyRefreshHeader.
     */
    private View backgroundView;
    private int imageHeight;
    private ImageView anchorImageView;
    private ImageView collectIcon;
    private TextView headerText;
    private ObservableVerticalScrollView scrollView;
    /**
     * True while a fire video is expanded; it stops refreshLineWidget from reshowing bottomFrame
     * and, together with hasLoaded, makes onLayoutChanged skip height updates.
     */
    private boolean hasBottomInset = false;
    private final List<View> trackedViews = new ArrayList<>();
    private int MAX_REMIND_COUNTDOWN = 5;
    /**
     * Set when a scroll stop close to, but not at, the bottom triggered feed mode; rootLayout
     * blocks its own scrolling while it is true, and the next scroll stop clears it before
     * deciding again.
     */
    private boolean autoSlide = false;
    /**
     * Last content height measured by onLayoutChanged; comparing against it skips repeated layout
     * callbacks at the same size.
     */
    private int currentIndex = 0;
    /**
     * Set once the scroll offset passes half the screen height and never cleared afterwards.
     */
    private boolean hasScrolledHalf = false;
    /**
     * Option texts copied from the feedback card by addFeedbackView, refilled on each call, and
     * handed to the feedback dialog when a user votes unhelpful.
     */
    private final List<String> feedbackOptions = new ArrayList<>();
    /**
     * When true, onCreate subtracts the status bar height from the content height, as it does on
     * KitKat.
     */
    private boolean adDismissed = false;
    /**
     * Kept in a field so onDestroy removes exactly the instance onCreate added; a new lambda would
     * not match.
     */
    private View.OnLayoutChangeListener layoutChangeListener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> this.onLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop,
        oldRight, oldBottom);
    private boolean isAdShowing = true;
    /**
     * Runs the start-remind countdown; getWeakHandler recreates it if it is ever cleared.
     */
    private WeakHandler weakHandler = new WeakHandler();
    private final WeakHandler uiHandler = new WeakHandler();
    /**
     * Posted by scheduleAdSlide one second after a scroll stop; it starts the contentFrame show
     * animator, sliding the refresh button back, and only while hasLoaded is false. Exceptions are
     * caught so a failure stays inside the handler.
     */
    private final Runnable hideCardRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!LineDetailActivity.this.hasLoaded) {
                    LineDetailActivity.this.getShowHeaderAnimator().start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Posted by scheduleFloatAdSlide; brings adFloatView back with the fab show animator under the
     * same hasLoaded check.
     */
    private final Runnable checkAdRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!LineDetailActivity.this.hasLoaded) {
                    LineDetailActivity.this.getShowFabAnimator().start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Posted by scheduleTopAdSlide; starts the adContainer show animator, so the top ad slides
     * back one second after scrolling stops.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!LineDetailActivity.this.hasLoaded) {
                    LineDetailActivity.this.getShowTopAnimator().start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Click callback handed to AdViewBinder; null ads are ignored and any other ad goes through
     * handleAdClose, which dismisses the dialog, runs the binder's click action and reports the
     * click.
     */
    AdClickListener2 mFloatAdClick = new AdClickListener2() {
        @Override
        public void onAdClick(AdWrapper adWrapper, ViewGroup group) {
            if (adWrapper == null) {
                return;
            }
            LineDetailActivity.this.handleAdClose(adWrapper);
        }
    };

    /**
     * Display listener for the dialog-based interstitial, passed to the AdLayout built in
     * onCreate; each of its callbacks ignores events while currentAd is null.
     */
    private ExpressAdListener interstitialListener = new ExpressAdListener() {
        @Override
        public void onAdClose() {
            if (LineDetailActivity.this.currentAd == null) {
                return;
            }
            // Dismissal happens only while the fragment is added, and state loss is allowed
            // because a close can arrive after the activity has saved its state.
            if (LineDetailActivity.this.adDialog.isAdded()) {
                LineDetailActivity.this.adDialog.dismissAllowingStateLoss();
            }
            Logger.debug(GdtSdkImpl.TAG, "\u63d2\u5c4f listener onADClosed");
            // This close path has no closedByClick check, so the presenter hears every close that
            // arrives here while currentAd is set.
            LineDetailActivity.this.presenter.onInterstitialAdClosed(LineDetailActivity.this.currentAd);
        }

        @Override
        public void onAdClick(Object ad) {
            Logger.debug(GdtSdkImpl.TAG, "\u63d2\u5c4f listener onADClicked");
            if (LineDetailActivity.this.currentAd == null) {
                return;
            }
            // The flag is set before close() so that the close callback this triggers can see it.
            // The express listener's onClose then skips the presenter notification, because
            // handleAdClose already handles this ad.
            LineDetailActivity.this.closedByClick = true;
            // The cast relies on isUnifiedInterstitialAd meaning the ad object is a
            // UnifiedInterstitialAD. Any other object type here would throw ClassCastException.
            if (LineDetailActivity.this.currentAd.isUnifiedInterstitialAd()) {
                ((UnifiedInterstitialAD) LineDetailActivity.this.currentAd.getAdObject()).close();
            }
            LineDetailActivity.this.handleAdClose(LineDetailActivity.this.currentAd);
        }

        @Override
        public void onAdExposed() {
            // isShown guards the block so exposure is reported, the popup is bound and the show
            // is reported at most once per ad, however many exposure callbacks arrive.
            if (LineDetailActivity.this.currentAd != null && !LineDetailActivity.this.currentAd.isShown()) {
                LineDetailActivity.this.currentAd.markShown();
                LineDetailActivity.this.currentAd.reportShow();
                // The binder is created once and reused; each first exposure rebinds it to the
                // current ad and the dialog's container before showing.
                if (LineDetailActivity.this.adPopupView == null) {
                    LineDetailActivity.this.adPopupView = new AdViewBinder(LineDetailActivity.this,
                            LineDetailActivity.this.mFloatAdClick);
                }
                LineDetailActivity.this.adPopupView.bindAd(LineDetailActivity.this.currentAd, LineDetailActivity.this.adDialog.getAdContainer());
                LineDetailActivity.this.adPopupView.onAdShow();
                // Starts the auto-close timer for this ad, replacing any timer still pending for
                // an earlier one.
                LineDetailActivity.this.scheduleAdRefresh(LineDetailActivity.this.currentAd);
                AdStatsUtil.reportShow(LineDetailActivity.this,
                        LineDetailActivity.this.presenter.getAdStatsParams());
            }
        }
    };

    /**
     * Event listener for the same interstitial, also passed to every AdContainer load in
     * updateAdCards; its exposure branch mirrors interstitialListener.onAdExposed, and the shared
     * isShown flag keeps the two from counting one ad twice.
     */
    private InterstitialEventListener expressAdListener = new InterstitialEventListener() {
        @Override
        public void onRenderFail(String message, Object ad) {
            Logger.debug(GdtSdkImpl.TAG, "\u63d2\u5c4f listener onRenderFail");
            // Render failures are only reported against the current ad; no other state changes
            // here and no replacement ad is requested.
            if (LineDetailActivity.this.currentAd != null) {
                dev.calnotia.chelaile.app.ad.AdFailureReporter.reportExhibitFailed(LineDetailActivity.this.currentAd);
            }
        }

        @Override
        public void onExposure(String message, Object ad) {
            Logger.debug(GdtSdkImpl.TAG, "\u63d2\u5c4f listener onADExposure");
            // Same once-per-ad guard as onAdExposed: whichever listener sees the exposure first
            // does the marking, binding, timer and reporting.
            if (LineDetailActivity.this.currentAd != null && !LineDetailActivity.this.currentAd.isShown()) {
                LineDetailActivity.this.currentAd.markShown();
                LineDetailActivity.this.currentAd.reportShow();
                if (LineDetailActivity.this.adPopupView == null) {
                    LineDetailActivity.this.adPopupView = new AdViewBinder(LineDetailActivity.this,
                            LineDetailActivity.this.mFloatAdClick);
                }
                LineDetailActivity.this.adPopupView.bindAd(LineDetailActivity.this.currentAd, LineDetailActivity.this.adDialog.getAdContainer());
                LineDetailActivity.this.adPopupView.onAdShow();
                LineDetailActivity.this.scheduleAdRefresh(LineDetailActivity.this.currentAd);
                AdStatsUtil.reportShow(LineDetailActivity.this,
                        LineDetailActivity.this.presenter.getAdStatsParams());
            }
        }

        @Override
        public void onClick(String message, Object ad) {
            Logger.debug(GdtSdkImpl.TAG, "\u63d2\u5c4f listener onADClicked");
            if (LineDetailActivity.this.currentAd == null) {
                return;
            }
            // The flag is set before close() so that the resulting onClose call returns early
            // instead of also notifying the presenter.
            LineDetailActivity.this.closedByClick = true;
            if (LineDetailActivity.this.currentAd.isUnifiedInterstitialAd()) {
                ((UnifiedInterstitialAD) LineDetailActivity.this.currentAd.getAdObject()).close();
            }
            LineDetailActivity.this.handleAdClose(LineDetailActivity.this.currentAd);
        }

        @Override
        public void onClose(String message, Object ad) {
            if (LineDetailActivity.this.currentAd == null) {
                return;
            }
            // 点击广告引起的关闭已经处理过，不再通知
            if (LineDetailActivity.this.closedByClick) {
                // Cleared here so only the single close caused by the click is skipped; a later
                // close of another ad is reported normally.
                LineDetailActivity.this.closedByClick = false;
                return;
            }
            Logger.debug(GdtSdkImpl.TAG, "\u63d2\u5c4f listener onADClosed");
            LineDetailActivity.this.presenter.onInterstitialAdClosed(LineDetailActivity.this.currentAd);
        }

        @Override
        public void onLoad() {
        }
    };

    /**
     * Carries only adDismissRunnable, so scheduleAdRefresh can cancel a pending auto-close without
     * touching other posted work.
     */
    private WeakHandler adHandler = new WeakHandler();
    /**
     * Auto-close task; when it fires, closeAdIfNeeded closes the current ad only if it is loaded
     * and has not been clicked.
     */
    private Runnable adDismissRunnable = () -> {
        this.closeAdIfNeeded();
    };
    /**
     * Lazily built slide animators for contentFrame (header) and adFloatView (fab); each runs
     * 800ms between 0 and minus its offset and is shared, so isRunning checks see the one
     * instance.
     */
    private ValueAnimator headerHideAnimator;
    private ValueAnimator headerShowAnimator;
    private ValueAnimator fabHideAnimator;
    private ValueAnimator fabShowAnimator;
    /**
     * Slide distance for adContainer: half of 58dp by default, or half of the ad width that
     * setTopAdSize receives.
     */
    private int adIndex;
    /**
     * Value returned by the card container's touch listener; true marks touches reaching the
     * container as consumed.
     */
    private boolean blockBottomTouch;
    /**
     * Refresh button frame at the right edge; its right margin is animated between 0 and minus
     * headerOffset, and onResume and toggleHeaderAnimations read a non-zero margin as slid away.
     */
    private FrameLayout contentFrame;
    private TextView titleText;
    private ActionPopup actionPopup;
    private Runnable countdownTask;
    private long timeMillis;
    private StatsTracker pageHelper;
    /**
     * Loading dialog shared by the change-station and switching hints; its dismiss listener tells
     * the presenter the loading ended.
     */
    public LoadingDialog2 progressDialog;
    /**
     * Header currently installed on swipeRefreshLayout; onRefreshClick and
     * onPullReleasedWithoutRefresh check its type to choose which statistics to send.
     */
    private RefreshHeader refreshHeader;
    /**
     * Delays the refresh finish in onRefreshStart; onFeedHidden cancels whatever it has scheduled.
     */
    private LineUtil lineUtil;
    /**
     * Seconds left on the start-remind button, counted down once a second and reset to 5 whenever
     * that dialog is dismissed.
     */
    private int remindCountdown = 5;
    private int headTabIndex = 0;
    /**
     * Checked by image load callbacks so results that arrive after onDestroy leave the views
     * alone.
     */
    private boolean destroyed = false;
    private ExpressAdListener adConfig;
    private AdEventListener adSource;
    private LinearLayout fillerLayout;
    /**
     * With this set and the widget's real-time section shown, updateFillerHeight also subtracts
     * that section's height.
     */
    private boolean showRealTime;
    private ValueAnimator animator2;
    private ValueAnimator collapseAnimator3;
    /**
     * Pending animated notice bubble; stored so a newer bubble or clearNotice can cancel it before
     * it fires.
     */
    private Runnable dismissRunnable;
    /**
     * When true, updateFillerHeight sizes the filler to the whole screen including system bars.
     */
    private boolean fullScreen = false;
    /**
     * Module card views in display order; findChildView, findAdContainer and most exposure reports
     * search this list, and renderCards rebuilds it from scratch.
     */
    private final List<View> cardViews = new ArrayList<>();
    private boolean fromNewIntent = false;
    private boolean toolbarPending;
    /**
     * Bottom area under the widget; hidden while a fire video is expanded or the page is in feed
     * mode, and shown again on feed exit.
     */
    private FrameLayout bottomFrame;
    /**
     * Start-remind dialog, created once and reused; the countdown task rewrites its button text
     * each second.
     */
    private StartRemindDialog bottomPanel;
    /**
     * Carries the three slide-back runnables and the deferred hide calls, so removeCallbacks on it
     * cancels pending slides without touching other handlers.
     */
    private final WeakHandler slideHandler = new WeakHandler();
    private ImageView arrivalIcon;
    private String lineName;

    /**
     * No-op listener given to the feed fragment in initFeed.
     */
    private final PastimeListener emptyCallback = new PastimeListener() {
        @Override public void onChanged() {
            // do nothing
        }
    };

    private boolean isRemindShowing;

    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private boolean feedEntering;
    /**
     * Feed frame that exitFeedMode hides when leaving feed mode.
     */
    private FrameLayout feedFrame;
    private ObjectAnimator rotateAnimator;
    /**
     * True between enterFeedMode and exitFeedMode; it drives the top bar visibility, hides the top
     * float ad after a render, and decides whether exit collapses the feed.
     */
    private boolean inFeedMode;
    /**
     * Frame for the map-area ad, hidden in feed mode outside gray mode and shown again on exit for
     * non-subway lines; enterFeedMode also resets its right margin to 0.
     */
    private FrameLayout mapAdFrame;
    private boolean layoutReady;
    private LineEnhancedSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cached refresh headers, one per style, so switching between styles reuses instances; the
     * banner header keeps the config it was first constructed with.
     */
    private ImageRefreshHeader defaultHeader;
    private ImageRefreshHeader customHeader;
    private FallDownRefreshHeader fallDownHeader;
    /**
     * Hint shown while a pull is in progress and has not reached full progress; hidden when the
     * pull ends or a fall-down is reset.
     */
    private LinearLayout pullHintLayout;
    private int headerMaxOffset;
    /**
     * Chooses GONE over INVISIBLE for bottomFrame in feed mode; GONE also gives up its layout
     * space.
     */
    private boolean hideBottomFrameInFeed = false;
    private boolean detailLoaded = false;
    private boolean feedLoaded = false;

    private LinearLayout contentLayout;
    private ValueAnimator panelAnimator;
    private ValueAnimator floatShowAnimator;
    private ValueAnimator floatHideAnimator;
    private ValueAnimator adShowAnimator;
    private ValueAnimator adHideAnimator;
    private String lineId;
    /**
     * Line tips dialog from the most recent showLineTipsDialog call; each call replaces it with a
     * new one.
     */
    private LineTipsDialog alarmView;
    private boolean guideShown;
    private int lastScrollY;

    /**
     * Loading dialog used by showLoadingDialog and hideLoadingDialog, created on first use.
     */
    private LoadingDialog2 loadingDialog;

    private boolean precisionShown = false;
    private ValueAnimator adContainerShowAnimator;
    private ValueAnimator adContainerHideAnimator;
    private ViewGroup floatEntryLayout;
    private ImageView floatEntryIcon;
    private TextView floatEntryText;
    private String pageSource;
    private boolean feedbackExposed;
    private ImageView bg;
    /**
     * Impression info per module type; trackTravelExposure and trackCompareExposure send default
     * values when a type has no entry.
     */
    private final Map<Integer, ImpressionInfo> impressionMap = new HashMap<>();

    private int mFabTransY;
    private boolean mHasLoadData;
    private ImageView mRefreshAnim;
    private TextView mTvTitle;
    private Runnable mPendingTask;
    private LoadingDialog2 mLoadingDialog;
    private boolean mPopShow;
    private boolean mForChild;
    //接车分析是否展示
    private boolean mArriveShow;
    //运营广告是否展示
    private boolean mAdShow;
    //打车是否展现
    private boolean mCarShareShow;
    /**
     * Single car share card reused across rebuilds; onActivityResult adds orders to it for request
     * 310 and cancels orders for 320, both only on RESULT_OK.
     */
    private CarShareView mCarShareView;
    /**
     * Latch for first-screen statistics; set once the page has been scrolled so later renders skip
     * collection.
     */
    private boolean mFirstScreenReported;
    //天气是否展示
    private boolean mWeatherShow;
    /**
     * Bottom limit compared with card bottoms in createReportEntity when deciding whether a card
     * counts as shown.
     */
    private int mHeight;
    /**
     * Sale entity last passed to bindSaleView; reportSaleExposure sends one report per operate
     * info it holds.
     */
    private LineSaleEntity mLineSale;
    // view
    private ViewGroup mActionBarContainer;
    private LineDetailGrayGuide mGuide;
    /**
     * Favourite tip dialog created once; later showFavoriteTip calls only update its content and
     * checked state.
     */
    private FavoriteTipDialog mFavoriteTip;
    /**
     * Exposure holder that the sale, weather and car share cards register with under their titles.
     */
    private ModuleExposureHolder mPageGuidHolder;
    /**
     * Shows the realtime, setting, tip, favourite-tip, permission and settings dialogs.
     */
    private DialogController mControlHolder;
    // dialog
    private CommonDialog mNotificationPermissionDialog;
    private RealtimeDismissDialog mRealtimeDismissDialog;
    // AdView
    private AdaptiveAdView mAdAdaptiveAdView;
    /**
     * Snapshot of cardViews taken after each rebuild; first-screen statistics iterate it.
     */
    private final List<View> mModuleViews = new ArrayList<>();
    private View.OnLayoutChangeListener mLayoutChangeListener;
    private boolean mIsAllGray;
    private WeakHandler mHandler;
    /**
     * First-screen exposure entries keyed by module type (2, 3, 4 and 9); each key is filled once
     * and later read by the exposure reports for those cards.
     */
    private final Map<Integer, ReportEntity> reportMap = new HashMap<>();
    /**
     * Module types passed to findChildView, which returns the feedback, facility and subway map
     * cards for 12, 11 and 13.
     */
    private static final int FEEDBACK_INDEX = 12;
    private static final int FACILITY_INDEX = 11;
    private static final int SUBWAY_MAP_INDEX = 13;
    private ValueAnimator valueAnimator;
    private Runnable delayedTask;
    private boolean pageFlag;
    private Runnable pendingAction;
    /**
     * Supplies the sale card's title to getCardTitle; an empty title is used while it is null.
     */
    private SaleInfo saleInfo;
    private ViewGroup contentGroup;
    /**
     * Created lazily by getPageState; it shows the start-remind, favourite and action dialogs and
     * takes the push, fav, authorize and station-change dialogs through add.
     */
    private PageState pageState;
    private final WeakHandler mainHandler = new WeakHandler();
    /**
     * Same listener object as mFloatAdClick; field initializers run in declaration order, so
     * mFloatAdClick is already assigned when this line runs.
     */
    AdClickListener2 adPresenter = mFloatAdClick;

    private boolean lineCompareReported;

    public LineDetailActivity() {
    }

    @Override
    protected LineDetailContract.LineDetailPresenter setupToolbar() {
        // This returns the presenter from createPresenter.
        return createPresenter();
    }

    @Override
    public void showData(Object data) {
        showData((ResponseData) data);
    }

    // The page's data state: the content (flipper child 2), beside showLoading (0) and showErrorPage (1).
    private void showData(ResponseData data) {
        contentFlipper.setDisplayedChild(2);
    }

    // 内容区高度变化时更新底部高度
    private void onLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Layout callbacks below KitKat are ignored, so there screenHeight keeps whatever onCreate
        // set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // While a fire video holds the bottom on a loaded page, height changes are ignored so the
        // filler does not resize under the video.
        if (hasBottomInset && hasLoaded) {
            return;
        }

        int curBottomH;
        // Below Lollipop the status bar height is removed from the measured height; for example
        // 2340 − 72 = 2268 px.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            curBottomH = anchorView.getHeight() - DimenUtils.getStatusBarHeight(this);
        } else {
            curBottomH = anchorView.getHeight();
        }

        // currentIndex holds the last measured height and starts at 0, so the first non-zero
        // measurement always passes. updateFillerHeight runs only when the height differs from
        // screenHeight, so repeated layouts at the same size do nothing.
        if (curBottomH != currentIndex) {
            currentIndex = curBottomH;
            if (curBottomH != screenHeight) {
                screenHeight = curBottomH;
                updateFillerHeight();
            }
        }
    }

    /**
     * Looks up every view once; it must run right after setContentView and before initListeners,
     * which dereferences these fields without null checks.
     */
    private void initViews() {
        // 获取根视图anchorView
        try {
            anchorView = getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rootLayout = ViewUtils.findView(this, R.id.root);

        // ViewFlipper
        contentFlipper = ViewUtils.findView(this, R.id.cll_flipper);
        //  错误页面
        errorPage = ViewUtils.findView(this, R.id.cll_line_detail_error);
        collapsedPanel = ViewUtils.findView(this,R.id.cll_line_detail_gray_top_bar_layout);
        topWidgetLayout = ViewUtils.findView(this,R.id.cll_top_widget_layout);
        refreshIcon = ViewUtils.findView(this,R.id.cll_right_refresh_icon);
        moveCancelView = ViewUtils.findView(this,R.id.cll_top_float_ad_layout);
        topFloatAd = (TopFloatAdView) ViewUtils.findView(this,R.id.cll_top_float_ad_view);
        collectIcon = ViewUtils.findView(this,R.id.cll_line_detail_gray_fav);
        actionBarContainer = ViewUtils.findView(this,R.id.cll_line_detail_gray_alarm_clock);
        alarmClockGuide = ViewUtils.findView(this,R.id.cll_line_detail_gray_alarm_clock_guide);
        grayGuide = ViewUtils.findView(this,R.id.cll_guide);
        // 更多预测 popup
        morePredictionPop = ViewUtils.findView(this,R.id.cll_travel_dest_pop);

        contentFrame = ViewUtils.findView(this,R.id.cll_right_refresh_layout);
        adContainer = ViewUtils.findView(this,R.id.cll_right_float_ad);
        alarmIcon = ViewUtils.findView(this,R.id.cll_line_detail_gray_alarm_icon);
        busPayCodeLayout = ViewUtils.findView(this,R.id.cll_line_detail_bus_pay_code_layout);
        payImg = ViewUtils.findView(this,R.id.cll_line_detail_bus_pay_code_icon);
        payTxt = ViewUtils.findView(this,R.id.cll_line_detail_bus_pay_code_guide);
        headerText =ViewUtils.findView(this,R.id.cll_line_detail_gray_line_name);
        bottomContainer =ViewUtils.findView(this,R.id.cll_feed_main_layout);
        adFloatView = ViewUtils.findView(this,R.id.cll_ad_float);
        anchorImageView =ViewUtils.findView(this, R.id.cll_line_detail_gray_share);
        lineWidget = ViewUtils.findView(this, R.id.cll_top_widget);
        cardContainer = ViewUtils.findView(this,R.id.cll_line_detail_widgets_container);
        falldownBgLayout = ViewUtils.findView(this,R.id.cll_line_detail_refresh_falldown_bg);
        // These two are looked up inside falldownBgLayout rather than the whole activity, so their
        // ids only need to be unique within that layout.
        adaptiveAdView = ViewUtils.findView(falldownBgLayout,R.id.cll_line_detail_refresh_falldown_bg_img);
        backgroundView = ViewUtils.findView(falldownBgLayout,R.id.cll_line_detail_refresh_falldown_bg_color);
        swipeRefreshLayout = ViewUtils.findView(this, R.id.cll_line_detail_refresh);
        scrollView = ViewUtils.findView(this,R.id.cll_line_detail_refresh_parent);
        titleText = ViewUtils.findView(this, R.id.cll_line_detail_gray_title_tip);
        fillerLayout = ViewUtils.findView(this, R.id.cll_line_detail_filler);
        pullHintLayout = ViewUtils.findView(this, R.id.cll_line_detail_pull_hint);
        mapAdFrame = ViewUtils.findView(this, R.id.cll_line_detail_map_ad);
        feedFrame = ViewUtils.findView(this, R.id.cll_line_detail_feed_frame);
        bottomFrame = ViewUtils.findView(this, R.id.cll_line_detail_bottom_frame);
    }

    /**
     * Attaches click, touch, gesture, scroll and refresh listeners to the views found by
     * initViews, and installs the default refresh header and the LineUtil used by onRefreshStart.
     */
    private void initListeners() {
        errorPage.setOnErrorListener(view -> onErrorRetry(view));
        // The move-top bar gets a white rounded background of 8dp radius; its cancel event and the
        // row it offers for an ad both go to the presenter.
        moveCancelView.setBackground(new RoundedBackground(this,
                "#ffffff", DimenUtils.dp2px(this, 8)));
        moveCancelView.setListener(new MoveTopCancelView.CancelListener() {
            @Override
            public void onCancel() {
                presenter.cancelMoveTop();
            }

            @Override
            public void onAdContainerReady(ViewGroup row) {
                presenter.loadMoveTopAd(row);
            }
        });

        // The prediction tip is set up before its listeners: closing records a dismissal and
        // counts it, and tapping its content opens the travel prediction.
        morePredictionPop.setup();
        morePredictionPop.setCloseClickListener(view -> onPredictionPopClose(view));
        morePredictionPop.setContentClickListener(view -> onPredictionPopContentClick(view));
        contentFrame.setOnClickListener(view -> onRefreshClick(view));

        // The style check changes both the refresh button background and, below, the float view's
        // bottom margin (27dp instead of 17dp).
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

        // Every gesture callback that returns a value returns true; returning true from onDown is
        // what keeps the title receiving the rest of the touch stream, which the detector needs to
        // tell single taps from double taps.
        final GestureDetector detector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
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
                // Near-bottom guard: with a 600px threshold, an 1800px viewport and 4000px
                // content, scrollY 1700 gives 3500 > 3400, so the tap is ignored; elsewhere a
                // scrolled, idle view jumps to the top.
                View scrollChild = scrollView.getChildAt(0);
                if (scrollView.getScrollY() + scrollView.getHeight() > scrollChild.getMeasuredHeight() - getHalfScreenThreshold()) {
                    return true;
                }
                if (scrollView.getScrollY() > 0) {
                    if (scrollView.isIdle()) {
                        scrollView.fullScroll(View.FOCUS_UP);
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                // Same guard as a single tap; the refresh is posted after fullScroll so it starts
                // only once the jump to the top has been applied.
                View scrollChild = scrollView.getChildAt(0);
                if (scrollView.getScrollY() + scrollView.getHeight() > scrollChild.getMeasuredHeight() - getHalfScreenThreshold()) {
                    return true;
                }
                if (scrollView.getScrollY() > 0) {
                    if (scrollView.isIdle()) {
                        scrollView.fullScroll(View.FOCUS_UP);
                        scrollView.post(() -> refreshSwipe());
                    }
                }
                return true;
            }

            private void refreshSwipe() {
                swipeRefreshLayout.setRefreshing(true, true);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                return true;
            }
        });

        // The detector is fed from the title's touch listener, and its result becomes the
        // listener's return value, so the title consumes the taps it recognises.
        headerText.setOnTouchListener((v, event) -> dispatchDetectorTouch(detector, v, event));

        ViewUtils.findView(this, R.id.cll_line_detail_gray_back).setOnClickListener(view -> onBackClick(view));

        anchorImageView.setOnClickListener(view -> onMoreClick(view));
        collectIcon.setOnClickListener(view -> onCollectClick(view));

        lineWidget.setLineWidgetListener(new LineWidget.LineWidgetListener() {
            @Override
            public void onTitleClick() {
                // Tapping the widget title leaves feed mode, scrolling back to the top, and
                // records the click.
                exitFeedMode(true);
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
        // When the widget's height changes, the feed container is resized to what remains of the
        // screen.
        lineWidget.setHeightChangeListener(height -> onLineWidgetHeightChanged(height));

        cardContainer.setOnTouchListener((v, event) -> onBottomTouch(v, event));
        // scrollView is set as the refresh layout's scroll target, and this activity's onRefresh
        // handles pull refreshes.
        swipeRefreshLayout.setScrollTarget(scrollView);
        swipeRefreshLayout.setOnRefreshListener(this);
        // A default header is installed now, so refreshHeader is set before the first pull can
        // happen.
        showDefaultRefreshHeader();
        lineUtil = new LineUtil();
        swipeRefreshLayout.setEnabled(true);
        // The activity receives scroll changes and stop events from scrollView; exitFeedMode
        // detaches this same listener and later reattaches it.
        scrollView.setOnScrollListener(this);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setInterceptListener(() -> shouldInterceptScroll());
        // rootLayout asks shouldBlockScroll, which returns autoSlide, so its own scrolling stops
        // after an automatic slide into feed mode.
        rootLayout.setOnScrollListener(new LineDetailRelativeLayout.ScrollListener() {
            @Override
            public boolean shouldBlockScroll() {
                return autoSlide;
            }

            @Override
            public void onScrollStop() {
            }

            @Override
            public void onInterceptTouch(MotionEvent event) {

            }
        });

        // Pull start and end toggle the three side widgets through toggleHeaderAnimations.
        swipeRefreshLayout.setPullListener(pulling -> toggleHeaderAnimations(pulling));
    }

    private void onErrorRetry(View view) {
        presenter.retry();
    }

    /**
     * Closing the tip hides it, increments the stored close count and records a dismissal for this
     * city and line.
     */
    private void onPredictionPopClose(View view) {
        morePredictionPop.setVisibility(View.GONE);
        AppPreferences.getInstance(this).setPredictionPopCloseCount(
                AppPreferences.getInstance(this).getPredictionPopCloseCount() + 1);
        AppPreferences.getInstance(this).addDestPopDismissed(
                AppCoreHolder.getInstance(this).getCity().getCityId(),
                presenter.getLineId());
        AdStatistics.onPredictionPopClose(this);
    }

    /**
     * A content tap also records the dismissal, then opens the travel prediction only when the
     * travel card is the non-gray LineDetailTravelView, passing its bus and ride state.
     */
    private void onPredictionPopContentClick(View view) {
        morePredictionPop.setVisibility(View.GONE);
        AppPreferences.getInstance(this).addDestPopDismissed(
                AppCoreHolder.getInstance(this).getCity().getCityId(),
                presenter.getLineId());
        View beginTab = findChildView(3);
        if (beginTab instanceof LineDetailTravelView) {
            LineDetailContract.LineDetailPresenter linePresenter = presenter;
            LineDetailTravelView travelView = (LineDetailTravelView) beginTab;
            linePresenter.showTravelPrediction(travelView.getBusEntity(), travelView.getRideOpened());
        }
        AdStatistics.onPredictionPopContentClick(this);
    }

    /**
     * The icon spins on every tap, even while a pull refresh is running; only the two presenter
     * refresh calls and the statistic are skipped in that case.
     */
    private void onRefreshClick(View view) {
        getRotateAnimator().start();
        if (swipeRefreshLayout.isRefreshing()) {
            return;
        }
        presenter.refresh();
        presenter.refreshTabData();
        AdStatistics.onTopBarClick(this, "刷新");
    }

    private void onActionBarLeftClick(View view) {
        presenter.onActionBarLeftClick();
    }

    /**
     * The title tip is hidden and marked shown on the first tap that finds it visible.
     */
    private void onActionBarCenterClick(View view) {
        if (titleText.getVisibility() == View.VISIBLE) {
            AppPreferences.getInstance(this).markTitleTipShown();
            titleText.setVisibility(View.GONE);
        }
        presenter.onActionBarCenterClick();
        AdStatistics.onActionBarCenterClick(this);
    }

    /**
     * Tapping the float view switches the presenter to tab 3 and records the click.
     */
    private void onFloatViewClick(View view) {
        presenter.switchTab(3);
        AdStatistics.onFloatViewClick(this);
    }

    /**
     * Static bridge so the lambda returns the detector's result.
     */
    private static boolean dispatchDetectorTouch(GestureDetector detector, View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onCollectClick(View view) {
        presenter.toggleFavorite();
        AdStatistics.onTopBarClick(this, "收藏");
    }

    private void onMoreClick(View view) {
        presenter.showMoreMenu();
        AdStatistics.onTopBarClick(this, "右上角更多");
    }

    /**
     * Example: screenHeight 2000px, 66dp = 198px at density 3, and a 150px real-time section give
     * a feed height of 1652px; params are only reset on change, and the page then scrolls to the
     * bottom.
     */
    private void onLineWidgetHeightChanged(int height) {
        int viewPagerHeight = screenHeight - DimenUtils.dp2px(this, 66) - lineWidget.getRealTimeHeight();
        ViewGroup.LayoutParams viewPagerLayoutParams = bottomContainer.getLayoutParams();
        if (viewPagerHeight != viewPagerLayoutParams.height) {
            viewPagerLayoutParams.height = viewPagerHeight;
            bottomContainer.setLayoutParams(viewPagerLayoutParams);
        }
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * The card container's touch listener returns blockBottomTouch, so true consumes touches that
     * reach the container.
     */
    private boolean onBottomTouch(View view, MotionEvent event) {
        return blockBottomTouch;
    }

    /**
     * The scroll view intercepts touches while the page rests at the bottom.
     */
    private boolean shouldInterceptScroll() {
        return atBottom;
    }

    /**
     * On pull start nothing happens while contentFrame sits at right margin 0; otherwise the three
     * hide animators start. On release the three show animators start whatever the margin.
     */
    private void toggleHeaderAnimations(boolean pulling) {
        if (pulling) {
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
        // Computed once: on a 2400px screen the default is 600px, and a configured ratio of 0.3
        // gives 720px. A ratio of 0 or less keeps the quarter.
        if (horizontalThreshold == 0) {
            horizontalThreshold = (int) (DimenUtils.getScreenHeight(this) / 4f);
            float portion = AppPreferences.getInstance(this).getScrollTopRatio();
            if (portion > 0) {
                horizontalThreshold = (int) (DimenUtils.getScreenHeight(this) * portion);
            }
        }
        return horizontalThreshold;
    }

    /**
     * Example: 64dp at density 3 is 192px, so contentFrame slides by 96px.
     */
    private int getHeaderOffset() {
        if (headerOffset == 0) {
            headerOffset = DimenUtils.dp2px(this, 64) / 2;
        }
        return headerOffset;
    }

    /**
     * Slides contentFrame from minus headerOffset back to 0 over 800ms; built once and reused, so
     * isRunning checks elsewhere see this same instance.
     */
    private ValueAnimator getShowHeaderAnimator() {
        if (headerShowAnimator == null) {
            headerShowAnimator = ValueAnimator.ofInt(-getHeaderOffset(), 0)
                    .setDuration(800);
            headerShowAnimator.addUpdateListener(animation -> onTopSlideUpdate(animation));
        }
        return headerShowAnimator;
    }

    /**
     * Reverse of the show animator; both update through onTopSlideUpdate, which sets margin and
     * alpha from the animated value.
     */
    private ValueAnimator getHideHeaderAnimator() {
        if (headerHideAnimator == null) {
            headerHideAnimator = ValueAnimator.ofInt(0, -getHeaderOffset())
                    .setDuration(800);
            headerHideAnimator.addUpdateListener(animation -> onTopSlideUpdate(animation));
        }
        return headerHideAnimator;
    }

    /**
     * Example: 39dp at density 3 is 117px, the distance adFloatView slides.
     */
    private int getFabShift() {
        if (fabShift == 0) {
            fabShift = DimenUtils.dp2px(this, 39);
        }
        return fabShift;
    }

    /**
     * Brings adFloatView back from minus fabShift to 0 over 800ms; shared with
     * animateFloatOnRelease and checkAdRunnable.
     */
    private ValueAnimator getShowFabAnimator() {
        if (fabShowAnimator == null) {
            fabShowAnimator = ValueAnimator.ofInt(-getFabShift(), 0)
                    .setDuration(800);
            fabShowAnimator.addUpdateListener(animation -> onFloatSlideUpdate(animation));
        }
        return fabShowAnimator;
    }

    /**
     * Hides adFloatView from 0 to minus fabShift; slideFloatAdIn and animateFloatOnPull start this
     * same instance.
     */
    private ValueAnimator getHideFabAnimator() {
        if (fabHideAnimator == null) {
            fabHideAnimator = ValueAnimator.ofInt(0, -getFabShift())
                    .setDuration(800);
            fabHideAnimator
                    .addUpdateListener(animation -> onFloatSlideUpdate(animation));
        }
        return fabHideAnimator;
    }

    /**
     * The default distance is half of 58dp; setTopAdSize overwrites adIndex, and this getter only
     * fills it while it is 0.
     */
    private int getTopShift() {
        if (adIndex == 0) {
            adIndex = DimenUtils.dp2px(this, 58) / 2;
        }
        return adIndex;
    }

    /**
     * Built lazily here unless setTopAdSize already built it from the ad's width.
     */
    private ValueAnimator getShowTopAnimator() {
        if (showTopAnimator == null) {
            showTopAnimator = ValueAnimator.ofInt(-getTopShift(), 0)
                    .setDuration(800);
            showTopAnimator.addUpdateListener(animation -> onAdSlideUpdate(animation));
        }
        return showTopAnimator;
    }

    /**
     * Hide counterpart for adContainer, built lazily unless setTopAdSize already replaced it.
     */
    private ValueAnimator getHideTopAnimator() {
        if (hideTopAnimator == null) {
            hideTopAnimator = ValueAnimator.ofInt(0, -getTopShift())
                    .setDuration(800);
            hideTopAnimator
                    .addUpdateListener(animation -> onAdSlideUpdate(animation));
        }
        return hideTopAnimator;
    }

    /**
     * One full turn per second; a null interpolator gives linear timing, so the spin has no ease
     * in or out.
     */
    private ObjectAnimator getRotateAnimator() {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(refreshIcon, "rotation",
                    0.0F, 360.0F)
                    .setDuration(1000);
            animator.setInterpolator(null);
        }
        return animator;
    }

    /**
     * Lazily restores the countdown handler if it was ever cleared.
     */
    private WeakHandler getWeakHandler() {
        if (weakHandler == null) {
            weakHandler = new WeakHandler();
        }
        return weakHandler;
    }

    /**
     * The task object is cached so the removeCallbacks in onRemindDismissed matches the instance
     * that was posted.
     */
    private Runnable getCountdownTask() {
        if (countdownTask == null) {
            countdownTask = () -> onCountdownTick();
        }
        return countdownTask;
    }

    // Counts the remind dialog down once a second, dismissing it when the count reaches zero
    private void onCountdownTick() {
        // The pre-decrement means the fifth tick reaches zero when counting from 5: 5 becomes 4,
        // 3, 2, 1, then 0.
        if (--remindCountdown == 0) {
            bottomPanel.dismiss();
        }
        // The button label is rebuilt from the format string with the remaining count each second.
        StartRemindDialog dialog = bottomPanel;
        if (dialog != null) {
            ((TextView) dialog.findViewById(R.id.cll_single))
                    .setText(String.format(getResources()
                            .getString(R.string.cll_line_detail_gray_start_remind_btn), remindCountdown));
        }
        // Each tick posts itself again one second later; the dismiss listener removes the pending
        // tick.
        getWeakHandler().postDelayed(getCountdownTask(), 1000L);
    }

    /**
     * The stats tracker is created on first use and follows resume, pause and destroy of the
     * activity.
     */
    private StatsTracker getStatsTracker() {
        if (pageHelper == null) {
            pageHelper = new StatsTracker();
        }
        return pageHelper;
    }

    /**
     * Returns the shared loading dialog, creating it on first use with a dismiss listener that
     * tells the presenter loading ended.
     */
    private LoadingDialog2 getPopupMenu() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog2(getContextActivity());
            progressDialog.setOnDismissListener(dialog -> onProgressDialogDismiss(dialog));
        }
        return progressDialog;
    }

    private void onProgressDialogDismiss(DialogInterface dialog) {
        presenter.onLoadingDismiss();
    }

    /**
     * Created with fixed page and sub-page names and a false flag; feed entry resumes it and feed
     * exit pauses it.
     */
    private LineTracker getTabsHelper() {
        if (tabsHelper == null) {
            tabsHelper = new LineTracker(this, "LineDetailMainActivity",
                    "LineDetailSubFragmentDFeed", false, "");
        }
        return tabsHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout, status bar and view lookup come first, because the height logic and every
        // listener below read those views.
        setContentView(R.layout.cll_act_line_detail_gray);
        setStatusBar(Color.LTGRAY, Color.parseColor("#F2F2F2"), true);
        initViews();
        // Before the first layout pass the content view is normally 0 high; the layout listener
        // added here corrects screenHeight once real sizes arrive.
        if (anchorView != null) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) || adDismissed) {
                screenHeight = anchorView.getHeight() - DimenUtils.getStatusBarHeight(this);
            } else {
                screenHeight = anchorView.getHeight();
            }
            anchorView.addOnLayoutChangeListener(layoutChangeListener);
        } else {
            // Without a content view the full screen height is used and no layout listener is
            // attached.
            screenHeight = DimenUtils.getScreenHeight(this);
        }
        // screenHeight must be set before listeners and updateFillerHeight(), because the widget
        // height callback subtracts from it.
        initListeners();
        updateFillerHeight();
        JsFixedConfig.getInstance(this).resetScreenHeight();
        // The presenter is flagged as initializing before parseIntent reads the launch intent.
        presenter.setInitializing(true);
        presenter.parseIntent(getIntent());
        // Static mode hides the refresh button instead of putting the widget into its loading
        // state.
        if (!presenter.isStaticMode()) {
            lineWidget.showLoading();
        } else {
            contentFrame.setVisibility(View.GONE);
        }

        // Registration happens during onCreate because the result API must be registered before
        // the activity starts; results go to handleActivityResult.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleActivityResult(result)
        );
        // The feed fragment is added here so it exists before the first data callback asks it to
        // refresh.
        initFeed();

        // The interstitial layout uses both ad listeners; example: on a 360dp-wide screen the
        // position is 260.
        AdLayout adLayout = new AdLayout.AdLayoutBuilder()
                .setEventListener(expressAdListener)
                .setDisplayer(interstitialListener)
                .setPosition(DimenUtils.px2dp(this, DimenUtils.getScreenWidth(this)) - 100)
                .setLayoutMode(280)
                .setDialogActivity(this)
                .build();
        presenter.loadAd(adLayout);
        AdStatistics.onPageShow(this, 1);
        EventTracker.track(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every finger lift is reported to the presenter before normal dispatch; the super result
        // is returned unchanged, so touch handling is unaffected.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            presenter.onUserTouch();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Opening the popup marks the alarm guide as seen unless the style check passes; if a popup is
     * already showing, nothing more happens.
     */
    @Override
    public void showLineActionPopup(String firstText, String secondText, LineActionEntity actionEntity) {
        if (!GrayChecker.isQdStyle(this)) {
            AppPreferences.getInstance(this).markLineDetailGrayAlarmGuide();
            alarmClockGuide.setVisibility(View.INVISIBLE);
        }
        ActionPopup popup = this.actionPopup;
        if (popup != null && popup.isShowing()) {
            return;
        }
        // The popup and its listener are created once; later calls only refresh its texts and
        // data.
        if (actionPopup == null) {
            actionPopup = new ActionPopup(this, new ActionPopup.ActionListener() {
                @Override
                public void onConfirm(String first, String second) {
                    presenter.onLineActionSelected(first, second);
                }

                @Override
                public void onCancel() {
                    presenter.onLineActionCancel();
                }
            });
        }
        // secondText is passed first and firstText second.
        actionPopup.setTexts(secondText, firstText);
        actionPopup.setData(actionEntity);
        actionPopup.show();
    }

    @Override
    public void onLineCompareReady() {
        showLineCompare();
    }

    /**
     * Subway and gray pages skip this; otherwise the guide shows only when no alarm is set and the
     * guide was never marked, and the icon reflects whether an alarm is set.
     */
    @Override
    public void updateClockIcon(boolean hasSet) {
        if (!presenter.isSubwayLine() && !GrayChecker.isGray(this)) {
            alarmClockGuide.setVisibility(!hasSet && !AppPreferences.getInstance(this).isLineDetailGrayAlarmGuide() ? View.VISIBLE : View.INVISIBLE);
            actionBarContainer.setVisibility(View.VISIBLE);
            alarmIcon.setImageResource(hasSet ? R.drawable.clock_bule : R.drawable.clock_line);
        }
    }

    /**
     * Gray pages keep the icon as it is; otherwise a visible icon becomes INVISIBLE, keeping its
     * layout space.
     */
    @Override
    public void hideClockIcon() {
        if (GrayChecker.isGray(this)) {
            return;
        }
        if (actionBarContainer.getVisibility() == View.VISIBLE) {
            actionBarContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resumes the travel card's map (type 3, either variant) and the stats tracker, and restarts
     * the slide-back timers if contentFrame is still slid away.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (hasLoaded) {
            getTabsHelper().resume();
        }
        View travelView = findChildView(3);
        if (travelView instanceof LineDetailTravelView) {
            ((LineDetailTravelView) travelView).resumeMap();
        } else if (travelView instanceof LineDetailTravelGrayView) {
            ((LineDetailTravelGrayView) travelView).resumeMap();
        }

        // A non-zero right margin means contentFrame is partly off screen, so the three slide-back
        // timers are scheduled again.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
        if (params != null && params.rightMargin != 0 && !hasLoaded) {
            scheduleTopAdSlide();
            scheduleFloatAdSlide();
            scheduleAdSlide();
        }
        getStatsTracker().resume();
    }

    /**
     * Pauses the feed tab tracker, the travel card's map and the stats tracker, mirroring
     * onResume.
     */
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

    /**
     * Destroys the travel card's map, removes the subway map's lifecycle observer and the layout
     * listener, then destroys the stats tracker.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        View travelView = findChildView(3);
        if (travelView instanceof LineDetailTravelView) {
            ((LineDetailTravelView) travelView).destroyMap();
        } else if (travelView instanceof LineDetailTravelGrayView) {
            ((LineDetailTravelGrayView) travelView).destroyMap();
        }
        if (subwayMap != null) {
            getLifecycle().removeObserver(subwayMap.getSubwayView());
        }
        if (anchorView != null) {
            anchorView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        getStatsTracker().destroy();
        // Marks the page as destroyed, so anything checking this flag after destroy stops.
        destroyed = true;

        // Releases the shared real-time data that bindLineData fills with stations.
        RealTimeDataManager.getInstance().release();
    }

    /**
     * Example: a first call at 10000 stores it and returns false, a call at 11500 returns true
     * without updating startTime, and a call at 12100 returns false and stores 12100.
     */
    public boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - startTime;
        if (0L < timeD && timeD < 2000L) {
            return true;
        }
        startTime = time;
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Replaces the entry super stored under this key with null, so fragment state saved by the
        // superclass is not restored with the activity.
        outState.putParcelable("android:support:fragments", null);

        // The travel card's map state is written into the same bundle. 3 is the type renderContent
        // uses for the travel card.
        View travelView = findChildView(3);
        if (travelView instanceof LineDetailTravelView) {
            ((LineDetailTravelView) travelView).onMapCreate(outState);
        } else if (travelView instanceof LineDetailTravelGrayView) {
            ((LineDetailTravelGrayView) travelView).onMapCreate(outState);
        }
    }

    protected LineDetailContract.LineDetailPresenter createPresenter() {
        return new LineDetailPresenterImpl(this);
    }

    // Stretches the filler below the cards so the content can scroll past the screen height
    private void updateFillerHeight() {
        // Example: screenHeight 2000px with 66dp = 198px leaves 1802px; with the real-time section
        // shown at 150px it is 1652px.
        int height = this.screenHeight - DimenUtils.dp2px(this, 66);
        if (showRealTime && lineWidget.isRealTimeShown()) {
            height = this.screenHeight - DimenUtils.dp2px(this, 66) - lineWidget.getRealTimeHeight();
        }
        // Full screen: without a navigation bar the height is screenHeight plus the status bar;
        // with one it is screenHeight plus the status bar plus the navigation bar.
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
        // Layout params are only reassigned on a change, so the same height does not trigger
        // another layout.
        if (height != params.height) {
            params.height = height;
            fillerLayout.setLayoutParams(params);
        }
    }

    /**
     * The new intent replaces getIntent, so later page-name and watcher lookups see it, and the
     * presenter is told this is not a first entry before it reparses.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        presenter.setFirstEnter(false);
        presenter.parseIntent(intent);
        fromNewIntent = true;
    }

    @Override
    public void showLoading() {
        contentFlipper.setDisplayedChild(0);
    }

    /**
     * Shows the error page with a message derived from the request error.
     */
    public void showErrorPage(RequestError error) {
        contentFlipper.setDisplayedChild(1);
        errorPage.setDescribe(ErrorMessageUtil.getErrorMessage(this, error));
    }

    @Override
    public void finishPage() {
        finish();
    }

    /**
     * Adds the card, binds it, then registers it with the stats tracker under its title.
     */
    private void addArrivalHistoryCard(ArrivalAnalysisData analysis, List<View> views) {
        ArrivalAnalysisHistoryView historyView = new ArrivalAnalysisHistoryView(this);
        views.add(historyView);
        bindArrivalHistoryCard(historyView, analysis);
        getStatsTracker().track(historyView, getCardTitle(historyView));
    }

    /**
     * A null analysis hides the card but keeps it in the list, so findChildView(2) still finds it
     * for later rebinds.
     */
    private void bindArrivalHistoryCard(ArrivalAnalysisHistoryView historyView, ArrivalAnalysisData analysis) {
        if (analysis == null) {
            historyView.setVisibility(View.GONE);
            return;
        }
        historyView.setVisibility(View.VISIBLE);
        historyView.setData(new ArrivalHistoryData(analysis), 0);
    }

    /**
     * Pull-to-refresh callback; this path tags the presenter refresh with "other", while the
     * button path calls the untagged refresh.
     */
    @Override
    public void onRefresh() {
        presenter.refresh("other");
    }

    /**
     * Adds the compare card, binds it, and registers it with the stats tracker.
     */
    private void addCompareCard(List<View> views, LineCompareEntity compare, LineEntity line, LineEntity otherLine,
            StationEntity station, StationEntity otherStation) {
        MultiCompareView compareView = new MultiCompareView(this);
        views.add(compareView);
        bindCompareCard(compareView, compare, line, otherLine, station, otherStation);
        getStatsTracker().track(compareView, getCardTitle(compareView));
    }

    private void bindCompareCard(MultiCompareView compareView, LineCompareEntity compare, LineEntity line,
            LineEntity otherLine, StationEntity station, StationEntity otherStation) {
        // A missing entity or item list hides the card without removing it, so a later rebind can
        // show it again.
        if (compare == null) {
            compareView.setVisibility(View.GONE);
            return;
        }
        List<CompareItem> items = compare.getItems();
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
                // Items whose line state is 1 only show a toast and do not navigate.
                if (item.getLine().getLineState() == 1) {
                    Toaster.show(LineDetailActivity.this.getHostActivity(), "线路已变更，可左滑编辑、删除");
                    return;
                }
                CllRouter.routeToLineDetail(LineDetailActivity.this.getHostActivity(), item.getLine(), item.getStation(), null, null);
            }

            @Override
            public void onEditClick(CompareItem item, int position) {
                CompareStatistics.onEditClick(LineDetailActivity.this.getHostActivity());
                LineCompareEditDialog.newInstance(line, otherLine, item.getLine(), item.getStation())
                        .show(LineDetailActivity.this.getHostFragmentManager(), "edit");
            }

            @Override
            public void onDeleteClick(CompareItem item, int position) {
                CompareStatistics.onDeleteClick(LineDetailActivity.this.getHostActivity());
                // The item is removed from the view only in the deleter's completion callback.
                new LineCompareDeleter().delete(line, otherLine, item, () -> removeCompareItem(compareView, item));
            }

            private static void removeCompareItem(MultiCompareView view, CompareItem item) {
                view.removeItem(item);
            }
        });
        compareView.setData(line, otherLine, station, otherStation, items);
    }

    /**
     * Records the add click and opens the compare builder with both lines, both stations and the
     * current compare list.
     */
    private void openAddCompare(LineEntity line, LineEntity otherLine, StationEntity station, StationEntity otherStation,
            ArrayList compareLines) {
        CompareStatistics.onAddClick(getHostActivity());
        new LineCompareBuilder().setLine(line).setOtherLine(otherLine).setStation(station).setOtherStation(otherStation)
                .setCompareLines(compareLines).start(getHostActivity());
    }

    /**
     * Every travel card in the list, of either variant, gets the route under the same cache key.
     */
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

    /**
     * Example: a 0x0 size leaves the container as is and falls back to 58dp, half of which becomes
     * adIndex; an 80x40 ad resizes the container to 80dp by 40dp and slides by half of 80dp.
     */
    @Override
    public void setTopAdSize(int adWidth, int adHeight) {
        if (adWidth > 0 && adHeight > 0) {
            ViewGroup.LayoutParams params = adContainer.getLayoutParams();
            params.width = DimenUtils.dp2px(this, adWidth);
            params.height = DimenUtils.dp2px(this, adHeight);
            adContainer.setLayoutParams(params);
        } else {
            adWidth = 58;
        }
        adIndex = DimenUtils.dp2px(this, adWidth) / 2;
        // New animators replace any earlier ones, so isAdReady becomes true and the ad slides use
        // the new distance from now on.
        hideTopAnimator = ValueAnimator.ofInt(0, -adIndex).setDuration(800L);
        showTopAnimator = ValueAnimator.ofInt(-adIndex, 0).setDuration(800L);

        hideTopAnimator.addUpdateListener(animation -> onAdSlideUpdate(animation));
        showTopAnimator.addUpdateListener(animation -> onAdSlideUpdate(animation));
    }

    @Override
    public void refreshViews() {
        // 1 and 10 are the head and subway card types used in renderContent.
        View headView = findChildView(1);
        if (headView instanceof LineDetailView) {
            ((LineDetailView) headView).dismissImpression();
        }
        View subWayView = findChildView(10);
        if (subWayView instanceof LineDetailSubWayView) {
            ((LineDetailSubWayView) subWayView).resetImpression();
        }
    }

    /**
     * Shows or hides the impression section on the head and subway cards; cards that do not exist
     * are skipped.
     */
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

    /**
     * The gray notice on the head card is hidden 200ms later on the notice handler.
     */
    private void postHideNotice(LineDetailView headView) {
        handler.postDelayed(() -> hideNoticeGray(headView), 200L);
    }

    /**
     * Exceptions from the delayed hide are caught and printed.
     */
    private static void hideNoticeGray(LineDetailView headView) {
        try {
            headView.setNoticeGrayVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-sticky notices become a bubble keyed by the hash of title plus content; sticky ones go
     * to the fixed notice area with the bubble hidden. The subway card receives the notice in
     * either case.
     */
    @Override
    public void showNotice(LineNoticeEntity notice, String lineId) {
        View headView = findChildView(1);
        if (headView instanceof LineDetailView && notice != null) {
            if (!notice.isSticky()) {
                LineDetailView detailView = (LineDetailView) headView;
                detailView.setLineNoticeState(View.GONE);
                LineDetailActivity activity = this;
                detailView.bindNotice(notice, clicked -> activity.onNoticeClick(notice, headView, clicked));
                // Example: title "A" and content "B" give "AB".hashCode() = 65 × 31 + 66 = 2081,
                // stored as the string 2081.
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

    /**
     * A bubble click opens the notice, removes it from the presenter, and hides the bubble only
     * when no further notices remain.
     */
    private void onNoticeClick(LineNoticeEntity notice, View headView, LineNoticeEntity clicked) {
        //公告
        presenter.openLineNotice(notice);
        //去除
        presenter.removeNotice(notice);
        if (!presenter.hasMoreNotices(notice)) {
            postHideNotice((LineDetailView) headView);
        }
        AdStatistics.onBubbleClick(this, "公告气泡");
    }

    /**
     * Cancels a pending bubble, then shows the bubble without animation if this key was already
     * stored for the line, or stores the key and posts the animated show after one second.
     */
    private void scheduleNoticeBubble(LineDetailView headView, String lineFacades, String lineId) {
        Runnable pending = this.dismissRunnable;
        if (pending != null) {
            rootLayout.removeCallbacks(pending);
        }
        String animalIdByLine = AppPreferences.getInstance(this).getAnimalIdByLine(lineId);
        if (!TextUtils.isEmpty(lineFacades) && lineFacades.equals(animalIdByLine)) {
            //文案显示过，不再显示动画
            headView.setNoticeGrayState(View.VISIBLE, false);
        } else {
            AppPreferences.getInstance(this).setAnimalIdForLine(lineId, lineFacades);
            Runnable runnable = this.dismissRunnable = () -> showNoticeBubble(headView);
            rootLayout.postDelayed(runnable, 1000L);
        }
    }

    /**
     * Exceptions from the delayed animated show are caught and printed.
     */
    private static void showNoticeBubble(LineDetailView headView) {
        try {
            headView.setNoticeGrayState(View.VISIBLE, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any pending animated bubble first, so it cannot reappear after the head card's
     * notices are hidden.
     */
    @Override
    public void clearNotice() {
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

    /**
     * Message bubbles share the notice bubble slot and the stored key, here the message id; the
     * presenter can veto a message before anything is bound.
     */
    @Override
    public void showMessageBubble(LineMsgEntity msgEntity, String lineId) {
        View headView = findChildView(1);
        if (headView instanceof LineDetailView && msgEntity != null) {
            if (!presenter.canShowMessage(msgEntity)) {
                return;
            }
            LineDetailView newDetailView = (LineDetailView) headView;
            LineDetailActivity activity = this;
            newDetailView.bindNoticeMsg(msgEntity, clicked -> activity.onMessageClick(msgEntity, headView, clicked),
                    closed -> activity.onMessageBubbleClose(headView, closed));
            scheduleNoticeBubble(newDetailView, msgEntity.getMsgId(), lineId);
            AdStatistics.onBubbleShow(this, "留言气泡");
        }
    }

    /**
     * A message click opens it, hides the bubble after 200ms and asks the presenter for the
     * message owners.
     */
    private void onMessageClick(LineMsgEntity msgEntity, View headView, LineMsgEntity clicked) {
        //留言
        presenter.openMessage(msgEntity);
        //去除
        postHideNotice((LineDetailView) headView);
        presenter.queryMessageOwners();
        AdStatistics.onBubbleClick(this, "留言气泡");
    }

    /**
     * Closing hides the gray bubble and tells the presenter.
     */
    private void onMessageBubbleClose(View headView, LineMsgEntity closed) {
        //气泡隐藏
        ((LineDetailView) headView).setNoticeGrayVisibility(View.GONE);
        presenter.closeMessageBubble();
    }

    /**
     * Owners are shown on the head card when present; the statistic is sent either way.
     */
    @Override
    public void showMessageOwners(List<LineMsgOwner> owners) {
        View headView = findChildView(1);
        if (headView instanceof LineDetailView) {
            ((LineDetailView) headView).showContribution(owners);
        }
        AdStatistics.onMessageOwnersShow(this);
    }

    /**
     * Rebinds existing cards in place: each module's type picks its card through findChildView and
     * types without a card are skipped, so no card is added or removed here.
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
                    // The head card gets the module's line data and its op position, if any.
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
                        bindArrivalHistoryCard((ArrivalAnalysisHistoryView) child, module.getArrivalHistory());
                        break;
                    case 3:
                        // The first board bus, if any, becomes the travel card's selected bus; the
                        // card's class decides which bind method runs.
                        List<BusBoardInfo> res = ArrivalUtils.getBoardBuses(lineEntity, buses, currentStationEntity);
                        BusEntity busEntity = null;
                        if (!res.isEmpty()) {
                            busEntity = res.get(0).getBus();
                        }
                        if (child instanceof LineDetailTravelGrayView) {
                            bindGrayTravelView((LineDetailTravelGrayView) child, module.getTravelData(), initPreStation, hasReverse, changeRoads, buses, busEntity);

                        } else if (child instanceof LineDetailTravelView) {
                            bindTravelView((LineDetailTravelView) child, module.getTravelData(), initPreStation, hasReverse, changeRoads, buses, busEntity);
                        }
                        break;
                    case 4:
                        bindCompareCard((MultiCompareView) child, module.getCompareData(), lineEntity, nextLineEntity, currentStationEntity, nextStationEntity);
                        break;
                    case 6: {
                        LineGrayMoreView moreView = (LineGrayMoreView) child;
                        // The flag passed is the current station's collected state, false when
                        // there is no station.
                        bindMoreView(moreView, module.getMoreData(), null == currentStationEntity ? false : currentStationEntity.isCollected());
                    }
                    break;
                    case 7:
                        bindSaleView((LineDetailSale) child, module.getSaleInfo(), module.getSaleType());
                        break;
                    case 8:
                        break;
                    case 9:
                        break;
                    // For the subway card the last argument is false, unlike the true used when
                    // the card is first created.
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
                        // The device card is rebound with an empty map URL.
                        bindSubwayDeviceInfo((SubwayDeviceInfoView) child, currentStationEntity, "");
                        break;
                    default:
                        // won't do anything
                }
            }
            // After all modules, the more card's collected state is synced with the current
            // station.
            View more = findChildView(6);
            if (more instanceof LineGrayMoreView) {
                LineGrayMoreView moreView = (LineGrayMoreView) more;
                moreView.setCollected(null != currentStationEntity && currentStationEntity.isCollected());
            }
        }

    }

    /**
     * True only for a non-null info with a non-empty spinner ad list.
     */
    private boolean hasContent(MoreInfo response) {
        return null != response
                && null != response.getSpinnerAds() && !response.getSpinnerAds().isEmpty();
    }

    // Returns the first card view that renders the module of the given type.
    private View findChildView(int type) {
        // Types 5 (ad containers) and unlisted numbers fall through to default, so they return
        // null; ad containers are found with findAdContainer.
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
     * Matches the first container whose type string equals pid; returns null for an empty list or
     * no match.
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
     * cityStatus 1 rebuilds all cards, 2 and 3 only rebind existing ones (3 passing true as the
     * last flag), and any other value leaves the cards untouched. The loading dialog is dismissed
     * and the pull refresh finished as a success in every case.
     */
    @Override
    public void showLineDetail(LineModuleResponse response, LineEntity lineEntity, LineEntity nextLineEntity, DepartInfo departInfo, StationEntity currentStationEntity, StationEntity nextStationEntity, List<StationEntity> initPreStation, List<BusEntity> buses, int busSize, List<List<Road>> changeRoads, int index, boolean noStop, boolean dwr, int isOpen, int isStartPrice, int cityStatus, boolean hasReverse, boolean isConductorView, LineNoticeEntity lineNoticeEntity) {
        contentFlipper.setDisplayedChild(2);
        dismissLoading();
        if (cityStatus == 1) {
            renderContent(response, lineEntity, nextLineEntity, departInfo, currentStationEntity, nextStationEntity, initPreStation, buses, busSize, changeRoads, index, noStop, dwr, isOpen, isStartPrice, hasReverse, isConductorView, lineNoticeEntity);

        } else if (cityStatus == 2 || cityStatus == 3) {
            renderModuleContent(response, lineEntity, nextLineEntity, departInfo, currentStationEntity, nextStationEntity, initPreStation, buses, busSize, changeRoads, index, noStop, dwr, isOpen, isStartPrice, hasReverse, isConductorView, lineNoticeEntity, cityStatus != 2);
        }
        // Exposure checks run right after binding so cards already on screen are counted without
        // waiting for a scroll.
        scheduleFirstScreenStatistics();
        trackTravelExposure();
        trackCompareExposure();
        reportArrivalHistoryExposure();
        onRefreshStart(true);
        reportSaleExposure();
        reportCarShareExposure();
        reportWeatherExposure();
        if (null != feedController)
            feedController.refreshArticles();
        reportFacilityCardExposure();
        reportFeedbackCardExposure();
        reportSubwayMapExposure();
        updateAdCards();
        updateTopFloatAd();
        // Resets the real-time float view after every data delivery.
        RealTimeFloatView.reset();
    }

    /**
     * The head card's remind flag is set even when the dialog is not shown because the line detail
     * page is not current.
     */
    @Override
    public void showStartRemind(String message) {
        View child = findChildView(1);
        if (child instanceof LineDetailView) {
            ((LineDetailView) child).setOpenStartRemind(true);
        }

        if (!ChelaileApplication.getInstance().isLineDetailPage()) {
            return;
        }

        final LineDetailActivity self = this;
        // The dialog and its confirm listener are created once and reused.
        if (null == bottomPanel) {
            bottomPanel = new StartRemindDialog(this);
            bottomPanel.setOnConfirmListener(self::onRemindConfirmed);
        }
        bottomPanel.setMessage(message);
        // The dismiss listener is set each time; it stops the countdown and resets it to 5.
        bottomPanel.setOnDismissListener(self::onRemindDismissed);
        bottomPanel.setButtonText(String.format(getResources().getString(dev.calnotia.chelaile.core.R.string.cll_line_detail_gray_start_remind_btn), remindCountdown));

        getPageState().showDialog(bottomPanel);
        AdStatistics.onStartRemindShow(self);
        // The first tick runs one second after the dialog appears.
        getWeakHandler().postDelayed(getCountdownTask(), 1000);
    }

    private void onRemindConfirmed() {
        AdStatistics.onStartRemindClick(this, "知道了(5s)");
    }

    private void onRemindDismissed(DialogInterface dialog) {
        getWeakHandler().removeCallbacks(getCountdownTask());
        remindCountdown = 5;
    }

    /**
     * Clears only the head card's remind flag; an open remind dialog is left as it is.
     */
    @Override
    public void hideStartRemind() {
        View child = findChildView(1);
        if (child instanceof LineDetailView) {
            ((LineDetailView) child).setOpenStartRemind(false);
        }
    }


    /**
     * Builds the feed fragment with a line detail refer and an enter action, attaches its
     * listeners, and swaps it into the feed container.
     */
    private void initFeed() {
        final Refer lineDetailRefer = ReferFactory.ofLineDetail();
        lineDetailRefer.setAct("enter");

        feedController = FeedMainFragment.newInstance("line_feed", lineDetailRefer, null, -1, -1, null, null);
        feedController.setPastimeListener(emptyCallback);
        feedController.setBottomPanelListener(hasFeed -> onFeedLoaded(hasFeed));

        feedController.setFireVideoListener(new FeedMainFragment.FireVideoListener() {
            @Override
            public void onFireVideoExpand() {
                Logger.debug("Feed", "lineDetailExpan");
                // An expanded fire video hides the top bar and bottom frame; on a loaded page the
                // page then scrolls to the bottom after layout.
                hasBottomInset = true;
                collapsedPanel.setVisibility(View.GONE);
                bottomFrame.setVisibility(View.GONE);
                updateFillerHeight();
                if (hasLoaded) {
                    bottomContainer.post(this::scrollDownAfterExpand);
                }
            }

            @Override
            public void onFireVideoCollapse() {
                // Collapse shows bottomFrame again only on a loaded page, and sets the top bar
                // INVISIBLE there or VISIBLE otherwise.
                hasBottomInset = false;
                if (isLoaded()) {
                    bottomFrame.setVisibility(View.VISIBLE);
                }
                updateFillerHeight();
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

        // commitAllowingStateLoss lets the transaction proceed even if the activity state has
        // already been saved.
        getHostFragmentManager().beginTransaction().replace(dev.calnotia.chelaile.core.R.id.cll_feed_main_layout, feedController).commitAllowingStateLoss();
    }

    /**
     * Acts only while hasLoaded; full info fills title, line and arrival, while simple mode or
     * info lacking a title or line only sets the title and clears arrival. bottomFrame is reshown
     * unless a fire video holds the bottom.
     */
    @Override
    public void refreshLineWidget() {
        if (hasLoaded) {
            LineInfoEntity refreshInfo = LineInfoCache.getInstance(this).getLineInfo();
            if (!presenter.isSimpleMode() && null != refreshInfo
                    && !TextUtils.isEmpty(refreshInfo.getTitle()) && null != refreshInfo.getLine()) {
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

    /**
     * Request 100 changes the line on OK; 260 with OK opens account editing for 270, otherwise
     * refreshes the account; 270 refreshes it; 280, 310, 320 and 400 act only on OK; 290 and 300
     * refresh whatever the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            LineEntity selectedLineEntity = LineIntentHelper.getLine(data);
            StationEntity stationEntity = LineIntentHelper.getTargetStation(data);
            presenter.changeLine(selectedLineEntity, stationEntity);
        }
        if (requestCode == 260) {
            if (resultCode == RESULT_OK) {
                CllRouter.routeToEditUserAccountForResult(this, 270);
            } else {
                presenter.refreshAccount();
            }
        } else if (requestCode == 270) {
            presenter.refreshAccount();
        } else if (requestCode == 280) {
            if (resultCode == RESULT_OK) {
                presenter.handleSelectResult(LineIntentHelper.getDestinationStation(data));
            }
        } else if (requestCode == 290) {
            presenter.refreshRoutePlan();
        } else if (requestCode == 300) {
            presenter.refreshSchemeLine();
        } else if (requestCode == 310) {
            if (resultCode == RESULT_OK) {
                mCarShareView.addOrder(TransitIntentHelper.getShareOrder(data));
            }
        } else if (requestCode == 320) {
            if (resultCode == RESULT_OK) {
                mCarShareView.cancelOrder(TransitIntentHelper.getShareOrder(data));
            }
        } else if (requestCode == 400) {
            if (resultCode == RESULT_OK) {
                presenter.refreshTransit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // At the bottom of the page, back is first offered to the feed. If the feed does not use
        // it, exitFeedMode(true) runs and the activity stays open.
        if (atBottom) {
            if (null != feedController && feedController.interceptBackPress()) {
                return;
            }
            exitFeedMode(true);
            return;
        }
        if (null != presenter) {
            presenter.onBack();
        }
        super.onBackPressed();
    }

    /**
     * Short toast through the shared toaster.
     */
    @Override
    public void showToast(String message) {
        Toaster.show(this, message);
    }

    /**
     * Keeps the name and shows it formatted in the header.
     */
    @Override
    public void showLineName(LineEntity t) {
        lineName = t.getLineName();
        headerText.setText(LineNameUtils.formatLineName(this, lineName));
    }

    @Override
    public void updateFeedLine(LineEntity line, StationEntity station) {
        if (null != feedController) {
            feedController.fillLineStation(line, station);
        }
    }

    /**
     * Positions the tag popup under the favourite icon; 172dp is used as the popup width in the x
     * maths. Example at density 3 on a 1080px screen: width 516px, so x = 1080 − 516 + 45 = 609.
     */
    @Override
    public void showFavTagPopup(final List<FavTagEntity> listTags, int arrivalIndex) {
        if (listTags == null) {
            return;
        }
        int windowWidth = DimenUtils.getScreenWidth(this);
        int windowHeight = DimenUtils.dp2px(this, 172);
        FavTagPopupWindow popupWindow = new FavTagPopupWindow(getContextActivity());
        View arrow = popupWindow.getContentView().findViewById(dev.calnotia.chelaile.core.R.id.cll_bottom_arrow);
        int[] _loc = new int[2];
        View _t = collectIcon;
        _t.getLocationOnScreen(_loc);
        int yOffset = _loc[1] + _t.getMeasuredHeight() - DimenUtils.dp2px(this, 20);
        int iconWidth = _t.getMeasuredWidth();
        int xOffset = windowWidth - windowHeight + DimenUtils.dp2px(this, 15);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
        // right is the distance from the icon's centre to the screen edge, and extraRight how far
        // that centre sits from the popup's middle; the arrow's right margin is derived from it so
        // the arrow points at the icon.
        int right = windowWidth - _loc[0] - iconWidth / 2;
        int extraRight = windowHeight / 2 - right;
        int _paddingRight = -extraRight + DimenUtils.dp2px(this, 9);
        int _paddingTop = DimenUtils.dp2px(this, 10);
        layoutParams.setMargins(0, _paddingTop, _paddingRight, 0);
        arrow.setLayoutParams(layoutParams);
        popupWindow.showAtLocation(_t, Gravity.NO_GRAVITY, xOffset, yOffset);
        popupWindow.update();
        // Tag taps go to the presenter; adding a tag opens a name dialog that calls addFavTag and
        // closes itself.
        popupWindow.show(listTags, arrivalIndex, new FavTagPopupWindow.FavTagListener() {
            @Override
            public void onTagClick(FavTagEntity tagItem) {
                presenter.selectFavTag(tagItem);
            }

            @Override
            public void onAddTagClick() {
                final AddFavTagDialog dialog = new AddFavTagDialog(getContextActivity());
                dialog.setup(listTags, s -> onTagNameEntered(dialog, s));
                dialog.show();
            }

            private void onTagNameEntered(AddFavTagDialog dialog, String text) {
                presenter.addFavTag(text);
                dialog.dismiss();
            }
        });
        popupWindow.showAtLocation(_t, Gravity.NO_GRAVITY, xOffset, yOffset);
    }

    /**
     * Gray mode shows the alarm entry and the matching background; the content is measured
     * unspecified so the popup takes its natural size.
     */
    @Override
    public void showTopRightMenu(String stationName, boolean isAlarmClockOpen) {
        final ViewGroup contentView = (ViewGroup) LayoutInflater.from(getContextActivity()).inflate(R.layout.cll_line_top_right_gray, null, true);
        final View popBgTwo = ViewUtils.findView(contentView, R.id.cll_pop_bg_two);
        final View popBgThree = ViewUtils.findView(contentView, R.id.cll_pop_bg_three);
        final View alarmClock = ViewUtils.findView(contentView, R.id.cll_alarm_clock);
        final ImageView alarmClockIcon = (ImageView) ViewUtils.findView(contentView, R.id.cll_alarm_clock_icon);

        if (GrayChecker.isGray(LineDetailActivity.this)) {
            popBgTwo.setVisibility(View.GONE);
            popBgThree.setVisibility(View.VISIBLE);
            alarmClock.setVisibility(View.VISIBLE);
        } else {
            popBgTwo.setVisibility(View.VISIBLE);
            popBgThree.setVisibility(View.GONE);
            alarmClock.setVisibility(View.GONE);
        }

        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int width = contentView.getMeasuredWidth();
        final int height = contentView.getMeasuredHeight();
        final int screenWidth = DimenUtils.getScreenWidth(this);

        final PopupWindow popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);


        alarmClockIcon.setImageResource(isAlarmClockOpen ? R.drawable.clock_bule : R.drawable.clock_line);
        alarmClock.setOnClickListener(view -> onAlarmClicked(popupWindow, view));

        final ImageView btnArrow = (ImageView) ViewUtils.findView(contentView, R.id.cll_bottom_arrow);
        View anchorView = this.anchorImageView;
        final int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Example: an anchor at y 100 with height 120 at density 3 gives y = 100 + 120 − 42 = 178.
        int y = location[1] + anchorView.getMeasuredHeight() - DimenUtils.dp2px(this, 14);

        final int itemWidth = anchorView.getMeasuredWidth();
        // The menu is right-aligned 4dp from the screen edge, and the arrow margin is set so it
        // lines up with the anchor's centre.
        int x = screenWidth - width - DimenUtils.dp2px(this, 4);

        ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) btnArrow.getLayoutParams();
        final int parentMargin = width / 2 - (screenWidth - location[0] - itemWidth / 2) - DimenUtils.dp2px(this, 8);
        mLayoutParams.setMargins(0, 0, -parentMargin - DimenUtils.dp2px(this, 2), 0);

        btnArrow.setLayoutParams(mLayoutParams);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        popupWindow.update();
        ((TextView) ViewUtils.findView(contentView, R.id.cll_share_title)).setText(stationName);
        contentView.findViewById(R.id.cll_share).setOnClickListener(view -> onShareClicked(popupWindow, view));
        contentView.findViewById(R.id.cll_error).setOnClickListener(view -> onErrorClicked(popupWindow, view));
    }

    private void onAlarmClicked(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        presenter.onAlarmClockClick();
    }

    private void onShareClicked(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        presenter.share(AppConfig.AppUrls.LINE_DETAIL);
    }

    private void onErrorClicked(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        presenter.reportError(0);
        AdStatistics.trackTopMenu(this, "纠错反馈");
    }

    /**
     * The favourite dialog toggles the favourite on confirm and closes itself; it is shown through
     * the page state.
     */
    @Override
    public void showFavoriteDialog() {
        FavoriteDialog favoriteDialog = new FavoriteDialog(this);
        favoriteDialog.setOnConfirmListener(view -> onFavoriteConfirmed(favoriteDialog, view));

        getPageState().showDialog(favoriteDialog);
    }

    private void onFavoriteConfirmed(FavoriteDialog favoriteDialog, View view) {
        presenter.toggleFavorite();
        favoriteDialog.dismiss();
    }

    /**
     * Subway lines leave the icon untouched. For a favourite, modes other than 1, 2 and 3 keep the
     * current image but still make the icon visible.
     */
    @Override
    public void updateFavIcon(boolean isFav, int favMode) {
        if (presenter.isSubwayLine()) {
            return;
        }
        if (isFav) {
            if (favMode == 3) {//家
                collectIcon.setImageResource(R.drawable.cll_line_detail_gray_fav_home);
            } else if (favMode == 2) {//公司
                collectIcon.setImageResource(R.drawable.cll_line_detail_gray_fav_work);
            } else if (favMode == 1) {//普通关注
                collectIcon.setImageResource(R.drawable.cll_line_detail_gray_fav_other);
            }
        } else {
            collectIcon.setImageResource(R.drawable.cll_line_detail_gray_fav);
        }
        collectIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showReminderToast(boolean isClock) {
        if (isClock) {
            showToast(getString(R.string.cll_line_detail_reminder_open_succ));
        } else {
            showToast(getString(R.string.cll_line_detail_reminder_close_succ));
        }
    }

    /**
     * Load failures close the loading dialog, end any pull refresh as failed and hand the error to
     * the shared error handler.
     */
    protected void onLoadError(RequestError requestError) {
        dismissLoading();
        onRefreshStart(false);
        ErrorHandler.handle(getContextActivity(), requestError);
    }

    protected void dismissLoading() {
        if (getPopupMenu() != null) {
            getPopupMenu().dismiss();
        }
    }

    /**
     * Cancels lineUtil's scheduled work and hides the feed panel; refreshNow shows the panel
     * again.
     */
    @Override
    public void onFeedHidden() {
        lineUtil.cancel();
        FeedMainFragment feed = feedController;
        if (feed != null) {
            feed.setPanelVisible(false);
        }
    }

    /**
     * Only acts while a pull refresh is in progress; the finish is scheduled through lineUtil with
     * delay 0 and then posted to the refresh layout.
     */
    @Override
    public void onRefreshStart(final boolean isSuccess) {
        if (!swipeRefreshLayout.isRefreshing()) {
            return;
        }
        lineUtil.runAfter(0, () -> refreshDelayed(isSuccess));
    }

    private void refreshDelayed(final boolean isSuccess) {
        swipeRefreshLayout.post(() -> refreshNow(isSuccess));
    }

    private void refreshNow(final boolean isSuccess) {
        // The parent-at-top flag follows whether the page is immersive.
        final boolean toTop = ActivityLauncher.isImmersive(this);
        swipeRefreshLayout.setParentAtTop(toTop);
        //更新失败
        if (!isSuccess) {
            swipeRefreshLayout.failRefresh();
        } else {
            //更新成功
            swipeRefreshLayout.finishRefresh();
        }

        swipeRefreshLayout.setEnabled(true);

        // This undoes the setPanelVisible(false) set in onFeedHidden.
        FeedMainFragment feed = feedController;
        if (feed != null) {
            feed.setPanelVisible(true);
        }
    }

    @Override
    public void onLoaded(RequestError requestError) {
        onLoadError(requestError);
    }

    @Override
    public void showChangeStationHint() {
        getPopupMenu().setMessage(R.string.cll_line_detail_indicator_change_station).show();
    }

    @Override
    public void showSwitchingHint() {
        getPopupMenu().setMessage(getString(R.string.cll_line_detail_indicator_switching)).show();
    }

    @Override
    public void onDataReady(RequestError requestError) {
        onLoadError(requestError);
    }

    @Override
    public void openLineDetail(LineEntity lineEntity, DirectionController direction, StationEntity targetStation, List<StationEntity> historyStations, List<BusEntity> buses, String busInfo) {
        LineIntentHelper.startLineMap(this, 100, lineEntity, direction, historyStations, buses, busInfo, targetStation, ReferFactory.ofLineDetail(), null);
    }

    @Override
    public void routeToStation(StationEntity targetStation, String info) {
        CllRouter.routeToStationDetail(this, targetStation, ReferFactory.ofLineDetail(), null, info);
    }

    /**
     * Sends operate data to whichever of the head and subway cards exist; the casts rely on
     * findChildView returning only those classes for 1 and 10.
     */
    @Override
    public void refreshContent(final OperateInfo operateInfo, final Refer refer) {

        final LineDetailView masterPanel = (LineDetailView) findChildView(1);
        if (masterPanel != null) {
            masterPanel.setOperateData(operateInfo, refer);
        }
        final LineDetailSubWayView secondPanel = (LineDetailSubWayView) findChildView(10);
        if (secondPanel != null) {
            secondPanel.bindOperate(operateInfo, refer);
        }
    }

    /**
     * With a travel card, its map snapshot is placed in an overlay image before the whole screen
     * is captured and saved under a timestamp name, and the overlay is cleared afterwards. Without
     * one the screen is captured directly. Type 3 takes routeToErrorReport, other types the line
     * error report.
     */
    @Override
    public void showScreenShotError(final LineEntity lineWrapper, final StationEntity targetStation, final BusEntity busInfo, final int type) {
        final View mapView = findChildView(3);
        if (mapView != null) {
            final TextureMapView mapViewPage = (TextureMapView) ViewUtils.findView(mapView, R.id.cll_mapview);
            mapViewPage.getMap().getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap, int status) {
                    final ImageView imageView = (ImageView) ViewUtils.findView(mapView, R.id.cll_map_screen_shot);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setVisibility(View.VISIBLE);
                    }

                    // The capture is posted so it runs after the overlay has been set.
                    imageView.post(() -> saveScreenShot(type, lineWrapper, targetStation, imageView));
                }

                private void saveScreenShot(int type, LineEntity wrapper, StationEntity targetStation, ImageView imageView) {
                    String screenShotPath = String.valueOf(System.currentTimeMillis());
                    Bitmap mapScreenShot = ActivityLauncher.captureScreen(getContextActivity());
                    if (mapScreenShot != null) {
                        ImageSaver.save(LineDetailActivity.this, screenShotPath, mapScreenShot);
                    }
                    if (type == 3) {
                        routeToErrorReport(wrapper, targetStation, screenShotPath, type);
                    } else {
                        routeToLineErrorReport(wrapper, targetStation, null, screenShotPath, type);
                    }

                    imageView.setImageBitmap(null);
                    imageView.setVisibility(View.GONE);
                }

                @Override
                public void onMapScreenShot(Bitmap bitmap) {

                }
            });
        } else {
            String screenShotPath = String.valueOf(System.currentTimeMillis());
            Bitmap mapScreenShot = ActivityLauncher.captureScreen(getContextActivity());
            if (mapScreenShot != null) {
                ImageSaver.save(this, screenShotPath, mapScreenShot);
            }
            if (type == 3) {
                routeToErrorReport(lineWrapper, targetStation, screenShotPath, type);
            } else {
                routeToLineErrorReport(lineWrapper, targetStation, null, screenShotPath, type);
            }
        }
    }

    /**
     * An absent or invalid station sends the user to the help page with the screenshot instead of
     * the error report.
     */
    private void routeToErrorReport(LineEntity lineWrapper, StationEntity targetStation, String screenShotPath, int type) {
        if (targetStation == null || targetStation.isInvalid()) {
            CllRouter.routeToHelp(this, screenShotPath, getPageName(), type);
        } else {
            CllRouter.routeToAdErrorReport(this, lineWrapper, targetStation, screenShotPath, type);
        }
    }

    @Override
    public void routeToLineErrorReport(LineEntity lineWrapper, StationEntity targetStation, BusEntity busInfo, String screenShotPath, int type) {
        if (targetStation == null || targetStation.isInvalid()) {
            CllRouter.routeToHelp(this, screenShotPath, getPageName(), type);
        } else {
            CllRouter.routeToLineDetailErrorReport(this, lineWrapper, targetStation, screenShotPath, type);
        }
    }

    @Override
    public void showAlarmDialog(boolean isAlarmSet) {
        AlarmDialog ad = new AlarmDialog(this);
        ad.setCallback(new AlarmDialog.Callback() {
            @Override
            public void onConfirm() {
                presenter.onAlarmConfirm();
            }

            @Override
            public void onCancel() {
                presenter.onAlarmCancel();
            }
        });
        ad.show(isAlarmSet);
    }

    /**
     * Refresh-header callback: it always refreshes, reports only when a header is installed, and
     * also notifies the presenter for a CustomRefreshHeader.
     */
    @Override
    public void onRefreshClick() {
        presenter.refresh();
        if (refreshHeader != null) {
            Logger.debug(this, "refresh1111");
            AdStatistics.trackPullRefresh(this, "刷新");
            if (refreshHeader instanceof CustomRefreshHeader) {
                presenter.onCustomHeaderRefresh();
            }
        }
    }

    /**
     * A completed pull tells the presenter; the hint is hidden either way.
     */
    @Override
    public void onPullFinished(boolean refreshed) {
        if (refreshed) {
            presenter.onPulledDown();
        }
        setPullHintVisible(false);
    }

    /**
     * The custom header is created once around scrollView and then reused with each new config.
     */
    @Override
    public void showCustomRefreshHeader(PullRefreshConfig config) {
        if (customHeader == null) {
            customHeader = new CustomRefreshHeader(scrollView);
        }
        refreshHeader = customHeader;
        applyRefreshHeader(config);
    }

    /**
     * Created once around a DefaultHeaderView; it is declared as ImageRefreshHeader, so
     * applyRefreshHeader takes the image branch with the null config.
     */
    @Override
    public void showDefaultRefreshHeader() {
        if (defaultHeader == null) {
            defaultHeader = new DefaultRefreshHeader(new DefaultHeaderView(scrollView));
        }
        refreshHeader = defaultHeader;
        applyRefreshHeader((PullRefreshConfig) null);
    }

    /**
     * The banner header is created once with the first config; its maximum offset is recomputed
     * from the screen width on every call.
     */
    @Override
    public void showBannerRefreshHeader(PullRefreshConfig config) {
        if (fallDownHeader == null) {
            fallDownHeader = new BannerRefreshHeader(scrollView, config);
        }
        calculateHeaderHeight();
        fallDownHeader.setMaxOffset(headerMaxOffset);
        refreshHeader = fallDownHeader;
        applyRefreshHeader(config);
    }

    // Header height follows a 375:250 design ratio of the screen width
    private void calculateHeaderHeight() {
        double screenWidth = DimenUtils.getScreenWidth(this);
        // Example: a 1080px-wide screen gives 1080 × 250 / 375 = 720px.
        headerMaxOffset = (int) (screenWidth * 1.0 * 250.0 / 375.0);
    }

    /**
     * Only acts during a fall-down: ends it, re-enables pulling and hides the hint.
     */
    @Override
    public void resetFallingDown() {
        if (!swipeRefreshLayout.isFallingDown()) {
            return;
        }
        boolean toTop = ActivityLauncher.isImmersive(this);
        swipeRefreshLayout.setParentAtTop(toTop);
        swipeRefreshLayout.setFallingDown(false);
        swipeRefreshLayout.setEnabled(true);
        setPullHintVisible(false);
    }

    @Override
    public void onPullJump() {
        AdStatistics.trackPullRefresh(this, "跳转");
        presenter.jumpFromPull();
    }

    /**
     * Example: progress 0.6 shows the hint; 1.0 or more hides it.
     */
    @Override
    public void onPullProgress(float progress) {
        setPullHintVisible(progress < 1.0F);
    }

    /**
     * The visibility is only set when it changes.
     */
    private void setPullHintVisible(boolean visible) {
        int visibility;
        if (visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        if (pullHintLayout.getVisibility() != visibility) {
            pullHintLayout.setVisibility(visibility);
        }
    }

    /**
     * Only fall-down headers report a pull that was released without refreshing.
     */
    @Override
    public void onPullReleasedWithoutRefresh() {
        RefreshHeader header = refreshHeader;
        if (header != null && header instanceof FallDownRefreshHeader) {
            AdStatistics.trackPullRefresh(this, "下拉未刷新");
        }
    }

    /**
     * Image headers get the config and a click listener; any other header takes the config's image
     * and colour for the pull-down background, with Glide caching all versions on disk.
     */
    private void applyRefreshHeader(PullRefreshConfig config) {
        RefreshHeader header = refreshHeader;
        if (header instanceof ImageRefreshHeader) {
            ImageRefreshHeader imageHeader = (ImageRefreshHeader) header;
            imageHeader.setData(config);
            imageHeader.setOnHeaderClickListener(view -> onRefreshHeaderClicked(view));
        } else {
            Glide.with(getApplicationContext()).load(config.getImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    adaptiveAdView.setImageBitmap(bitmap);
                }
            });
            int defaultColor = getResources().getColor(R.color.ygkj_c14_4);
            // An empty config colour falls back to the default colour resource.
            int color = !TextUtils.isEmpty(config.getBackgroundColor()) ? ColorParser.parseColor(config.getBackgroundColor(), defaultColor) : defaultColor;
            backgroundView.setBackgroundColor(color);
        }
        swipeRefreshLayout.setRefreshHeader(refreshHeader);
    }

    private void onRefreshHeaderClicked(View view) {
        presenter.onRefreshHeaderClick();
    }

    /**
     * Enters feed mode: the top widget hides, pops close, tracking resumes, the presenter is told
     * and the feed expands with the line type and the entry source.
     */
    private void enterFeedMode(boolean animate, String source) {
        // Outside gray mode the side ads are hidden while the feed fills the page.
        if (!GrayChecker.isGray(this)) {
            mapAdFrame.setVisibility(View.INVISIBLE);
            adFloatView.setVisibility(View.INVISIBLE);
            adContainer.setVisibility(View.INVISIBLE);
        }
        inFeedMode = true;
        setStatusBar(-3355444, -1, true);
        closePops();
        updateTopBar();
        getTabsHelper().resume();
        presenter.onEnterFeed();
        FeedMainFragment feed = feedController;
        if (feed != null) {
            LineEntity line = presenter.getCurrentLine();
            // The feed receives the line type, 0 without a line, and what caused the entry.
            feed.showExpand(line == null ? 0 : line.getType(), source);
        }
        if (hideBottomFrameInFeed) {
            bottomFrame.setVisibility(View.GONE);
        } else {
            bottomFrame.setVisibility(View.INVISIBLE);
        }
        // The scroll to the bottom lets the feed fill the viewport; the map ad and float view
        // margins are reset to 0.
        scrollView.fullScroll(View.FOCUS_DOWN);
        ViewGroup.MarginLayoutParams frameParams = (ViewGroup.MarginLayoutParams) mapAdFrame.getLayoutParams();
        frameParams.rightMargin = 0;
        mapAdFrame.setLayoutParams(frameParams);
        ViewGroup.MarginLayoutParams floatParams = (ViewGroup.MarginLayoutParams) adFloatView.getLayoutParams();
        floatParams.rightMargin = 0;
        adFloatView.setLayoutParams(floatParams);
    }

    /**
     * When scrolling to the top, the scroll listener is detached first so the programmatic jump
     * does not trigger slides, exposure reports or a new entry into feed mode.
     */
    public void exitFeedMode(boolean scrollToTop) {
        if (scrollToTop) {
            scrollView.setOnScrollListener(null);
        }
        if (!presenter.isSubwayLine()) {
            mapAdFrame.setVisibility(View.VISIBLE);
        }
        adFloatView.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        // The feed is collapsed only if feed mode was actually on.
        if (inFeedMode) {
            FeedMainFragment feed = feedController;
            if (feed != null) {
                feed.collapse();
            }
        }
        feedEntering = false;
        inFeedMode = false;
        updateTopBar();
        getTabsHelper().pause();
        presenter.onExitFeed();
        bottomFrame.setVisibility(View.VISIBLE);
        feedFrame.setVisibility(View.GONE);
        // Scrolling is posted so it runs after the visibility changes above have been laid out.
        scrollView.post(() -> scrollToTopAfterExit(scrollToTop));
        setStatusBar(-3355444, Color.parseColor("#F2F2F2"), true);
    }

    /**
     * Without a scroll to the top the listener was never detached, so nothing needs reattaching.
     */
    private void scrollToTopAfterExit(boolean scrollToTop) {
        if (scrollToTop) {
            scrollView.fullScroll(View.FOCUS_UP);
            // Re-attach only after the scroll to top has been applied
            scrollView.post(() -> attachScrollListener());
        }
    }

    private void attachScrollListener() {
        scrollView.setOnScrollListener(this);
    }

    @Override
    public void notifyFeedRefresh() {
        FeedMainFragment feed = feedController;
        if (feed != null) {
            feed.refreshArticles();
        }
    }

    /**
     * A container that already has a child is left alone, so a repeated delivery for the same slot
     * adds nothing; unknown tags are ignored.
     */
    @Override
    public void addAdView(final String tag, ViewGroup view) {
        Logger.debug("fanss", " adType ==  " + tag);
        AdContainer adContainers = findAdContainer(tag);
        Logger.debug("fanss", " adContainer is null ==  " + (adContainers == null));
        if (adContainers != null && adContainers.getChildCount() == 0) {
            adContainers.addView(view);
        }
    }

    /**
     * Top views go into the head card when it exists; removeTopView below undoes this.
     */
    @Override
    public void addTopView(ViewGroup view) {
        final View child = findChildView(1);
        if (child instanceof LineDetailView) {
            ((LineDetailView) child).addTopView(view);
        }
    }

    @Override
    public void removeTopView(ViewGroup view) {
        final View child = findChildView(1);
        if (child instanceof LineDetailView) {
            ((LineDetailView) child).removeTopView(view);
        }
    }

    /**
     * The network check runs before the given callback decides what to do.
     */
    @Override
    public void onAdAction(NetworkGuard.NetworkCallback networkCallback) {
        new NetworkGuard(getContextActivity()).checkNetworkThen(networkCallback);
    }

    @Override
    public void onFeedScrolled(int scrollY) {
        FeedMainFragment feed = feedController;
        if (feed != null) {
            feed.onPageScrolled(scrollY, 0);
        }
    }

    @Override
    public void showLineTipsDialog(String content) {
        AdStatistics.onLineTipsDialogShown(this);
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

    /**
     * Close and default avatar both let the presenter continue its pending action; default avatar
     * also switches to a temporary account. Login opens the login page for request 260, which
     * onActivityResult follows up.
     */
    @Override
    public void showLoginDialog(LoginGuideEntity loginGuideMsg) {
        final LoginGuideDialog dialog = new LoginGuideDialog(this);

        dialog.bind(loginGuideMsg.getContent(), new LoginGuideDialog.Callback() {
            @Override
            public void onClose() {
                presenter.proceedPendingAction();
                dialog.dismiss();

                AdStatistics.onLoginGuideDialogClick(LineDetailActivity.this, "关闭");
            }

            @Override
            public void onLogin() {
                CllRouter.routeToUserLoginForResult(LineDetailActivity.this, 260);
                dialog.dismiss();

                AdStatistics.onLoginGuideDialogClick(LineDetailActivity.this, "立即登录");
            }

            @Override
            public void onUseDefaultAvatar() {
                AppPreferences.getInstance(LineDetailActivity.this).setUseTempAccount(true);
                presenter.proceedPendingAction();
                dialog.dismiss();
                AdStatistics.onLoginGuideDialogClick(LineDetailActivity.this, "使用默认头像");
            }
        });

        dialog.show();
    }

    /**
     * Confirming continues the presenter's pending action; cancel only closes the dialog.
     */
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

    /**
     * The messaging share proceeds only if its app is installed; otherwise a toast explains and
     * the dialog stays open.
     */
    @Override
    public void showShareDialog(final String content) {
        final LineShareDialog dialog = new LineShareDialog(getContextActivity());
        dialog.setCallback(new LineShareDialog.Callback() {
            @Override
            public void onWeChatClick() {
                if (LoginUtils.isWeixinInstalled(getContextActivity())) {
                    presenter.shareToWeChat();
                    dialog.dismiss();
                } else {
                    showToast(getString(R.string.cll_energy_install_WeChat));
                }
            }

            @Override
            public void onOtherClick() {
                presenter.onShareOptionClick(content);
                dialog.dismiss();
            }
        });
        dialog.show();
        AdStatistics.onShareDialogShown(getContextActivity());
    }

    /**
     * A showing dialog is dismissed and shown again with an empty message, so repeated calls leave
     * a single dialog.
     */
    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(getContextActivity());
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.setMessage("").show();
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The setting button opens commuter settings; cancel does nothing beyond the dialog's own
     * handling.
     */
    @Override
    public void showCommuterDialog() {
        AdStatistics.onCommuterDialogShown(this);

        final CommuterGuideDialog dialog = new CommuterGuideDialog(getContextActivity());
        dialog.setCallback(new CommuterGuideDialog.Callback() {

            @Override
            public void onSetting() {
                CllRouter.routeToCommuterSetting(LineDetailActivity.this);
            }

            @Override
            public void onCancel() {
                // nothing to do
            }
        });

        dialog.show();

    }

    /**
     * Characters 15 and 16 of the content get the blue colour, since the end index 17 is
     * exclusive. The dialog cannot be cancelled and is handed to the page state instead of being
     * shown directly.
     */
    @Override
    public void showPushDialog() {
        SpannableString content = new SpannableString(getString(R.string.cll_line_detail_push_dialog_content));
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
        dialog.setCancelable(false);
        getPageState().add(dialog);
    }

    private void onPushDialogOpenClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        CllRouter.routeToAppPushSetting(getContextActivity());
        AdStatistics.onPushDialogOpenClick(getContextActivity());
    }

    private static void onPushDialogCancelClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * The line name is formatted into the message; the dialog cannot be cancelled and only confirm
     * closes it.
     */
    @Override
    public void showFavDialog() {
        String content = String.format(getString(R.string.cll_line_detail_fav_dialog_content),
                LineNameUtils.getLineName(getContextActivity(), presenter.getCurrentLine().getName()));
        ImageHintDialog dialog = new ImageHintDialog.Builder(this)
                .setContent(content)
                .setImage(R.drawable.pic_shoucang)
                .setPositiveButton(getString(R.string.cll_hint_button_text),
                        (dialogInterface, which) -> onFavDialogConfirmClick(dialogInterface, which))
                .build();
        dialog.setCancelable(false);
        getPageState().add(dialog);
    }

    private void onFavDialogConfirmClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        AdStatistics.onFavDialogConfirmClick(getContextActivity());
    }

    /**
     * Agreeing confirms authorization and reloads the page data; the notice variant below confirms
     * a different authorization and does not reload.
     */
    @Override
    public void showPersonalizationDialog() {
        AuthorizeDialog dialog = new AuthorizeDialog(this);
        dialog.setCallback(new AuthorizeDialog.Callback() {
            @Override
            public void onAgree() {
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

    /**
     * Acknowledging the station change tells the presenter; the dialog goes through the page
     * state.
     */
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

    /**
     * Opens destination selection for request 280, whose result reaches
     * presenter.handleSelectResult.
     */
    @Override
    public void openLineDetail(LineEntity command, StationEntity boardStation, ArrayList<StationEntity> alternativeStations, Refer refer) {
        LineIntentHelper.startSelectDest(this, 280, command, boardStation, alternativeStations, refer);
    }

    /**
     * Hides the notice at once and again 200ms later.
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
     * Creates the head card and connects each of its events to the presenter or statistics; it is
     * also registered with the stats tracker under its title.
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

            // Both bus click kinds go to the same presenter call; only the statistics code
            // differs, 3 for an ad bus and 4 for a plain bus.
            @Override
            public void onBusAdClick(BusEntity bus, AdEntity adsP, OptionalParam extras) {
                presenter.onBusClick(bus);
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
                presenter.onOpPosVisibleChanged(bannerPoint, isShow);
                // The visibility change goes to the presenter on both show and hide. reportOpPosExposure
                // is sent only for shows, and after the visibility change.
                if (isShow) {
                    presenter.reportOpPosExposure(bannerPoint);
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
            LineDetailActivity.this.onAnalysisShow(target);
        });
        lineDetailView.setPrecisionVisChangeListener(visibility -> {
            LineDetailActivity.this.onPrecisionVisChange(lineDetailView, visibility);
        });

        lineDetailView.setLineInfoIconClickListener(view -> {
            LineDetailActivity.this.onLineInfoIconClick(lineDetailView, view);
        });

        // The tips show statistic is sent once per activity through the adLoaded latch; hides are
        // reported each time.
        lineDetailView.setLineTipsListener(new BusInfoViewA.LineTipsListener() {
            @Override
            public void onTipsShow(BusBoardInfo lastBusInfo) {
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

        getStatsTracker().bind(lineDetailView, getCardTitle(((View) lineDetailView)));

        lineDetailView.setBusOnTimeListener(new BusOnTimeView.OnTimeActionListener() {
            @Override
            public void onOpen() {
                presenter.openBusOnTime();
            }

            @Override
            public void onReceive() {
                // Receiving needs a logged-in user; otherwise the login page opens through
                // resultLauncher and the jump is reported.
                if (UserSession.isLoggedIn(LineDetailActivity.this)) {
                    presenter.receiveBusOnTime();
                } else {
                    resultLauncher.launch(new Intent(LineDetailActivity.this, LoginActivity.class));
                    AdStatistics.onBusOnTimeAction(LineDetailActivity.this, "跳转登陆");
                }
            }

            @Override
            public void onCloseNoMore() {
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

    /**
     * Opens the bus info screen and keeps the entry in BusInfoCache.
     */
    private void onBusInfoClick(BusInfo busInfo) {
        LineCountDownUtils.openBusInfo(this, busInfo);
        BusInfoCache.getInstance().put(busInfo);
    }

    /**
     * Opens arrival analysis and reports the line id.
     */
    private void onPreArrivalClick(LineEntity lineEntity, StationEntity stationEntity) {
        LineIntentHelper.startArrivalAnalysis(this, lineEntity, stationEntity);
        AdStatistics.onPreArrivalRateClick(this, "" + lineEntity.getLineId());
    }

    private void onLineNoticeClick(final LineDetailView lineDetailView, LineNoticeEntity entity) {
        presenter.openLineNotice(entity);
        hideLineNotice(lineDetailView);
    }

    private void onContributionClick(View view) {
        presenter.onContributionClick();
        AdStatistics.onContributionClick(this);
    }

    private void onStationClick2(StationEntity boardStation) {
        presenter.selectStation(boardStation);
    }

    private void onSelectStationPic2() {
        presenter.selectStationPic();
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

    /**
     * Op positions carrying an ad entity report the click to the ad monitor and the KPI anchor;
     * others simply open their link. The presenter hears about the click either way.
     */
    private void onOpPosClick(LineDetailView lineDetailView, OpPosEntity entity) {
        if (entity.getAdInfo() != null && entity.getAdInfo().getAdEntity() != null) {
            AdEntity adsP = entity.getAdInfo().getAdEntity();
            AdMonitor.monitorClick(this, adsP, lineDetailView.getOpPosClickPoint(), adsP.getLink(), null);
            KpiReporter.report(entity.getAdInfo().getKpiParam().getAnchorId(), AnchorParam.create(entity.getAdInfo().getAdEntity()));
        } else {
            AdNavigator.open(this, entity.getLink());
        }
        presenter.onOpPosClicked(entity);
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

    private void onLineImpressionClose(LineDetailView lineDetailView, View view) {
        lineDetailView.setImpressionVisible(false);
        presenter.closeLineImpression();
    }

    /**
     * Reports the analysis exposure with the page's group id.
     */
    private void onAnalysisShow(Object refer) {
        AdStatistics.onAnalysisShow(this, getGroupId());
    }

    /**
     * precisionShown acts as a latch so the precision statistic fires only when visibility changes to
     * VISIBLE. Any other visibility resets it. For example, VISIBLE, VISIBLE, GONE, VISIBLE
     * reports twice, not three times.
     */
    private void onPrecisionVisChange(LineDetailView lineDetailView, int visibility) {
        if (visibility == View.VISIBLE) {
            if (!precisionShown) {
                AdStatistics.onPrecisionShow(this, "" + lineDetailView.getPrecisionRate());
            }
            precisionShown = true;
        } else {
            precisionShown = false;
        }
    }

    /**
     * While the gray notice is showing, the icon toggles it and reports 3 if expanded or 2
     * otherwise; else the presenter handles the tap and 1 is reported.
     */
    private void onLineInfoIconClick(LineDetailView lineDetailView, View iconView) {
        if (lineDetailView.isNoticeGrayShowing()) {
            AdStatistics.onLineInfoIconClick(this, lineDetailView.isNoticeGrayExpanded() ? "3" : "2");
            lineDetailView.clickNoticeGray();
        } else {
            presenter.onLineInfoIconClick();
            AdStatistics.onLineInfoIconClick(this, "1");
        }
    }

    /**
     * Returns null when the watcher params have no group_id or reading them throws.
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
     * Creates, binds and appends a head card; the last bind flag is true here.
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

    /**
     * Also stores the stations and selected station in the shared real-time manager before
     * binding; a null arrival passes null bus status and line to the view.
     */
    private void bindLineData(BusArrivalEntity arrival, LineDetailView lineDetailView, LineEntity line, DepartInfo departInfo, List<StationEntity> stations, StationEntity selfStation, List<BusEntity> buses, int selfIndex, List<List<Road>> roads, int planedLength, boolean hasBusId, boolean searchLine, int selfOrder, int lastOrder, boolean hasCouponReuse, LineNoticeEntity noticeEntity, OpPosEntity opPosEntity, boolean busPayCode) {
        RealTimeDataManager.getInstance().setStations(stations);
        RealTimeDataManager.getInstance().setStation(selfStation);

        lineDetailView.bindLineData(line, departInfo, stations, selfStation, buses, selfIndex, hasCouponReuse);

        lineDetailView.setBusStatus(arrival != null ? arrival.getBusStatus() : null);

        lineDetailView.setData(stations, buses, roads, planedLength, hasBusId, selfOrder, lastOrder, opPosEntity, busPayCode, arrival != null ? arrival.getBusStatus() : null, arrival != null ? arrival.getLine() : null);

        lineDetailView.bindDirection(line, departInfo);
    }


    /**
     * The more card's item clicks go to onMoreItemClick, and it is attached to the stats tracker.
     */
    public LineGrayMoreView createMoreView(Context context) {
        LineGrayMoreView moreView = new LineGrayMoreView(context);
        moreView.setItemClickListener((spinnerAd, location) -> onMoreItemClick(spinnerAd, location));

        getStatsTracker().attach(moreView, getCardTitle(moreView));

        return moreView;
    }

    /**
     * Fixed codes map to presenter actions; any other code is treated as an ad, and its click is
     * monitored if it carries an ad wrapper. Every click is then reported with the item's
     * category, tag and label.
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
                    AdMonitor.monitorClick(this, spinnerAd.adWrapper.getAdEntity(), location, spinnerAd.adWrapper.getAdEntity().getLink(), null);
                break;
        }
        AdStatistics.reportClick(this, spinnerAd.category, spinnerAd.tag, "button", spinnerAd.label);
    }

    /**
     * The board info's style picks the plain or gray travel card; either is bound and appended.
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

        // Without a bus id the view stays in the list but collapses to zero height. With a bus id
        // it is bound and set to WRAP_CONTENT.
        if (boardInfo == null || TextUtils.isEmpty(boardInfo.getBusId())) {
            travelView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        } else {
            StationEntity mDestStation = null;
            StationEntity mSelfStation = null;
            if (stations != null) {
                for (StationEntity station : stations) {
                    // The gray variant matches both the destination and the self station by
                    // station order. The self station is compared against getStationIndex().
                    if (station.getOrder() == boardInfo.getDestStationId())
                        mDestStation = station;

                    if (station.getOrder() == boardInfo.getStationIndex())
                        mSelfStation = station;
                }
            }
            // The last station in the list is passed as the line's final station.
            travelView.update(selectedBus, boardInfo, hasBusId, mSelfStation, mDestStation, stations.get(stations.size() - 1));
            travelView.updateMap(boardInfo, stations, buses, roads);
            travelView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }

    /**
     * Both listener paths forward to the presenter and record an event name.
     */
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

        getStatsTracker().attach(travelView, getCardTitle(travelView));

        return travelView;
    }

    /**
     * Unlike the gray variant, the self station is taken by position: a station index of 3 picks
     * stations.get(2).
     */
    private void bindTravelView(LineDetailTravelView travelView, BoardInfo boardInfo, List<StationEntity> stations, boolean hasBusId, List<List<Road>> roads, List<BusEntity> buses, BusEntity selectedBus) {
        if (boardInfo == null || TextUtils.isEmpty(boardInfo.getBusId())) {
            travelView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        } else {
            final int desStationId = boardInfo.getDestStationId();
            StationEntity mDestStation = null;
            StationEntity mSelfStation = null;
            // The destination is looked up by station order only when the id falls within 1..size of
            // the list.
            if (desStationId > 0 && desStationId <= stations.size()) {
                if (stations != null) {
                    for (StationEntity station : stations) {
                        if (station.getOrder() == desStationId) mDestStation = station;
                    }
                }
            }

            // Example: with 10 stations, an index of 0 or 11 leaves the self station null.
            final int selfIndex = boardInfo.getStationIndex();
            if (selfIndex > 0 && selfIndex <= stations.size()) {
                mSelfStation = stations.get(selfIndex - 1);
            }
            travelView.update(selectedBus, boardInfo, hasBusId, mSelfStation, mDestStation, stations.get(stations.size() - 1));
            travelView.updateMap(boardInfo, stations, buses, roads);
            travelView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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

            // Changing the destination closes the prediction tip and records its dismissal keyed
            // by user id and bus code order before toggling the remind.
            @Override
            public void onDestToggle(BusEntity busEntity, boolean b, boolean b1) {
                morePredictionPop.setVisibility(View.GONE);
                AppPreferences.getInstance(LineDetailActivity.this).addDestPopDismissed(AppCoreHolder.getInstance(LineDetailActivity.this).getAccount().getUserId(), presenter.getBusCodeOrder());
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

        // Card layout changes reposition the more-prediction tip.
        travelView.setLayoutChangeListener((isBoardDetailHide, top, bottom, paddingTop, paddingBottom) -> {
            onTravelLayoutChanged(isBoardDetailHide, top, bottom, paddingTop, paddingBottom);
        });

        getStatsTracker().attach(travelView, getCardTitle(travelView));

        return travelView;
    }

    /**
     * Only two values are used: top as x and paddingBottom as y for the tip position.
     */
    private void onTravelLayoutChanged(boolean isBoardDetailHide, int top, int bottom, int paddingTop, int paddingBottom) {
        showMorePredictionTip(top, paddingBottom);
    }

    /**
     * When the flag is true, ads in the two listed categories are dropped. With no ads left the
     * card collapses to zero height and gets null ads.
     */
    public void bindMoreView(LineGrayMoreView view, MoreInfo moreInfo, boolean hasTravelView) {
        List<SpinnerAd> ads = new ArrayList<>();
        if (hasContent(moreInfo)) {
            List<SpinnerAd> serverAds = moreInfo.getSpinnerAds();
            for (SpinnerAd ad : serverAds) {
                if (hasTravelView) {
                    if (!"同站线路".equals(ad.category) && !"打卡乘车".equals(ad.category))
                        ads.add(ad);
                } else {
                    ads.add(ad);
                }
            }
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, !hasAds(ads) ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setAds(hasAds(ads) ? ads : null);
    }

    private boolean hasAds(List<SpinnerAd> ads) {
        return ads != null && !ads.isEmpty();
    }

    /**
     * Ready only after a slide distance is known and both top animators exist.
     */
    private boolean isAdReady() {
        return adIndex != 0 && hideTopAnimator != null && showTopAnimator != null;
    }

    /**
     * State 0 is a scroll stop; other states are ignored. At a stop the page may enter feed mode,
     * schedules the slide-back timers and runs every exposure report.
     */
    @Override
    public void onScrollStateChanged(ObservableVerticalScrollView v, int scrollState) {
        Logger.debug("LineDetailAdMgr", "onScrollStateChanged == " + scrollState);
        if (scrollState == 0) {

            // canScrollVertically(1) is false at the very bottom, which enters feed mode directly.
            atBottom = !v.canScrollVertically(1);
            autoSlide = false;
            if (atBottom) {
                enterFeedMode(true, "slide");
            } else {

                // Otherwise, ending within the threshold of the bottom also enters feed mode and
                // sets autoSlide, as in the single-tap example.
                View contentView = v.getChildAt(0);
                int scrollY = v.getScrollY();
                int height = v.getHeight();
                int threshold = getHalfScreenThreshold();
                if ((scrollY + height) > (contentView.getMeasuredHeight() - threshold)) {
                    autoSlide = true;
                    enterFeedMode(true, "slide");
                }
            }

            scheduleTopAdSlide();
            scheduleFloatAdSlide();
            scheduleAdSlide();

            trackTravelExposure();

            reportLastVisibleCard();

            trackCompareExposure();
            reportArrivalHistoryExposure();
            reportWeatherExposure();
            reportCarShareExposure();
            reportSaleExposure();
            presenter.recordScrollEnd();
            // The feed's current page resumes only the first time its container is on screen at a
            // stop.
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
            reportMoreAdsExposure();
        }
    }

    /**
     * Every scroll movement hides the three side widgets. Example: on a 2400px screen, passing
     * scrollY 1200 sets hasScrolledHalf.
     */
    @Override
    public void onScrollChanged(ObservableVerticalScrollView v, boolean offset, int l, int t, int oldl, int oldt) {
        final double scrollY = scrollView.getScrollY();
        final double screenHeight = DimenUtils.getScreenHeight(this);
        final double halfScreenHeight = screenHeight * 0.5;
        if (scrollY > halfScreenHeight) {
            if(!hasScrolledHalf) {
                hasScrolledHalf = true;
            }
        }
        slideTopAdIn();
        slideFloatAdIn();
        slideAdContainerIn();
    }


    /**
     * Cancels a pending slide-back and, while not loaded, queues it for one second later; disabled
     * refresh or gray mode skip all of this.
     */
    private void scheduleTopAdSlide() {
        if (presenter.isRefreshDisabled()) return;
        if (GrayChecker.isGray(this)) return;
        slideHandler.removeCallbacks(refreshRunnable);
        if (!hasLoaded) {
            slideHandler.postDelayed(refreshRunnable, 1000L);
        }
    }

    /**
     * Hides contentFrame unless it is already at minus headerOffset or hiding. If the show
     * animation is running, the hide waits for the rest: 300ms played gives a 500ms delay.
     */
    private void slideTopAdIn() {
        if (presenter.isRefreshDisabled()) return;
        if (GrayChecker.isGray(this)) return;
        slideHandler.removeCallbacks(refreshRunnable);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();

        int rightMargin = lp.rightMargin;
        if (rightMargin != -getHeaderOffset() && !getHideHeaderAnimator().isRunning()) {
            if (getShowHeaderAnimator().isRunning()) {
                slideHandler.postDelayed(this::runTopSlideAnimation, 800L - getShowHeaderAnimator().getCurrentPlayTime());
            } else {
                getHideHeaderAnimator().start();
            }
        }
    }

    private void runTopSlideAnimation() {

        getHideHeaderAnimator().start();
    }


    /**
     * Unlike the top variant this does not check isRefreshDisabled.
     */
    private void scheduleFloatAdSlide() {
        if (GrayChecker.isGray(this)) return;
        slideHandler.removeCallbacks(checkAdRunnable);
        if(!hasLoaded) {
            slideHandler.postDelayed(checkAdRunnable, 1000L);
        }
    }

    /**
     * Same rule as slideTopAdIn, applied to adFloatView with the fab animators.
     */
    private void slideFloatAdIn() {
        if (presenter.isRefreshDisabled()) return;
        if (GrayChecker.isGray(this)) return;
        slideHandler.removeCallbacks(checkAdRunnable);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) adFloatView.getLayoutParams();

        int rightMargin = lp.rightMargin;
        if (rightMargin != -getFabShift() && !getHideFabAnimator().isRunning()) {
            if (getShowFabAnimator().isRunning()) {
                slideHandler.postDelayed(this::runFloatSlideAnimation, 800L - getShowFabAnimator().getCurrentPlayTime());
            } else {
                getHideFabAnimator().start();
            }
        }
    }

    private void runFloatSlideAnimation() {
        getHideFabAnimator().start();
    }

    /**
     * Needs the ad slide animators and offset (isAdReady) before it queues anything.
     */
    private void scheduleAdSlide() {
        if (!isAdReady()) return;
        if (GrayChecker.isGray(this)) return;
        slideHandler.removeCallbacks(hideCardRunnable);
        if (!hasLoaded) {
            slideHandler.postDelayed(hideCardRunnable, 1000L);
        }
    }

    /**
     * Same rule as slideTopAdIn, applied to adContainer with the top animators.
     */
    private void slideAdContainerIn() {
        if (!isAdReady()) return;
        if (GrayChecker.isGray(this)) return;
        slideHandler.removeCallbacks(hideCardRunnable);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();

        int curMargin = lp.rightMargin;
        if (curMargin != -getTopShift() && !getHideTopAnimator().isRunning()) {
            if (getShowTopAnimator().isRunning()) {
                slideHandler.postDelayed(this::runAdSlideAnimation, 800L - getShowTopAnimator().getCurrentPlayTime());
            } else {
                getHideTopAnimator().start();
            }
        }
    }

    private void runAdSlideAnimation() {
        getHideTopAnimator().start();
    }

    private AdContainer createAdContainer(Context context) {
        return new AdContainer(context);
    }

    /**
     * Alpha falls linearly with the margin: at minus headerOffset it is 0.25, halfway it is 0.625.
     */
    private void onTopSlideUpdate(ValueAnimator animation) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
        contentFrame.setAlpha(1.0f - Math.abs((Integer) animation.getAnimatedValue()) * 1.0f / getHeaderOffset() * 0.75f);
        lp.rightMargin = (Integer) animation.getAnimatedValue();
        contentFrame.setLayoutParams(lp);
    }

    /**
     * Example: fabShift 117px and value −58 give alpha ≈ 1 − 0.496 × 0.75 ≈ 0.63.
     */
    private void onFloatSlideUpdate(ValueAnimator animation) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) adFloatView.getLayoutParams();
        adFloatView.setAlpha(1.0f - Math.abs((Integer) animation.getAnimatedValue()) * 1.0f / getFabShift() * 0.75f);
        lp.rightMargin = (Integer) animation.getAnimatedValue();
        adFloatView.setLayoutParams(lp);
    }

    /**
     * Same formula for adContainer with the top shift.
     */
    private void onAdSlideUpdate(ValueAnimator animation) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
        adContainer.setAlpha(1.0f - Math.abs((Integer) animation.getAnimatedValue()) * 1.0f / getTopShift() * 0.75f);
        lp.rightMargin = (Integer) animation.getAnimatedValue();
        adContainer.setLayoutParams(lp);
    }

    /**
     * Non-gray travel cards send the travel state with the impression info for type 3, or defaults
     * without an entry; gray cards send the guide exposure plus the support exposure when the pay
     * code is visible. Each uses its own latch.
     */
    private void trackTravelExposure() {
        final int pos = 3;
        final View travelView = findChildView(pos);
        if (travelView instanceof LineDetailTravelView) {
            final boolean visible = isViewMostlyVisible(travelView);
            if(visible) {
                if (!hasAdShown) {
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
     * The compare card reports its impression info and line numbers once per appearance.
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

    //接车分析曝光
    private void reportArrivalHistoryExposure() {
        // Combines the card's reference state with the first-screen entry for type 2; without an
        // entry the first-hidden value is "0".
        Integer arriveKey = 2;
        View arrivalAnalysisView = findChildView(2);
        if (arrivalAnalysisView != null) {
            if (isViewMostlyVisible(arrivalAnalysisView)) {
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
        // One report per operate info of the last bound sale entity, once per appearance.
        View saleView = findChildView(7);
        if (saleView != null) {
            if (isViewMostlyVisible(saleView)) {
                if (!mAdShow) {
                    LineSaleEntity lineSale = this.mLineSale;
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
        // Combines the car share card's availability with its first-screen entry; the report call
        // is guarded.
        Integer carShareKey = 9;
        View carShareView = findChildView(9);
        if (carShareView != null) {
            if (isViewMostlyVisible(carShareView)) {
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
        // Only after scrolling; ad containers are skipped and the first mostly visible card from
        // the bottom is reported.
        if (scrollView.getScrollY() > 0) {
            for (int i = cardContainer.getChildCount() - 1; i >= 0; i--) {
                View view = cardContainer.getChildAt(i);
                if (!(view instanceof AdContainer) && isViewMostlyVisible(view)) {
                    AdStatistics.reportLastVisibleCard(this, getCardTitle(view));
                    return;
                }
            }
        }
    }

    /**
     * Next and buy clicks go to the presenter; the card is registered for exposure.
     */
    public void addSaleView(LineSaleEntity lineSale, List<View> views, int mode) {
        LineDetailSale sale = new LineDetailSale(this);
        sale.setNextClickListener(saleEntity -> onSaleNextClick(saleEntity));
        sale.setBuyClickListener(info -> onSaleBuyClick(info));
        bindSaleView(sale, lineSale, mode);
        views.add(sale);
        getExposureHolder().register(sale, getCardTitle(sale));
    }

    private void onSaleNextClick(LineSaleEntity lineSale) {
        presenter.nextSale(lineSale);
    }

    private void onSaleBuyClick(OperateInfo info) {
        presenter.buySale(info);
    }

    /**
     * The entity is stored before the mode check, so exposure can use it even when mode 0 leaves
     * the card untouched. Without operate infos the card is hidden.
     */
    public void bindSaleView(LineDetailSale sale, LineSaleEntity lineSale, int mode) {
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
        // Starts empty. updateWeather fills the same instance later through findChildView(8).
        weatherView.update(null);
        weatherView.setClickListener(weatherInfo -> onWeatherClick(weatherInfo));
        views.add(weatherView);
        getExposureHolder().register(weatherView, getCardTitle(weatherView));
    }

    /**
     * Every tap is counted; the page opens only if the info has a URL.
     */
    private void onWeatherClick(WeatherInfo weatherInfo) {
        AdStatistics.reportModuleClick(this, "\u5929\u6c14");
        if (weatherInfo != null && !TextUtils.isEmpty(weatherInfo.getUrl())) {
            new WebLauncher().url(weatherInfo.getUrl()).refer(ReferFactory.ofLineDetail()).openMode(0)
                    .start(this);
        }
    }

    /**
     * Fills the existing weather card; errors are caught and printed.
     */
    @Override
    public void updateWeather(WeatherInfo weatherInfo) {
        try {
            WeatherModuleView weatherView = (WeatherModuleView) findChildView(8);
            if (weatherView != null) {
                weatherView.update(weatherInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same card is reused on every rebuild, so its listener is attached once and orders added
     * through onActivityResult persist.
     */
    public void addCarShareView(CarShareInfo carShareInfo, List<View> views) {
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
                    AdNavigator.open(LineDetailActivity.this, url);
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
        if (mFirstScreenReported) {
            return;
        }
        if (scrollView.getScrollY() > 0) {
            mFirstScreenReported = true;
            return;
        }
        // Posted so the cards have been measured before visibility is read.
        cardContainer.post(() -> collectFirstScreenStatistics());
    }

    /**
     * Cards of height 0 or 1 are skipped. The first card whose visible height, less the top
     * offset, is under 52dp becomes the first hidden card. Entries for types 4, 2, 9 and 3 (either
     * travel variant) are made once; the first hidden card's entry is marked. Failures are caught.
     */
    private void collectFirstScreenStatistics() {
        try {
            //首屏中第一个未充分展示的模块
            View firstHiddenView = null;
            for (View moduleView : mModuleViews) {
                int measuredHeight = moduleView.getMeasuredHeight();
                if (measuredHeight != 0) {
                    boolean hidden = true;
                    if (measuredHeight == 1) {
                        continue;
                    }
                    if (firstHiddenView == null) {
                        Rect rect = new Rect();
                        boolean globalVisibleRect = moduleView.getGlobalVisibleRect(rect);
                        int headerOffset = getExposureTopOffset();
                        if (globalVisibleRect && rect.height() - headerOffset >= getMinVisibleHeight()) {
                            hidden = false;
                        }
                        if (hidden) {
                            firstHiddenView = moduleView;
                        }
                    }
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
            if (!(firstHiddenView instanceof LineDetailTravelView) && !(firstHiddenView instanceof LineDetailTravelGrayView)) {
                if (firstHiddenView instanceof MultiCompareView) {
                    reportMap.get(4).setFirstHidden("\u662f");
                } else if (firstHiddenView instanceof ArrivalAnalysisHistoryView) {
                    reportMap.get(2).setFirstHidden("\u662f");
                } else if (firstHiddenView instanceof CarShareView) {
                    reportMap.get(9).setFirstHidden("\u662f");
                }
            } else {
                reportMap.get(3).setFirstHidden("\u662f");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //曝光计算时扣除的顶部高度
    private int getExposureTopOffset() {
        // findChildView has no case for 5, so view is null here and the offset is 100dp (300px at
        // density 3).
        View view = findChildView(5);
        return (view == null || view.getMeasuredHeight() == 1 ? 0 : 1) == 0
                ? DimenUtils.dp2px(this, 100) : 0;
    }

    private int getMinVisibleHeight() {
        return DimenUtils.dp2px(this, 52);
    }

    /**
     * shown is negative when the card's bottom plus the offset reaches mHeight while less than
     * three quarters is visible, or when it is not visible. Ratio example: visible 700px, offset
     * 300px, measured 800px gives 0.5.
     */
    private ReportEntity createReportEntity(View view, int measuredHeight) {
        Rect rect = new Rect();
        boolean globalVisibleRect = view.getGlobalVisibleRect(rect);
        ReportEntity reportEntity = new ReportEntity();
        int headerOffset = getExposureTopOffset();
        reportEntity.setShown((rect.bottom + headerOffset >= mHeight
                && !(rect.height() - headerOffset >= view.getMeasuredHeight() * 3.0F / 4.0F) ? 0 : 1) != 0
                && globalVisibleRect ? "\u662f" : "\u5426");
        reportEntity.setVisibleRatio(globalVisibleRect ? "" + (rect.height() - headerOffset) * 1.0F / measuredHeight : "0.0");
        return reportEntity;
    }

    //天气曝光
    private void reportWeatherExposure() {
        // Weather exposure, once per appearance.
        View weatherView = findChildView(8);
        if (weatherView != null) {
            if (isViewMostlyVisible(weatherView)) {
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
                    activity.showToast(activity.getString(R.string.cll_line_detail_alarm_fail));
                    LineDetailActivity.this.presenter.onNotificationPermissionDenied();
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

    /**
     * A showing dialog blocks a second one; otherwise a new dialog is built each time. Positive
     * refreshes real-time data, and either button applies the reminder when the box is checked.
     */
    @Override
    public void showRealtimeDismissDialog() {
        RealtimeDismissDialog dismissDialog = this.mRealtimeDismissDialog;
        if (dismissDialog != null && dismissDialog.isShowing()) {
            return;
        }
        (this.mRealtimeDismissDialog = new RealtimeDismissDialog(this, true))
                .setOnPositiveListener(checked -> onRealtimeDialogPositive(checked));
        this.mRealtimeDismissDialog.setOnNegativeListener(checked -> onRealtimeDialogNegative(checked));
        getDialogController().show(this.mRealtimeDismissDialog);
    }

    private void onRealtimeDialogPositive(Boolean checked) {
        presenter.refreshRealtime();
        if (checked) {
            presenter.applyRealtimeReminder();
        }
    }

    private void onRealtimeDialogNegative(Boolean checked) {
        if (checked) {
            presenter.applyRealtimeReminder();
        }
    }

    /**
     * Each option toggle goes straight to the presenter.
     */
    @Override
    public void showLineSettingDialog(String content) {
        LineSettingDialog settingDialog = new LineSettingDialog(this);
        settingDialog.setContent(content);
        settingDialog.setListener(new LineSettingDialog.OnOptionChangeListener() {
            @Override
            public void onFirstOptionChanged(boolean checked) {
                LineDetailActivity.this.presenter.setFirstOption(checked);
            }

            @Override
            public void onSecondOptionChanged(boolean checked) {
                LineDetailActivity.this.presenter.setSecondOption(checked);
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

    /**
     * Adds the launch line's state to the page watcher params, falling back to the base params
     * without a line.
     */
    @Override
    protected OptionalParam createPageWatcherParams() {
        Intent intent = getIntent();
        if (intent != null) {
            LineEntity entity = LineIntentHelper.getLine(intent);
            if (entity != null) {
                OptionalParam param = new OptionalParam();
                param.put("lineState", Integer.valueOf(entity.getLineState()));
                return param;
            }
        }
        return super.createPageWatcherParams();
    }

    /**
     * Actions are passed to the presenter with source 2.
     */
    protected void onAction(String action) {
        presenter.handleAction(action, 2);
    }

    /**
     * Only for a non-gray travel card with more predictions that is expanded, and only if neither
     * the global flag nor the city-and-line record is set. Example: y = 300px at density 3 gives a
     * top margin of 213px. Any failed card condition hides the tip.
     */
    private void showMorePredictionTip(int x, int y) {
        View view = findChildView(3);
        LineDetailTravelView travelView;
        if (view instanceof LineDetailTravelView) {
            travelView = (LineDetailTravelView) view;
        } else {
            travelView = null;
        }
        if (travelView != null && travelView.hasMorePrediction() && !travelView.isCollapsed()) {
            if (AppPreferences.getInstance(this).isMorePredictionTipShown()) {
                return;
            }
            if (AppPreferences.getInstance(this)
                    .hasShownMorePredictionTip(AppCoreHolder.getInstance(this).getCity().getCityId(),
                            presenter.getLineId())) {
                return;
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) morePredictionPop.getLayoutParams();
            layoutParams.topMargin = y - DimenUtils.dp2px(this, 29);
            layoutParams.leftMargin = x - DimenUtils.dp2px(this, 31);
            morePredictionPop.setLayoutParams(layoutParams);
            morePredictionPop.setVisibility(View.VISIBLE);
            AppPreferences.getInstance(this).setMorePredictionTipShown();
            return;
        }
        morePredictionPop.setVisibility(View.GONE);
    }

    /**
     * The checked state decides which show statistic is sent.
     */
    @Override
    public void showFavoriteTip(String content, boolean checked) {
        if (mFavoriteTip == null) {
            mFavoriteTip = new FavoriteTipDialog(this, new FavoriteTipDialog.Callback() {
                @Override
                public void onConfirm() {
                    LineDetailActivity.this.presenter.onFavoriteTipConfirm();
                }

                @Override
                public void onCancel() {
                    LineDetailActivity.this.presenter.onFavoriteTipCancel();
                }
            });
        }
        mFavoriteTip.setData(content, checked);
        getDialogController().show(mFavoriteTip);
        if (checked) {
            AdStatistics.reportFavoriteTipShowOn(this);
        } else {
            AdStatistics.reportFavoriteTipShowOff(this);
        }
    }

    /**
     * Creates and binds the subway card with the last flag true, then appends it.
     */
    public void addSubwayView(LineEntity line, List<StationEntity> stations, List<BusEntity> buses,
            List<List<Road>> roads, int position, boolean enabled, int startOrder, int endOrder,
            LineNoticeEntity notice, OpPosEntity opPos, List<View> views) {
        LineDetailSubWayView subWayView = createSubwayView();
        bindSubwayView(subWayView, line, stations, buses, roads, position, enabled, startOrder, endOrder, notice, opPos,
                true);
        views.add(subWayView);
    }

    /**
     * Wires the subway card's events to the same presenter calls the head card uses.
     */
    private LineDetailSubWayView createSubwayView() {
        LineDetailSubWayView view = new LineDetailSubWayView(this);
        view.setChangeDirectionListener(clicked -> onChangeDirection(clicked));
        view.setOnStationClickListener(entity -> onStationClick(entity));
        view.setLineNoticeClickListener(entity -> onLineNoticeClick(view, entity));
        view.setOpPosClickListener(opPos -> onOpPosClick(view, opPos));
        view.setOpPosOnVisibleChangeListener(new SpecialStationItem.VisibleChangeListener() {
            @Override
            public void onChange(OpPosEntity opPos, boolean visible) {
                LineDetailActivity.this.presenter.onOpPosVisibleChanged(opPos, visible);
                if (visible) {
                    LineDetailActivity.this.presenter.reportOpPosExposure(opPos);
                }
            }
        });
        view.setPositiveImpressionListener(clicked -> onPositiveImpression(clicked));
        view.setNegativeImpressionListener(clicked -> onNegativeImpression(clicked));
        view.setLineImpressionCloseListener(clicked -> onLineImpressionClose(view, clicked));
        view.setOnSelectStationPicListener(() -> onSelectStationPic());
        view.setRealTimeListener(entity -> onRealTimeClick(entity));
        return view;
    }

    private void onChangeDirection(View view) {
        presenter.changeDirection();
    }

    private void onStationClick(StationEntity entity) {
        presenter.selectStation(entity);
        // Highlights the station in the subway map module only when it is a SubwayMapView.
        View view = findChildView(SUBWAY_MAP_INDEX);
        if (view instanceof SubwayMapView) {
            ((SubwayMapView) view).highlightStation(entity.getStationId());
        }
    }

    private void onLineNoticeClick(LineDetailSubWayView view, LineNoticeEntity entity) {
        presenter.openLineNotice(entity);
        view.setLineNoticeState(View.GONE);
    }

    /**
     * Same as the head card version, except the KPI report uses the click monitor param instead of
     * the anchor id.
     */
    private void onOpPosClick(LineDetailSubWayView view, OpPosEntity opPos) {
        if (opPos.getAdInfo() != null && opPos.getAdInfo().getAdEntity() != null) {
            AdMonitor.monitorClick(this, opPos.getAdInfo().getAdEntity(), view.getOpPosClickPoint(),
                    opPos.getAdInfo().getAdEntity().getLink(), null);
            KpiReporter.report(opPos.getAdInfo().getKpiParam().getClickMonitor(), AnchorParam.create(opPos.getAdInfo().getAdEntity()));
        } else {
            AdNavigator.open(this, opPos.getLink());
        }
        presenter.onOpPosClicked(opPos);
    }

    private void onPositiveImpression(View view) {
        presenter.submitImpression(true);
    }

    private void onNegativeImpression(View view) {
        presenter.submitImpression(false);
    }

    private void onLineImpressionClose(LineDetailSubWayView view, View closeView) {
        view.setImpressionVisible(false);
        presenter.closeLineImpression();
    }

    private void onSelectStationPic() {
        presenter.selectStationPic();
    }

    /**
     * Real-time taps refresh and are counted.
     */
    private void onRealTimeClick(StationEntity entity) {
        presenter.refreshRealtime();
        AdStatistics.reportRealTimeClick(this);
    }

    /**
     * Stop info taps open a popup under the tapped item; the notice area shows only when a notice
     * exists.
     */
    private void bindSubwayView(LineDetailSubWayView subWayView, LineEntity lineInfo, List<StationEntity> stations, List<BusEntity> buses, List<List<Road>> lines, int previousIndex, boolean hasNotify, int startSn, int targetSn, LineNoticeEntity lineNotice, OpPosEntity opPos, boolean isHotOpen) {
        subWayView.bindLineInfo(lineInfo);
        subWayView.bindStations(stations, buses, lines, previousIndex, hasNotify, startSn, targetSn, opPos, isHotOpen,
                (clickedView, stopInfo) -> showStopInfoPopup(clickedView, stopInfo));
        subWayView.bindNotice(lineNotice);
        subWayView.setLineNoticeState(null == lineNotice ? View.GONE : View.VISIBLE);
    }

    /**
     * The device card's map clicks go to the presenter.
     */
    private void addSubwayDeviceCard(String subwayMapUrl, StationEntity stationInfo, List<View> cards) {
        SubwayDeviceInfoView subwayDeviceInfoView = new SubwayDeviceInfoView(this);
        subwayDeviceInfoView.setSubwayMapClickListener(url -> onDeviceInfoClick(url));
        bindSubwayDeviceInfo(subwayDeviceInfoView, stationInfo, subwayMapUrl);
        cards.add(subwayDeviceInfoView);
    }

    private void onDeviceInfoClick(String subwayMapUrl) {
        presenter.handleSubwayMapClick(subwayMapUrl);
    }

    private void bindSubwayDeviceInfo(SubwayDeviceInfoView subwayDeviceInfoView, StationEntity stationInfo, String subwayMapUrl) {
        subwayDeviceInfoView.update(stationInfo.getSubwayDevice().getDeviceName(), subwayMapUrl);
    }

    /**
     * Option texts are gathered for the dialog shown on an unhelpful vote; the card has 14dp side
     * and 12dp bottom margins and starts expanded.
     */
    private void addFeedbackView(FeedbackInfo feedbackInfo, List<View> cards) {
        feedbackOptions.clear();
        if (!feedbackInfo.getOptions().isEmpty()) {
            for (FeedbackOption option : feedbackInfo.getOptions()) {
                feedbackOptions.add(option.getText());
            }
        }
        FeedbackView feedbackView = new FeedbackView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(DimenUtils.dp2px(this, 14), 0, DimenUtils.dp2px(this, 14), DimenUtils.dp2px(this, 12));
        feedbackView.setLayoutParams(lp);
        cards.add(feedbackView);
        feedbackView.bind((isSuccess, message) -> onFeedbackResult(isSuccess, message), "LineDetail",
                presenter.getLineId(), getString(R.string.cll_line_detail_feedback_title));
        feedbackView.setExpanded(true);
    }

    /**
     * An unhelpful result also opens the feedback dialog.
     */
    private void onFeedbackResult(boolean isSuccess, String message) {
        if (isSuccess) {
            AdStatistics.reportEvent(this, "反馈-有帮助");
        } else {
            AdStatistics.reportEvent(this, "反馈-无帮助");
            showFeedbackDialog();
        }
    }

    /**
     * Submitted text is recorded as an event.
     */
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

    /**
     * Centres the popup under the tapped item, 2dp above its bottom. Example: item at x 100, width
     * 60, popup width 200 gives x = 100 − 70 = 30.
     */
    private void showStopInfoPopup(View v, String stopInfo) {
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(getContextActivity()).inflate(R.layout.cll_inflate_subway_stop_info, null, true);
        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();

        PopupWindow infoPop = new PopupWindow(contentView, popupWidth, popupHeight, true);
        infoPop.setBackgroundDrawable(new ColorDrawable(0));
        infoPop.setFocusable(true);
        infoPop.setOutsideTouchable(true);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int popupX = location[0];
        int popupY = location[1] + v.getMeasuredHeight() - DimenUtils.dp2px(this, 2);

        int itemWidth = v.getMeasuredWidth();

        popupX = popupX - (popupWidth - itemWidth) / 2;
        infoPop.showAtLocation(v, Gravity.NO_GRAVITY, popupX, popupY);
        infoPop.update();

        TextView tvStop = (TextView) ViewUtils.findView(contentView, R.id.cll_stop_info);
        tvStop.setText(stopInfo);
        AdStatistics.reportEvent(this, "经停信息");
    }

    /**
     * Subway lines use their own page name and report the referer when present; this runs on every
     * page-name lookup.
     */
    @Override
    protected String getPageName() {
        Intent intent = getIntent();
        if (null != intent) {
            LineEntity lineEntity = LineIntentHelper.getLine(intent);
            if (null != lineEntity && lineEntity.isSubwayLine()) {
                Refer refer = ReferFactory.getRefererFromIntent(intent);
                if (null != refer && !TextUtils.isEmpty(refer.getReferer())) {
                    AdStatistics.reportRefer(this, refer.getReferer());
                }
                return "SubwayLineDetailActivity";
            }
        }
        return super.getPageName();
    }

    /**
     * Feedback card exposure, once per appearance.
     */
    private void reportFeedbackCardExposure() {
        View view = findChildView(FEEDBACK_INDEX);
        if (null == view) {
            return;
        }
        if (isViewMostlyVisible(view)) {
            if (!isFeedbackCardShown) {
                AdStatistics.reportExposure(this, "反馈卡片");
            }
            isFeedbackCardShown = true;
        } else {
            isFeedbackCardShown = false;
        }
    }

    /**
     * Facility card exposure, once per appearance.
     */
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

    /**
     * Strictly more than 75% of the measured height must be on screen: 320 of 400 passes, 300 of
     * 400 does not.
     */
    private boolean isViewMostlyVisible(View v) {
        int height = v.getMeasuredHeight();
        Rect visibleBounds = new Rect();
        if (!v.getGlobalVisibleRect(visibleBounds)) {
            return false;
        }

        return 1.0f * visibleBounds.height() / height > 0.75f;
    }

    /**
     * Any visible part counts here.
     */
    private boolean isViewVisible(View v) {
        Rect visibleBounds = new Rect();
        if (!v.getGlobalVisibleRect(visibleBounds)) {
            return false;
        }

        return visibleBounds.height() > 0;
    }

    private void bindSubwayMapView(SubwayMapView subwayMapView, SubwayMapInfo subwayMapInfo, String subwayMapUrl) {
        subwayMapView.update(subwayMapInfo, subwayMapUrl);
        subwayMapView.setSubwayMapClickListener(url -> onSubwayMapItemClick(url));
    }

    private void onSubwayMapItemClick(String subwayMapUrl) {
        presenter.handleSubwayMapClick(subwayMapUrl);
    }

    /**
     * Created and bound only once; later rebuilds add the same instance with its first data.
     */
    private void addSubwayMapView(SubwayMapInfo subWayInfo, List<View> cards, String subwayMapUrl) {
        if (null == subwayMap) {
            subwayMap = new SubwayMapView(this);
            getLifecycle().addObserver(subwayMap.getSubwayView());
            bindSubwayMapView(subwayMap, subWayInfo, subwayMapUrl);
        }
        cards.add(subwayMap);
    }

    /**
     * Subway map exposure, once per appearance.
     */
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

    /**
     * Names each card class for statistics; sale cards use saleInfo's label and unknown classes
     * give an empty string.
     */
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

    /**
     * The action dialog reports appear or disappear according to the visibility it was given.
     */
    @Override
    public void showActionDialog(String actionUrl, int visibility, int repeatInterval) {
        LineActionDialog actionDialog = new LineActionDialog(this, actionUrl, clickableView -> reportPopupShown(visibility, clickableView));
        actionDialog.setYOffset(20);
        actionDialog.setOnShowListener(dialog -> reportDialogShown(visibility, dialog));
        getPageState().showDialog(actionDialog);
    }

    private void reportDialogShown(int visibility, DialogInterface dialog) {
        AdStatistics.reportDialogEvent(this, visibility == View.VISIBLE ? "出现" : "消失");
    }

    /**
     * The full-screen bottom dialog marks the bus's station order, 0 without a bus; without a
     * window nothing is shown. The list refreshes after it appears.
     */
    @Override
    public void showDestSelect(List<StationEntity> stations, int currentStationSn, int lineDirection, boolean isDestChosen, BusEntity bus) {
        final BaseDialog dialog = new BaseDialog(this, R.style.V4_BOTTOM_Dialog);

        final DestSelect destSelect = new DestSelect(this);
        destSelect.setCloseListener(closeView -> dismissDialogOnClick(dialog, closeView));
        destSelect.update(stations, currentStationSn, lineDirection, bus != null ? bus.getStationOrder() : 0, isDestChosen);

        destSelect.setItemClickListener(stationEntity -> onDestStationSelected(dialog, currentStationSn, bus, stationEntity));
        dialog.setContentView(destSelect);
        final Window window = dialog.getWindow();
        if (null == window) return;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setOnShowListener(d -> showDestSelectOnShow(destSelect, d));
        dialog.show();
    }

    private static void dismissDialogOnClick(BaseDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Example with currentStationSn 5 and the bus at order 7: station 5 is ignored, 6 is ignored
     * because it lies before the bus, 8 is selected. The dialog closes every time.
     */
    private void onDestStationSelected(BaseDialog dialog, int currentStationSn, BusEntity bus, StationEntity stationEntity) {
        dialog.dismiss();
        if (stationEntity.getOrder() <= currentStationSn) {
            return;
        }
        // the destination may not lie before the bus's own station
        if (bus != null && bus.getStationOrder() > stationEntity.getOrder()) {
            return;
        }
        presenter.selectDestStation(stationEntity);
        AdStatistics.reportDestChosen(this);
    }

    private static void showDestSelectOnShow(final DestSelect destSelect, DialogInterface d) {
        destSelect.post(() -> refreshDestSelect(destSelect));
    }

    private static void refreshDestSelect(DestSelect destSelect) {
        try {
            destSelect.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For an interactive ad while resumed, the click action waits for the network check to
     * confirm; cancelling does nothing. Otherwise it runs at once. Nothing happens while no binder
     * exists.
     */
    private void handleAdClose(AdWrapper g) {
        if (g.isInteractive() && isFireflyResumed()) {
            NetworkGuard networkGuard = new NetworkGuard(getContextActivity());
            networkGuard.checkNetworkThen(new NetworkGuard.NetworkCallback() {
                @Override
                public void onConfirm() {
                    if (null != adPopupView) {
                        if (adDialog.isAdded()) {
                            adDialog.dismissAllowingStateLoss();
                        }
                        adPopupView.onAdClick();
                        AdStatsUtil.reportClick(LineDetailActivity.this, presenter.getAdStatsParams(), null, null);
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
                adPopupView.onAdClick();
                AdStatsUtil.reportClick(this, presenter.getAdStatsParams(), null, null);
            }
        }
    }

    /**
     * Only a loaded, unclicked current ad is closed, in the way its SDK type allows; express
     * interstitials are left as they are, and other ads have the dialog dismissed.
     */
    private void closeAdIfNeeded() {
        final AdWrapper ad = currentAd;
        if (ad != null && ad.isLoaded() && !ad.isClicked()) {
            if (ad.isTTExpressAdAlt() && ad.getAdStyle() != 302) {
                dismissTTExpressAd((TTNativeExpressAd) ad.getAdObject());
            } else if (ad.isTTFullScreenVideoAd()) {
                ChelaileApplication.getInstance().resetActivityTracking();
            } else if (ad.isKsInterstitialAd()) {
                dismissKsInterstitial((KsInterstitialAd) ad.getAdObject());
            } else if (ad.isUnifiedInterstitialAd()) {
                ((UnifiedInterstitialAD) ad.getAdObject()).close();
            } else if (!ad.isExpressInterstitialAd()) {
                if (adDialog != null) {
                    adDialog.dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Any earlier auto-close is cancelled first, so only the latest ad's timer runs; ads without
     * auto-close get none.
     */
    private void scheduleAdRefresh(AdWrapper ad) {
        adHandler.removeCallbacks(adDismissRunnable);
        if (ad.hasInterstitialAutoClose()) {
            adHandler.postDelayed(adDismissRunnable, ad.getInterstitialAutoCloseMs());
        }
    }

    /**
     * While not resumed the ad is marked loaded and the next one requested instead. Otherwise it
     * becomes currentAd and is dispatched by SDK type; a plain ad that is not style 301, 302 or
     * video and lacks an image or description is failed and skipped.
     */
    @Override
    public void onAdLoaded(final AdWrapper ad, Drawable adImage, final AdConfig adConfig) {
        if (null == ad) {
            return;
        }

        if (!isFireflyResumed()) {
            ad.setStateLoaded();
            presenter.requestNextAd();
            return;
        }
        currentAd = ad;
        if (adDialog == null) {
            adDialog = new AdDialog();
        }
        if (ad.isKsInterstitialAd()) {
            showKsInterstitialAd(ad);
        } else if (ad.isTTFullScreenVideoAd()) {
            showTTFullScreenVideoAd(ad);
        } else if (ad.isTTExpressAdAlt() && ad.getAdStyle() != 302) {
            showTTInteractionExpressAd(ad);
        } else if (ad.isUnifiedInterstitialAd()) {
            ((UnifiedInterstitialAD) ad.getAdObject()).show(this);
        } else if (ad.isExpressInterstitialAd()) {
            ((ExpressInterstitialAd) ad.getAdObject()).show();
        } else if (ad.isGMInterstitialFullAd()) {
            showGMInterstitialAd(ad);
        } else if (!(ad.getAdStyle() == 302 || ad.getAdStyle() == 301 || ad.isVideoAd()) && (null == adImage || TextUtils.isEmpty(ad.getDesc()))) {
            ad.setStateFailed();
            presenter.requestNextAd();
        } else {
            adDialog.setEventListener(new AdEventListener() {
                @Override
                public void onCancel() {
                    presenter.onAdCancelled(ad);
                }

                @Override
                public void onClose() {
                    presenter.onAdCancelled(ad);
                }

                @Override
                public void onExposure(AdWrapper g) {
                    // The first exposure marks the ad loaded and idle, binds and shows it, starts
                    // auto-close and reports the show; express types are handled by their own
                    // listeners.
                    if (!g.isNativeExpressADView() && !g.isExpressInterstitialAd() && !g.isTTNativeExpressAd() && !ad.isLoaded()) {
                        ad.setLoaded(true);
                        ad.setStateIdle();
                        if (null == adPopupView) {
                            adPopupView = new AdViewBinder(LineDetailActivity.this, adPresenter);
                        }
                        adPopupView.bindAd(ad, adDialog.getAdContainer());
                        adPopupView.onAdShow();

                        scheduleAdRefresh(ad);

                        AdStatsUtil.reportShow(LineDetailActivity.this, presenter.getAdStatsParams());
                    }
                }

                @Override
                public void onClick(AdWrapper g) {
                    if (!g.isNativeExpressADView() && !g.isNativeUnifiedADData()) {
                        // Source-one ads with a source type other than 0, 10 or 18 go through
                        // AdClickHandler with a converted BrandAd, which closes the dialog before
                        // and after; the rest use handleAdClose.
                        if (g.isAdSourceOne() && (g.getAdEntity() != null) && (g.getAdEntity().getSourceType() != 0) && (g.getAdEntity().getSourceType() != 10) && (g.getAdEntity().getSourceType() != 18)) {
                            AdClickHandler<BrandAd> clickHandler = new AdClickHandler<>(LineDetailActivity.this, ReferFactory.ofFloatAd());
                            clickHandler.setListener(new AdClickHandler.ClickListener<BrandAd>() {
                                @Override
                                protected void onPreClick(BrandAd brandAd) {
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
                            clickHandler.onAdClick(toBrandAd(g, adConfig));
                        } else {
                            handleAdClose(g);
                        }
                    }
                }

                @Override
                public void onLoad() {
                }

                @Override
                public void onError(String s) {
                }
            });
            // An older dialog instance is dismissed before the presenter prepares this ad.
            if (adDialog.isAdded()) {
                adDialog.dismissAllowingStateLoss();
            }
            presenter.onAdReady(ad, adImage, adConfig);
        }
    }

    /**
     * Shows the ad in the dialog once the presenter has it ready; nothing happens before a dialog
     * exists.
     */
    @Override
    public void updateAd(AdWrapper ad, Drawable adImage, AdConfig adConfig) {
        AdDialog adDialog = this.adDialog;
        if (adDialog != null) {
            adDialog.showAd(ad, adImage, adConfig, this);
        }
    }

    @Override
    public void dismissAdDialog() {
        if (adDialog != null) {
            adDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Runs the click action for the given ad with no container, then dismisses the dialog.
     */
    @Override
    public void onAdDialogClick(final AdWrapper adWrapper) {
        if (adPopupView == null) {
            adPopupView = new AdViewBinder(this, adPresenter);
        }
        adPopupView.bindAd(adWrapper,null);
        adPopupView.onAdClick();
        dismissAdDialog();
    }


    /**
     * Looks up a declared field by name on the ad's runtime class and calls a no-argument dismiss
     * method declared on that field's type; any failure is printed to standard output.
     */
    private void dismissKsInterstitial(KsInterstitialAd interstitialAd) {
        try {
            Field d = Class.forName(interstitialAd.getClass().getName()).getDeclaredField("d");
            d.setAccessible(true);
            Method dismiss = d.getType().getDeclaredMethod("dismiss");
            dismiss.setAccessible(true);

            dismiss.invoke(d.get(interstitialAd));
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }


    /**
     * Plays with sound off. The shown notice reaches the presenter once per ad, but the auto-close
     * timer restarts on every show. A click closes the ad and runs the shared click path.
     */
    private void showKsInterstitialAd(final AdWrapper adWrapper) {
        final KsInterstitialAd ad = (KsInterstitialAd) adWrapper.getAdObject();
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(false).build();
        ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.debug("fanss", "KSS onAdClick");

                dismissKsInterstitial(ad);
                if (adPopupView == null) {
                    adPopupView = new AdViewBinder(LineDetailActivity.this, adPresenter);
                }
                adPopupView.bindAd(adWrapper,null);
                adPopupView.onAdClick();

                AdStatsUtil.reportClick(LineDetailActivity.this, presenter.getAdStatsParams(), null, null);
            }

            @Override
            public void onAdShow() {
                if (!adWrapper.isLoaded()) {
                    adWrapper.setLoaded(true);
                    Logger.debug("fanss", "KSS onAdShow");
                    presenter.onInterstitialAdShown();
                }

                scheduleAdRefresh(adWrapper);
            }

            @Override
            public void onAdClosed() {
                presenter.onInterstitialAdClosed(adWrapper);
            }

            @Override
            public void onPageDismiss() {

            }

            @Override
            public void onSkippedAd() {

            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoPlayError(int i, int i1) {

            }

            @Override
            public void onVideoPlayStart() {

            }
        });

        ad.showInterstitialAd(this, config);
    }

    /**
     * Same pattern as the previous method; a click resets activity tracking before the shared
     * click path runs.
     */
    private void showTTFullScreenVideoAd(final AdWrapper adWrapper) {
        final TTFullScreenVideoAd ttFullScreenVideoAd = (TTFullScreenVideoAd) adWrapper.getAdObject();
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (!adWrapper.isLoaded()) {
                    adWrapper.setLoaded(true);
                    presenter.onInterstitialAdShown();
                }
                scheduleAdRefresh(adWrapper);
            }

            @Override
            public void onAdVideoBarClick() {
                Logger.debug("fanss", "TT onAdClick");

                ChelaileApplication.getInstance().resetActivityTracking();

                if (adPopupView == null) {
                    adPopupView = new AdViewBinder(LineDetailActivity.this, adPresenter);
                }
                adPopupView.bindAd(adWrapper,null);
                adPopupView.onAdClick();

                AdStatsUtil.reportClick(LineDetailActivity.this, presenter.getAdStatsParams(), null, null);
            }

            @Override
            public void onAdClose() {
                presenter.onInterstitialAdClosed(adWrapper);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
        ttFullScreenVideoAd.showFullScreenVideoAd(this);
    }

    /**
     * Invokes two declared no-argument methods by name on the ad's runtime class, in order;
     * exceptions are swallowed.
     */
    private void dismissTTExpressAd(TTNativeExpressAd adData) {
        try {
            Class<?> clazz = Class.forName(adData.getClass().getName());

            Method method1 = clazz.getDeclaredMethod("a");
            method1.setAccessible(true);
            method1.invoke(adData);

            Method method2 = clazz.getDeclaredMethod("b");
            method2.setAccessible(true);
            method2.invoke(adData);
        } catch (Exception e) {

        }
    }

    /**
     * Nothing is shown if the ad is not ready.
     */
    private void showGMInterstitialAd(final AdWrapper adWrapper) {
        final GMInterstitialAd gmInterstitialAd = (GMInterstitialAd) adWrapper.getAdObject();
        if (gmInterstitialAd.isReady()) {
            gmInterstitialAd.setAdInterstitialListener(new ITTAdapterInterstitialListener() {
                @Override
                public void onInterstitialShow() {
                    Logger.debug("fanss", "KSS onAdShow");
                    if (!adWrapper.isLoaded()) {
                        adWrapper.setLoaded(true);
                        presenter.onInterstitialAdShown();
                    }

                    scheduleAdRefresh(adWrapper);
                }

                @Override
                public void onInterstitialAdClick() {
                    Logger.debug("fanss", "KSS onAdClick");

                    if (adPopupView == null) {
                        adPopupView = new AdViewBinder(LineDetailActivity.this, adPresenter);
                    }
                    adPopupView.bindAd(adWrapper,null);
                    adPopupView.onAdClick();

                    AdStatsUtil.reportClick(LineDetailActivity.this, presenter.getAdStatsParams(), null, null);
                }

                @Override
                public void onInterstitialShowFail(AdError adError) {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onInterstitialClosed() {
                    presenter.onInterstitialAdClosed(adWrapper);
                }

                @Override
                public void onAdOpened() {
                }
            });
            gmInterstitialAd.showAd(this);
        }
    }

    /**
     * The ad is shown only after render succeeds; a render failure leaves it unshown.
     */
    private void showTTInteractionExpressAd(final AdWrapper adWrapper) {
        final TTNativeExpressAd adData = (TTNativeExpressAd) adWrapper.getAdObject();
        adData.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                presenter.onInterstitialAdClosed(adWrapper);
            }

            @Override
            public void onAdClicked(View view, int i) {
                Logger.debug("fanss", "TT onAdClick");

                if (adPopupView == null) {
                    adPopupView = new AdViewBinder(LineDetailActivity.this, adPresenter);
                }
                adPopupView.bindAd(adWrapper,null);
                adPopupView.onAdClick();
                AdStatsUtil.reportClick(LineDetailActivity.this, presenter.getAdStatsParams(), null, null);


                dismissTTExpressAd(adData);
            }

            @Override
            public void onAdShow(View view, int i) {
                Logger.debug("fanss", "TT onAdShow");
                if (!adWrapper.isLoaded()) {
                    adWrapper.setLoaded(true);
                    presenter.onInterstitialAdShown();
                }
                scheduleAdRefresh(adWrapper);
            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                adData.showInteractionExpressAd(LineDetailActivity.this);
            }
        });
        // 该广告需要调用render方法进行渲染
        adData.render();
    }

    /**
     * Copies the entity fields and config into a BrandAd; preload becomes 1 or 0.
     */
    private BrandAd toBrandAd(AdWrapper adWrapper, AdConfig adConfig) {
        BrandAd brandAd = new BrandAd();
        AdEntity entity = adWrapper.getAdEntity();
        brandAd.id = entity.getAdId();
        brandAd.targetType = entity.getTargetType();
        brandAd.link = entity.getLink();
        brandAd.picUrl = entity.getPicUrl();
        brandAd.title = entity.getTitle();
        brandAd.subTitle = entity.getSubTitle();
        brandAd.openType = entity.getOpenType();
        brandAd.provider = entity.getProvider();
        brandAd.monitorType = entity.getMonitorType();
        brandAd.showType = entity.getShowType();
        brandAd.description = entity.getDesc();
        brandAd.configId = adConfig.getId();
        brandAd.preload = adConfig.isPreload() ? 1 : 0;
        brandAd.timeout = adConfig.getTimeout();
        brandAd.placementId = adConfig.getPlacementId();
        return brandAd;
    }



    /**
     * Needs an ad and at least one drawable, and uses the first. The bar slides from 82dp above to
     * 4dp below the top over 300ms.
     */
    @Override
    public void showTopFloatAd(AdWrapper adWrapper,Drawable... adResourcesWrapper) {
        if (adWrapper == null || adResourcesWrapper == null || adResourcesWrapper.length <= 0) {
            return;
        }

        topFloatAd.bindAd(adWrapper,adResourcesWrapper[0]);

        ObjectAnimator animator = ObjectAnimator.ofFloat(moveCancelView, "y", -DimenUtils.dp2px(this, 82), DimenUtils.dp2px(this, 4));
        animator.setDuration(300);
        animator.start();
    }


    /**
     * Reverses the show animation over the same 300ms.
     */
    @Override
    public void hideTopFloatAd() {
        // 移动到屏幕外
        ObjectAnimator animator = ObjectAnimator.ofFloat(moveCancelView, "y", DimenUtils.dp2px(this, 4), -DimenUtils.dp2px(this, 82));
        animator.setDuration(300);
        animator.start();
    }

    /**
     * The card starts hidden and becomes visible only when its image load finishes.
     */
    private void addNoDataCard(NoDataCardInfo spinnerAd, List<View> viewList) {
        final NoDataCard noDataCard = new NoDataCard(this);
        noDataCard.setVisibility(View.GONE);
        bindNoDataCard(noDataCard, spinnerAd);
        viewList.add(noDataCard);
    }

    /**
     * An empty title or URL hides the card; otherwise the image is loaded.
     */
    private void bindNoDataCard(final NoDataCard noDataCard, final NoDataCardInfo spinnerAd) {
        if (TextUtils.isEmpty(spinnerAd.getTitle()) || TextUtils.isEmpty(spinnerAd.getImageUrl())) {
            noDataCard.setVisibility(View.GONE);
        } else {
            loadNoDataCard(spinnerAd.getTitle(), spinnerAd.getImageUrl(), noDataCard);
        }
    }

    /**
     * Both callbacks check destroyed first; on failure a bundled GIF replaces the image.
     */
    private void loadNoDataCard(final String title, final String url, final NoDataCard noDataCard) {
        ImageLoader.getInstance(this).loadDrawable(url, new ImageLoadCallback() {
            @Override
            public void onSuccess(String url, Drawable drawable) {
                if (destroyed) {
                    return;
                }
                noDataCard.setVisibility(View.VISIBLE);
                noDataCard.setTitle(title);
                noDataCard.setImg(drawable);
            }

            @Override
            public void onFailure(String url) {
                if (destroyed) {
                    return;
                }
                try {
                    noDataCard.setVisibility(View.VISIBLE);
                    noDataCard.setTitle(title);
                    noDataCard.setImg(new GifDrawable(getResources(), R.drawable.no_data_card_icon));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 线路筛选上报
     */
    private void reportLineCompareExposure() {

        // 线路筛选
        View lineCompareEntrance = findChildView(16);
        if (lineCompareEntrance == null) {
            return;
        }
        if (!isViewMostlyVisible(lineCompareEntrance)) {
            return;
        }

        if (!lineCompareReported) {
            AdStatistics.onLineCompareShow(this);
            presenter.onLineCompareShown();
        }

        lineCompareReported = true;
    }

    /**
     * Binds the ads to the more card and reports those already on screen.
     */
    @Override
    public void showMoreAds(List<AdEntity> operations) {
        View operationLayout = findChildView(6);
        if (operationLayout == null || !(operationLayout instanceof LineGrayMoreView)) {
            return;
        }

        ((LineGrayMoreView) operationLayout).bindAds(operations);
        reportMoreAdsExposure();
    }

    /**
     * 更多广告展示回调
     */
    private void reportMoreAdsExposure() {
        View operationLayout = findChildView(6);
        if (operationLayout == null || !isViewVisible(operationLayout)) {
            return;
        }
        GridLayoutManager layoutManager = ((LineGrayMoreView) operationLayout).getRyLayoutManager();
        List<SpinnerAd> data = ((LineGrayMoreView) operationLayout).getData();
        if (layoutManager == null
                || data == null
                || data.isEmpty()
                ) {
            return;
        }
        // Layout child i is paired with data item i; each item runs in its own try, so one failure
        // does not stop the rest.
        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                View childAt = layoutManager.getChildAt(i);
                if (isViewMostlyVisible(childAt)) {
                    SpinnerAd spinnerAd = data.get(i);
                    // Exposure is sent once per ad: reportShow marks the ad shown.
                    if (spinnerAd.adWrapper != null && !spinnerAd.adWrapper.isShown()) {
                        spinnerAd.adWrapper.reportShow();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Confirm opens the entity's link through onBusOnTimeConfirmed.
     */
    @Override
    public void showBusOnTimeDialog(final BusOnTimeEntity alarmWrapper) {
        final BusOnTimeDialog cacheTipBubble = new BusOnTimeDialog(this, alarmWrapper.getContent(), value -> onBusOnTimeConfirmed(alarmWrapper, value));

        cacheTipBubble.show();
        AdStatistics.onBusOnTimeDialogShow(this);
    }

    @Override
    public void showBusStatus(BusStatus busStatus) {
        View headerLayout = findChildView(1);
        if (headerLayout instanceof LineDetailView) {
            ((LineDetailView) headerLayout).setBusStatus(busStatus);
        }
    }

    /**
     * Confirming opens the link, and when the head card exists it informs the presenter and hides
     * the on-time section.
     */
    private void onBusOnTimeConfirmed(BusOnTimeEntity alarmWrapper, Object value) {
        AdNavigator.open(this, alarmWrapper.getLink());

        View headerLayout = findChildView(1);
        if (headerLayout != null) {
            presenter.onBusOnTimeConfirmed();
            ((LineDetailView) headerLayout).setBusOnTimeVisibility(View.GONE);
        }

        AdStatistics.onBusOnTimeDialogConfirm(this);
    }

    /**
     * Handled here only for the bus the presenter tracks: a settings dialog is offered and the
     * gray travel card hides its completion state; other buses go to the base class.
     */
    @Override
    protected void onTravelBusAbnormal(String busId) {

        if (presenter != null
                && !TextUtils.isEmpty(presenter.getBusId())
                && presenter.getBusId().equals(busId)) {

            showSettingsDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onSettingsDialogCancel();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemSettingsLauncher.openAppSettings(LineDetailActivity.this);
                    presenter.onSettingsDialogConfirm();
                }
            });

            View travelLayout = findChildView(3);
            if (travelLayout instanceof LineDetailTravelGrayView) {
                ((LineDetailTravelGrayView) travelLayout).setCompleteCanShow(false);
                ((LineDetailTravelGrayView) travelLayout).updateCompleteState();
            }
        } else {
            super.onTravelBusAbnormal(busId);
        }
    }

    private static void handleActivityResult(ActivityResult result) {

    }

    private static void onFinished(final boolean finished) {

    }

    public void showBusArrival(BusArrivalEntity nullableEntity) {}

    /**
     * Thin wrappers for toggleHeaderAnimations: pulls start hide animators and releases start show
     * animators.
     */
    private void animateRefreshOnPull() {
        getHideHeaderAnimator().start();
    }

    private void animateRefreshOnRelease() {
        getShowHeaderAnimator().start();
    }

    private void animateFloatOnPull() {
        getHideFabAnimator().start();
    }

    private void animateFloatOnRelease() {
        getShowFabAnimator().start();
    }

    private void animateTopOnPull() {
        getHideTopAnimator().start();
    }

    private void animateTopOnRelease() {
        getShowTopAnimator().start();
    }

    /**
     * Page state is created on first use.
     */
    private PageState getPageState() {
        if (pageState == null) {
            pageState = new PageState();
        }
        return pageState;
    }

    private DialogController getDialogController() {
        if (mControlHolder == null) {
            mControlHolder = new DialogController();
        }
        return mControlHolder;
    }

    private ModuleExposureHolder getExposureHolder() {
        if (mPageGuidHolder == null) {
            mPageGuidHolder = new ModuleExposureHolder();
        }
        return mPageGuidHolder;
    }

    // The cards are built for the modules of the response, then bound like later refreshes.
    private void renderContent(LineModuleResponse response, LineEntity lineEntity, LineEntity nextLineEntity, DepartInfo departInfo, StationEntity currentStationEntity, StationEntity nextStationEntity, List<StationEntity> initPreStation, List<BusEntity> buses, int busSize, List<List<Road>> changeRoads, int index, boolean noStop, boolean dwr, int isOpen, int isStartPrice, boolean hasReverse, boolean isConductorView, LineNoticeEntity lineNoticeEntity) {
        // Cards are rebuilt first, so the rebind that follows finds every card it needs.
        renderCards(response, lineEntity, nextLineEntity, currentStationEntity, nextStationEntity, initPreStation, buses, changeRoads, index, noStop, isOpen, isStartPrice, lineNoticeEntity);
        renderModuleContent(response, lineEntity, nextLineEntity, departInfo, currentStationEntity, nextStationEntity, initPreStation, buses, busSize, changeRoads, index, noStop, dwr, isOpen, isStartPrice, hasReverse, isConductorView, lineNoticeEntity, true);
    }

    /**
     * Clears the container and cardViews, creates one card per module type in response order (type
     * 3 is always the gray travel view here), copies them to mModuleViews and adds them to the
     * container.
     */
    private void renderCards(LineModuleResponse data, LineEntity line, LineEntity otherLine, StationEntity station,
            StationEntity otherStation, List<StationEntity> stations, List<BusEntity> buses, List<List<Road>> roads,
            int roadIndex, boolean noStop, int isOpen, int isStartPrice, LineNoticeEntity notice) {
        contentFlipper.setDisplayedChild(2);
        cardContainer.removeAllViews();
        cardViews.clear();
        int showGuideStep = 0;
        if (data.getModules() != null) {
            for (LineModule card : data.getModules()) {
                int type = card.getType();
                switch (type) {
                    case 1:
                        cardViews.add(createDetailView(this));
                        break;
                    case 2:
                        addArrivalHistoryCard(card.getArrivalHistory(), cardViews);
                        break;
                    case 3:
                        cardViews.add(createGrayTravelView(this));
                        break;
                    case 4:
                        addCompareCard(cardViews, card.getCompareData(), line, otherLine, station, otherStation);
                        break;
                    // Ad modules get an empty container tagged with the ad type; updateAdCards
                    // requests an ad for it after rendering.
                    case 5:
                        {
                            AdCardEntity adCard = card.getAd();
                            AdContainer container = createAdContainer(this);
                            container.setType(adCard.getType());
                            cardViews.add(container);
                            break;
                        }
                    case 6:
                        addMoreCard(card.getMoreData(), station != null ? station.isCollected() : false);
                        break;
                    case 7:
                        addSaleView(card.getSaleInfo(), cardViews, card.getSaleType());
                        break;
                    case 8:
                        addWeatherView(cardViews);
                        break;
                    case 9:
                        addCarShareView(card.getCarShareInfo(), cardViews);
                        // A car share card switches the guide to its alternate text.
                        showGuideStep = 1;
                        break;
                    case 10:
                        addSubwayView(line, stations, buses, roads, roadIndex, noStop, isOpen, isStartPrice,
                                notice, card.getLineData().getOpPos(), cardViews);
                        break;
                    case 11:
                        addSubwayDeviceCard("", station, cardViews);
                        break;
                    case 12:
                        addFeedbackView(card.getFeedbackInfo(), cardViews);
                        break;
                    case 13:
                        addSubwayMapView(card.getSubwayMapInfo(), cardViews, card.getSubwayMapUrl());
                        break;
                    case 16:
                        addNoDataCard(card.getNoDataInfo(), cardViews);
                        break;
                    default:
                        break;
                }
            }
        }
        mModuleViews.clear();
        mModuleViews.addAll(cardViews);
        for (View cardView : cardViews) {
            cardContainer.addView(cardView);
        }
        // The guide is shown at most once: the preference is set right after it is made visible.
        // It is never shown for subway lines. The car share step is added only when a car share
        // card (type 9) was rendered.
        if (!AppPreferences.getInstance(this).isLineDetailGrayShow396()
                && !presenter.isSubwayLine()) {
            if (showGuideStep != 0) {
                grayGuide.enableAlternateText();
            }
            grayGuide.setVisibility(View.VISIBLE);
            AppPreferences.getInstance(this).markLineDetailGrayShow396();
        }
    }

    /**
     * The more card is bound with the station's collected flag before it is appended.
     */
    private void addMoreCard(MoreInfo more, boolean metro) {
        LineGrayMoreView moreView = createMoreView(this);
        bindMoreView(moreView, more, metro);
        cardViews.add(moreView);
    }

    /**
     * Hides the prediction tip and the action popup when one is showing.
     */
    private void closePops() {
        morePredictionPop.setVisibility(View.GONE);
        if (actionPopup != null && actionPopup.isShowing()) {
            actionPopup.dismiss();
        }
    }

    // The line widget on top is hidden while the feed fills the page.
    private void updateTopBar() {
        topWidgetLayout.setVisibility(inFeedMode ? View.GONE : View.VISIBLE);
    }

    // Ad cards ask the presenter for their ad after every render.
    private void updateAdCards() {
        for (View child : cardViews) {
            if (child instanceof AdContainer) {
                presenter.loadAd(new AdLayout.AdLayoutBuilder()
                        .setContainerAndView((AdContainer) child, null, null).setEventListener(expressAdListener).build());
            }
        }
    }

    // The top float ad stays only while the page is not in feed mode.
    private void updateTopFloatAd() {
        if (inFeedMode && topFloatAd.getVisibility() == View.VISIBLE) {
            hideTopFloatAd();
        }
    }

    /**
     * No latch here: the event is reported at every scroll stop while the bar is mostly visible.
     */
    private void reportMoveTopExposure() {
        if (moveCancelView.getVisibility() == View.VISIBLE && isViewMostlyVisible(moveCancelView)) {
            AdStatistics.reportEvent(this, "\u56de\u5230\u9876\u90e8");
        }
    }

    /**
     * Makes the compare card visible if it exists.
     */
    private void showLineCompare() {
        View compareView = findChildView(4);
        if (compareView != null) {
            compareView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Button clicks call the given listeners with a null view.
     */
    private void showSettingsDialog(View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        CommonDialog dialog = new CommonDialog(this).setContent(getString(R.string.cll_line_detail_settings_dialog_content));
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setPositiveText(getString(R.string.cll_line_detail_settings_dialog_btn));
        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onPositiveClick() {
                confirmListener.onClick(null);
            }

            @Override
            public void onNegativeClick() {
                cancelListener.onClick(null);
            }
        });
        getDialogController().show(dialog);
    }

    // The feed below the cards shows only when it has content.
    private void onFeedLoaded(boolean hasFeed) {
        feedLoaded = hasFeed;
        bottomContainer.setVisibility(hasFeed ? View.VISIBLE : View.GONE);
    }
}
