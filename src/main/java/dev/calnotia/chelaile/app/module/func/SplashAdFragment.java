/*
 * Runs the launch splash screen: it binds one shared layout with a container per ad source, has
 * the presenter load an ad, and shows whichever source answers first, whether an SDK splash view,
 * a native feed ad or a plain image ad. Show paths pass checkCanShow, which admits one ad and
 * starts the visible countdowns, and applyAdTypeVisibility, which picks containers from a flag
 * value. Leaving goes through tryJump, which needs both the canJump permit and a reason, so after
 * an ad click the exit waits for onPause and onResume. startSplash must follow onViewCreated.
 */
package dev.calnotia.chelaile.app.module.func;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.XNativeView;
import com.bumptech.glide.Glide;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.nativeAd.TTNativeAdAppInfo;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.huawei.hms.ads.splash.SplashView;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.constants.AdPatternType;

import dev.calnotia.androidkit.utils.BitmapUtils;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.AdLayout;
import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.listener.TouTiaoAdListener;
import dev.calnotia.chelaile.app.ad.listener.BaiduSplashCallback;
import dev.calnotia.chelaile.app.ad.listener.GdtSplashCallback;
import dev.calnotia.chelaile.app.ad.callback.GromoreSplashCallback;
import dev.calnotia.chelaile.app.ad.callback.SplashAdCallback;
import dev.calnotia.chelaile.app.ad.callback.SplashLoadCallback;
import dev.calnotia.chelaile.app.ad.widget.AdSkipView;
import dev.calnotia.chelaile.app.ad.widget.AdSkipViewBottom;
import dev.calnotia.chelaile.app.ad.widget.AdaptiveAdView;
import dev.calnotia.chelaile.app.core.BasePresenterFragment;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.app.location.LocationManager;
import dev.calnotia.chelaile.app.module.AdNavigator;
import dev.calnotia.chelaile.app.module.home.view.FavLineView;
import dev.calnotia.chelaile.app.module.jsEngine.jsbridge.JsFixedConfig;
import dev.calnotia.chelaile.app.module.jsEngine.vender.GMSdkImpl;
import dev.calnotia.chelaile.app.module.jsEngine.vender.GdtSdkImpl;
import dev.calnotia.chelaile.app.util.SplashTimeoutHelper;
import dev.calnotia.chelaile.app.util.SignUtils;
import dev.calnotia.chelaile.app.widget.roundedimageview.RoundedImageView;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.query.api.NearLineEntity;
import dev.calnotia.chelaile.support.log.Logger;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;

import pl.droidsonroids.gif.GifImageView;

public class SplashAdFragment extends BasePresenterFragment implements SplashAdContract.SplashAdView {

    /**
     * Parameters sent with every show report. startSplash adds startMode and onViewCreated seeds
     * show_status. getShowParam returns this same instance to the presenter, so later edits on
     * either side appear in every later report.
     */
    private OptionalParam showParams = new OptionalParam();
    /**
     * Click-report parameters passed unchanged to both onSdkAdClick and onApiAdClick, for SDK and
     * API ads alike.
     */
    private OptionalParam clickParams = new OptionalParam();
    private AdSkipView skipView;
    private ViewGroup adLogoContainer;
    private SplashAdContainer touchContainer;
    private ViewGroup adContainer;
    private ViewGroup gdtContainer;
    private ViewGroup baiduContainer;
    private ViewGroup ttContainer;
    private ViewGroup gmContainer;
    private ViewGroup gdtNativeContainer;
    private ViewGroup ksContainer;
    private ViewGroup huaweiContainer;
    private AdaptiveAdView adImage;
    private RoundedImageView smallImage;
    private LinearLayout smallLayout;
    private LinearLayout largeLayout;
    private ImageView largeImage;
    private FrameLayout skipCover;
    private ImageView gdtNativeBg;
    private TextView smallTitleView;
    private TextView smallDescView;
    private TextView largeDescView;
    private ViewGroup recommendLineContainer;
    private FavLineView recommendLine;
    private ViewGroup adTipsContainer;
    private TextView adTipsText;
    private ImageView adTipsImage;
    private ViewGroup downloadInfoContainer;
    private TextView appVersionView;
    private TextView appPublisherView;
    private TextView appPrivacyView;
    private TextView appPermissionView;
    private ViewGroup bottomLayout;
    private TextView gdtActiveButton;
    private SplashAdTip1 adTip1;
    private SplashAdTip2 adTip2;
    private SplashAdTip3 adTip3;
    private SplashAdTip4 adTip4;
    private AdCountDown countDown;
    /**
     * Set when the user taps an ad of any source, when the presenter calls markClicked, or when
     * the shake trigger fires. While true, dismiss callbacks do not treat a close as a skip, and
     * onPause starts the deferred exit. applyAdTypeVisibility and each show callback reset it to
     * false.
     */
    private boolean isClicked;
    private ImageView fakeImage;
    private AnimationDrawable frameAnimation;
    private int startMode;
    private GifImageView gifView;
    private TextView topActiveView;
    /**
     * Latches true the first time releaseManager runs. SplashManager.release is then called at
     * most once, and checkCanShow rejects any ad that arrives after the page started leaving.
     */
    private boolean isReleased;
    private AdSkipViewBottom skipBottomView;
    /**
     * One of the two exit reasons tryJump accepts. When it is set at exit, a skip report is sent
     * in addition to the close report.
     */
    private boolean isSkipped;
    /**
     * The other exit reason: a countdown or SDK timer ran out, or the user came back from a
     * clicked ad, because onPause sets it after a click.
     */
    private boolean isTimeReached;
    /**
     * Jump permit for tryJump. It starts false, so the first tryJump only grants the permit.
     * onPause withdraws it and onResume restores it, which keeps the page from routing away while
     * it is in the background.
     */
    private boolean canJump;
    private ViewGroup shakeContainer;
    private LottieAnimationView shakeAnimation;
    private boolean shakeEnabled;
    /**
     * Static, so the one-second rapid-click window is shared by every instance of this fragment in
     * the process.
     */
    private static long lastClickTime;
    private NativeAdContainer gdtMediaContainer;
    private ImageView allPicImage;
    private MediaView gdtMediaView;
    private ViewGroup videoContainer;
    private ViewGroup grayOne;
    private AdaptiveAdView picOne;
    private ViewGroup grayTwo;
    private AdaptiveAdView picTwo;
    private ImageView bgTwo;
    private ViewGroup grayThree;
    private AdaptiveAdView picThree;
    private TextView titleThree;
    private TextView descThree;
    private ViewGroup grayFour;
    private AdaptiveAdView picFour;
    private TextView titleFour;
    private TextView descFour;
    private XNativeView baiduMedia;
    private TTMediaView gmVideoContainer;
    /**
     * Native ad bound by showNativeAd, kept so onResume can resume it and onDestroy can destroy
     * it.
     */
    private AdWrapper currentAdData;
    /**
     * True once checkCanShow admitted an ad. It is passed to the presenter when a countdown ends,
     * and it makes checkCanShow refuse every later ad.
     */
    private boolean hasShown;
    /**
     * Mirrors onPause and onResume, so the skip view's time-reached callback can tell that the
     * user is away on a clicked ad's page.
     */
    private boolean isPaused;
    private boolean resumeFlag = false;
    private boolean skipOnResume = false;
    /**
     * Set when the user opens a download ad's privacy or permission link. The next onResume then
     * resumes the paused countdowns and returns without trying to leave.
     */
    private boolean openedAppInfoPage;
    private SplashStatusTracker statusTracker;
    private SplashTimeoutHelper timeoutHelper;
    /**
     * Config of the ad being shown. The countdown's tick listener adjusts it and reapplies it
     * through prepareAd.
     */
    private AdConfig currentAd;
    /**
     * Set by onLoadFailed or onError; isLoadSuccess reports its inverse.
     */
    private boolean isLoadFailed;
    private SplashManager splashManager;

    @Override
    protected BasePresenter2 createPresenter() {
        // Delegates to createSplashPresenter so a subclass can supply another presenter. Every
        // call site here casts presenter to SplashAdContract.SplashAdPresenter, so a replacement
        // must implement that interface.
        return createSplashPresenter();
    }

    /**
     * Default presenter, built over the host activity. Overriding this is the hook for a different
     * implementation.
     */
    protected SplashAdContract.SplashAdPresenter createSplashPresenter() {
        return new SplashAdPresenterImpl(getActivity());
    }

    @Override
    protected int getLayoutId() {
        // The single layout holding every source's container, tip widget and media view that
        // onViewCreated looks up.
        return R.layout.cll_act_splash_ad;
    }

    /**
     * Exposes the container that native ads are bound into. It is null until onViewCreated has
     * run.
     */
    @Override
    public ViewGroup getAdContainer() {
        return adContainer;
    }

    @Override
    public void finishPage() {
        // Any exception while finishing is only printed, so the caller does not see it. A detached
        // fragment, where getActivity is null, does nothing.
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts one splash session. Precondition: onViewCreated has run, because skipView is read for
     * its interval and started as a timer. In order, it resets hasShown, records startMode,
     * captures the WebView user agent, marks a first launch for startMode 0, and starts
     * SplashManager recording. It then builds the load parameters and has the presenter prepare
     * and load. The skip timer starts after loadAd. The status tracker and timeout helper are
     * created last, with dismissOnPause and triggerShakeClick as their callbacks.
     */
    public void startSplash(int startMode) {
        Logger.debug("SplashAdPresenterImplConsole", "SplashAdFragment start method start " + (System.currentTimeMillis() - ChelaileApplication.launchTimeMillis));
        splashManager = SplashManager.getInstance();
        // Reset so that checkCanShow can admit an ad again in this session.
        hasShown = false;

        showParams.put("startMode", startMode);
        try {
            // A throwaway WebView is created only to read the platform's default user agent, then
            // destroyed. Any failure is swallowed, and the agent is then simply not stored.
            WebView webView = new WebView(getContext());
            // 禁止保存密码
            webView.getSettings().setSavePassword(false);
            // 去除searchBoxJavaBridge_隐患,accessibility潜在风险,accessibilityTraversal
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            // 禁用掉File域的访问，防止攻击
            webView.getSettings().setAllowFileAccess(false);
            String userAgent = webView.getSettings().getUserAgentString();
            webView.destroy();
            JsFixedConfig.getInstance(getContext()).setWebAgent(userAgent);
        } catch (Throwable throwable) {
            //do nothing
        }
        // startMode 0 is treated as a first launch here. The same value later routes link clicks
        // through CllRouter instead of AdNavigator.
        JsFixedConfig.getInstance(getActivity()).setFirstLaunch(startMode == 0);

        this.startMode = startMode;
        splashManager.startRecord();
        splashManager.setStartMode(startMode);
        OptionalParam startParams = new OptionalParam();
        // The load parameters carry the session start time and the skip view's interval as the
        // total splash duration.
        startParams.put("splashStartMarkTime", System.currentTimeMillis()).
                put("splashTotalDuration", skipView.getSplashInterval());
        LocationInfo locationInfo = LocationManager.loadLastLocation(getContext());
        // The location signature is added only when a cached location with a point exists. The
        // signed text has the form lat=…&lng=…&gpsType=…. For a point at lat 31.2 and lng 121.5,
        // it starts lat=31.2&lng=121.5&gpsType=. A signing exception is printed, and signltn is
        // left out.
        if (locationInfo != null && locationInfo.getGeoPoint() != null) {
            try {
                GeoPoint geoPoint = locationInfo.getGeoPoint();
                String plainText = "lat=" + geoPoint.getLat() + "&lng=" + geoPoint.getLng() + "&gpsType=" + geoPoint.getType();
                String retSign = SignUtils.sign(plainText, "YOUR_LOCATION_SIGN_KEY");
                startParams.put("signltn", retSign);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((SplashAdContract.SplashAdPresenter) presenter).prepare();
        ((SplashAdContract.SplashAdPresenter) presenter).loadAd(startMode, startParams);
        skipView.startTimer();
        // Created after loading starts. Its callback, dismissOnPause, ends the splash as a skip
        // unless the ad was clicked.
        statusTracker = new SplashStatusTracker(SplashAdFragment.this::dismissOnPause);
        // The timeout helper's callback is triggerShakeClick, which acts only for a shake-enabled
        // API ad. It is registered with a context here and unregistered in onDestroy.
        timeoutHelper = new SplashTimeoutHelper(SplashAdFragment.this::triggerShakeClick);
        timeoutHelper.register(getContext());

    }

    /**
     * Status-tracker callback. It marks a timeout in SplashManager and then, unless the user
     * clicked, forces the skip path. isTimeReached is cleared and isSkipped set, so tryJump sends
     * the close and skip reports and leaves once it holds the jump permit.
     */
    private void dismissOnPause() {
        SplashManager.getInstance().markTimeout();
        if (!isClicked) {
            isTimeReached = false;
            isSkipped = true;
            tryJump();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    /**
     * Binds every view of the shared layout. It then wires the countdown, the skip callbacks and
     * the per-source SDK callbacks into an AdLayout handed to the presenter. The listeners below
     * read these view fields, and startSplash relies on this method having run first.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched here as well, so splashManager is set before any callback below can use it,
        // whether or not startSplash has run.
        splashManager = SplashManager.getInstance();
        touchContainer = ViewUtils.findView(this, R.id.cll_container);
        adContainer = ViewUtils.findView(this, R.id.cll_ad_container);
        skipView = ViewUtils.findView(this, R.id.cll_splash_skip);
        adImage = ViewUtils.findView(this, R.id.cll_splash_ad);
        adLogoContainer = ViewUtils.findView(this, R.id.cll_splash_ad_logo_container);
        gdtContainer = ViewUtils.findView(this, R.id.gdt_container);
        baiduContainer = ViewUtils.findView(this, R.id.bd_container);
        ttContainer = ViewUtils.findView(this, R.id.tt_container);
        skipCover = ViewUtils.findView(this, R.id.cll_splash_skip_cover);
        gmContainer = ViewUtils.findView(this, R.id.gm_container);
        gdtNativeContainer = ViewUtils.findView(this, R.id.gdt_native_container);
        gdtNativeBg = ViewUtils.findView(this, R.id.gdt_native_bg);
        smallImage = ViewUtils.findView(this, R.id.small_image);
        smallTitleView = ViewUtils.findView(this, R.id.small_title);
        smallDescView = ViewUtils.findView(this, R.id.small_desc);
        smallLayout = ViewUtils.findView(this, R.id.small_layout);
        largeLayout = ViewUtils.findView(this, R.id.large_layout);
        largeImage = ViewUtils.findView(this, R.id.large_image);
        largeDescView = ViewUtils.findView(this, R.id.large_desc);
        recommendLineContainer = ViewUtils.findView(this, R.id.cll_recommend_line_container);
        recommendLine = ViewUtils.findView(this, R.id.cll_recommend_line);
        ksContainer = ViewUtils.findView(this, R.id.ks_container);
        huaweiContainer = ViewUtils.findView(this, R.id.huawei_container);
        fakeImage = ViewUtils.findView(this, R.id.cll_fake);
        adTipsContainer = ViewUtils.findView(this, R.id.cll_ad_tips_container);
        adTipsImage = ViewUtils.findView(this, R.id.cll_ad_tips_image);
        adTipsText = ViewUtils.findView(this, R.id.cll_ad_tips);
        downloadInfoContainer = ViewUtils.findView(this, R.id.cll_download_info_container);
        appVersionView = ViewUtils.findView(this, R.id.cll_app_version);
        appPublisherView = ViewUtils.findView(this, R.id.cll_app_publisher);
        appPrivacyView = ViewUtils.findView(this, R.id.cll_app_privacy);
        appPermissionView = ViewUtils.findView(this, R.id.cll_app_permission);
        bottomLayout = ViewUtils.findView(this, R.id.cll_bottom_layout);
        gdtActiveButton = ViewUtils.findView(this, R.id.cll_gdt_active);
        gifView = ViewUtils.findView(this, R.id.cll_gif);
        topActiveView = ViewUtils.findView(this, R.id.cll_top_active);
        adTip1 = ViewUtils.findView(this, R.id.cll_ad_tip_1);
        adTip2 = ViewUtils.findView(this, R.id.cll_ad_tip_2);
        adTip3 = ViewUtils.findView(this, R.id.cll_ad_tip_3);
        adTip4 = ViewUtils.findView(this, R.id.cll_ad_tip_4);
        skipBottomView = ViewUtils.findView(this, R.id.cll_skip_bottom);
        shakeContainer = ViewUtils.findView(this, R.id.cll_shake);
        shakeAnimation = ViewUtils.findView(this, R.id.cll_shake_animation);
        gdtMediaContainer = ViewUtils.findView(this, R.id.cll_gdt_ad_container);
        allPicImage = ViewUtils.findView(this, R.id.cll_all_pic_picture);
        gdtMediaView = ViewUtils.findView(this, R.id.cll_all_pic_gdt_media_view_1);
        videoContainer = ViewUtils.findView(this, R.id.cll_all_pic_video_container_1);
        grayOne = ViewUtils.findView(this, R.id.cll_splash_gray_one);
        picOne = ViewUtils.findView(this, R.id.cll_all_pic_picture_one);
        grayTwo = ViewUtils.findView(this, R.id.cll_splash_gray_two);
        picTwo = ViewUtils.findView(this, R.id.cll_all_pic_picture_two);
        bgTwo = ViewUtils.findView(this, R.id.cll_splash_bg_two);
        grayThree = ViewUtils.findView(this, R.id.cll_splash_gray_three);
        picThree = ViewUtils.findView(this, R.id.cll_all_pic_picture_three);
        titleThree = ViewUtils.findView(this, R.id.cll_all_pic_title_three);
        descThree = ViewUtils.findView(this, R.id.cll_all_pic_desc_three);
        grayFour = ViewUtils.findView(this, R.id.cll_splash_gray_four);
        picFour = ViewUtils.findView(this, R.id.cll_all_pic_picture_four);
        titleFour = ViewUtils.findView(this, R.id.cll_all_pic_title_four);
        descFour = ViewUtils.findView(this, R.id.cll_all_pic_desc_four);
        baiduMedia = ViewUtils.findView(this, R.id.cll_splash_baidu_media);
        gmVideoContainer = ViewUtils.findView(this, R.id.cll_gm_video_container);
        TextView adTipTv = ViewUtils.findView(this, R.id.cll_ad_tip_tv);

        // The skip display type from preferences is passed into the countdown. onStart starts the
        // skip view's count display.
        AppPreferences appPreferences = AppPreferences.getInstance(getContext());
        int skipShowType = appPreferences.getSplashSkipShowType();
        countDown = new AdCountDown(new AdCountDown.CountDownListener() {
            @Override
            public void onStart() {
                if (skipView != null) {
                    skipView.startCountDown();
                }
            }

            // Each tick subtracts the tick value from the current ad's retry count and reapplies
            // prepareAd. For example, a retry count of 4 and a tick of 1 leave 3. skipView
            // receives the updated config when loadTimes is 0 or 4.
            @Override
            public void onTick(int currentTickTime) {
                if (currentAd != null) {
                    currentAd.setRetryCount(currentAd.getRetryCount() - currentTickTime);
                    prepareAd(currentAd, false);
                }
            }
        }, skipShowType);
        skipView.setOnSkipCallback(new AdSkipView.AdSkipListener() {
            // If the user clicked an ad and the page is paused, the end of the timer is ignored,
            // and the exit happens through onPause and onResume. Otherwise the presenter decides,
            // given whether an ad was shown.
            @Override
            public void onTimeReached() {
                Logger.debug("SplashAdPresenterImplConsole", " adSkip isClick ==  " + isClicked + " onPause == " + isPaused);
                if (isClicked && isPaused) {
                    return;
                }

                ((SplashAdContract.SplashAdPresenter) presenter).onCountDownFinish(hasShown);
            }

            @Override
            public void onSkipped() {
                Logger.debug("SplashAdPresenterImplConsole", "onSkipped" + (System.currentTimeMillis() - ChelaileApplication.launchTimeMillis));
                isSkipped = true;
                tryJump();
            }

            // Opens the link through CllRouter on a first launch (startMode 0) and through
            // AdNavigator otherwise. It then finishes the activity directly, bypassing tryJump and
            // its close report.
            @Override
            public void onLinkClick(String link) {
                if (startMode == 0) {
                    CllRouter.routeToPanelHost(getContext(), link);
                } else {
                    AdNavigator.open(getContext(), link);
                }
                getBaseActivity().finish();
            }

        });

        // The SDK callback fields are created by field initializers when the fragment is
        // constructed, so all are non-null here. The builder pairs gdtContainer with the skip view
        // and gdtCallback, baiduContainer with baiduCallback, and the toutiao, huawei and gromore
        // callbacks with the activity.
        AdLayout adLayout = new AdLayout.AdLayoutBuilder()
                .setContainerAndView(gdtContainer, skipView, gdtCallback)
                .setCardContainerAndDelegate(baiduContainer, baiduCallback)
                .setPageAdapter(toutiaoCallback)
                .setJumpActivityAndListener(getActivity(), huaweiCallback)
                .setTargetActivity(getActivity())
                .setDialogActivityAndCloseListener(getActivity(), gromoreCallback)
                .build();
        ((SplashAdContract.SplashAdPresenter) presenter).setAdLayout(adLayout, loadCallback);

        // 0 is the default show status. onLoadFailed overwrites it with 1 before reporting.
        showParams.put("show_status", 0);
        // An empty or missing tip text from preferences leaves the layout's own text in place.
        String splashAdTip = AppPreferences.getInstance(getContext()).getSplashAdTip();
        if (!TextUtils.isEmpty(splashAdTip)) {
            adTipTv.setText(splashAdTip);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Shows the containers for one ad source from a flag value. Bits 8, 1, 2, 4 and 128 show
     * adImage, gdt, baidu, tt and the gdt native container. The ks, huawei, gdt media and gm
     * containers need the exact totals 257, 259, 261 and 264. So 1 + 256 shows ks plus
     * gdtContainer through bit 1. It also whitens the background, hides skipCover and resets
     * isClicked.
     */
    private void applyAdTypeVisibility(int visibleFlags) {
        touchContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        adImage.setVisibility(toVisibility(visibleFlags & 8));
        gdtContainer.setVisibility(toVisibility(visibleFlags & 1));
        baiduContainer.setVisibility(toVisibility(visibleFlags & 2));
        ttContainer.setVisibility(toVisibility(visibleFlags & 4));
        gdtNativeContainer.setVisibility(toVisibility(visibleFlags & 128));
        ksContainer.setVisibility(toVisibility(visibleFlags == 256 + 1 ? 1 : 0));
        huaweiContainer.setVisibility(toVisibility(visibleFlags == 256 + 3 ? 1 : 0));
        gdtMediaContainer.setVisibility(toVisibility(visibleFlags == 256 + 5 ? 1 : 0));
        gmContainer.setVisibility(toVisibility(visibleFlags == 256 + 8 ? 1 : 0));
        skipCover.setVisibility(View.GONE);
        isClicked = false;
    }


    /**
     * Chooses skip and tip widgets from adConfig.getLoadTimes(). 0 adds none. 1 and 2 replace the
     * skip view with adTip1 or adTip2 and their own callbacks. 3 hides the skip view, starts
     * adTip3 and binds the bottom skip bar for non-video ads. Any other value starts adTip4 and
     * keeps the skip view. Each tip's time-reached goes to the presenter and each skip to tryJump.
     * topActiveView gets its click handler in every case, even where it is not shown.
     */
    private void bindAdTip(AdConfig adConfig, boolean isVideo) {
        int loadTimes = adConfig.getLoadTimes();
        Logger.debug("fanss33333333", " type == " + loadTimes);
        switch (loadTimes) {
            case 0:
                break;
            case 1:
                skipView.setVisibility(View.GONE);
                adTip1.setVisibility(View.VISIBLE);
                topActiveView.setVisibility(View.VISIBLE);
                adTip1.bind(adConfig);
                adTip1.setOnSkipCallBack(new SplashAdTip1.SkipCallback() {
                    @Override
                    public void onTimeReached() {
                        ((SplashAdContract.SplashAdPresenter) presenter).onCountDownFinish(hasShown);
                    }

                    @Override
                    public void onSkipped() {
                        isSkipped = true;
                        tryJump();
                    }
                });
                break;
            case 2:
                skipView.setVisibility(View.GONE);
                adTip2.setVisibility(View.VISIBLE);
                topActiveView.setVisibility(View.VISIBLE);
                adTip2.bind(adConfig);
                adTip2.setOnSkipCallBack(new SplashAdTip2.SkipCallback() {
                    @Override
                    public void onTimeReached() {
                        ((SplashAdContract.SplashAdPresenter) presenter).onCountDownFinish(hasShown);
                    }

                    @Override
                    public void onSkipped() {
                        isSkipped = true;
                        tryJump();
                    }
                });
                break;
            case 3:
                // Video ads get neither the top active view nor the bottom skip bar, which leaves
                // adTip3 as the only tip.
                if (isVideo) {
                    topActiveView.setVisibility(View.GONE);
                    skipBottomView.setVisibility(View.GONE);
                } else { //非视频
                    topActiveView.setVisibility(View.VISIBLE);
                    skipBottomView.setVisibility(View.VISIBLE);
                    skipBottomView.bindConfig(adConfig);
                    skipBottomView.setOnSkipCallback(new AdSkipViewBottom.SkipCallback() {
                        @Override
                        public void onTimeReached() {
                            ((SplashAdContract.SplashAdPresenter) presenter).onCountDownFinish(hasShown);
                        }

                        @Override
                        public void onSkipped() {
                            isSkipped = true;
                            tryJump();
                        }
                    });
                }
                skipView.setVisibility(View.GONE);
                adTip3.setVisibility(View.VISIBLE);
                adTip3.start();

                break;
            default:
                adTip4.setVisibility(View.VISIBLE);
                adTip4.start();
                break;
        }
        // Routes to the ad's source name the same way the skip view's link click does, then
        // finishes the activity without tryJump or a close report.
        topActiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startMode == 0) {
                    CllRouter.routeToPanelHost(getContext(), adConfig.getSourceName());
                } else {
                    AdNavigator.open(getContext(), adConfig.getSourceName());
                }
                getBaseActivity().finish();
            }
        });
    }

    /**
     * Returns true when less than 1000 ms passed since the previous call, and it records the
     * current time even for a rejected click. Calls at 5000, 5600 and 6700 ms return false, true,
     * false. The 5600 call refreshed the stamp, so 6700 − 5600 = 1100 passes. The first call
     * compares against 0 and passes.
     */
    public static boolean isRapidClick() {
        long curClickTime = System.currentTimeMillis();
        boolean rapidClick = (curClickTime - lastClickTime < 1000L);
        lastClickTime = curClickTime;
        return rapidClick;
    }

    /**
     * Timeout-helper callback that counts as an API ad click. It does nothing unless the loaded
     * API ad enabled shake, or once a click happened. isClicked is set before reporting, so a
     * second trigger is ignored.
     */
    private void triggerShakeClick() {
        if (!shakeEnabled) {
            return;
        }
        if (isClicked) {
            return;
        }
        Logger.debug("SplashAdPresenterImplConsole", "API开屏晃动1111 " + shakeEnabled);
        isClicked = true;
        ((SplashAdContract.SplashAdPresenter) presenter).onApiAdClick(clickParams, startMode);
        Logger.debug("SplashAdPresenterImplConsole", "API开屏晃动2222 " + shakeEnabled);
    }

    @Override
    public void notifyTimeReached() {
        isTimeReached = true;
        tryJump();
    }

    @Override
    public void showRecommendLine(NearLineEntity nearLine) {
        gifView.setVisibility(View.GONE);
        touchContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ygkj_c_f7f7f7));
        recommendLineContainer.setVisibility(View.VISIBLE);
        recommendLine.update(nearLine);
    }

    @Override
    public void showKsSplash(KsSplashScreenAd ad, AdConfig adConfig) {
        // A bid is answered only when the ad reports a nonzero ECPM.
        if (ad.getECPM() != 0) {
            ad.setBidEcpm(adConfig.getImageHeight());
        }
        View splashView = ad.getView(getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                ((SplashAdContract.SplashAdPresenter) presenter).onSdkAdClick(clickParams, touchContainer.getTouchX(), touchContainer.getTouchY());
                isClicked = true;
            }

            @Override
            public void onAdShowError(int i, String s) {
                isSkipped = true;
                tryJump();
            }

            @Override
            public void onAdShowEnd() {
                if (!isClicked) {
                    isSkipped = true;
                    tryJump();
                }
            }

            @Override
            public void onAdShowStart() {
                // True from checkCanShow means another ad won or the page is leaving, so nothing
                // is shown or reported.
                if (checkCanShow(false)) {
                    return;
                }
                Logger.info("SplashAdPresenterImplConsole", "百度开屏显示 ");
                showAdBasics(adConfig);
                if (countDown != null) {
                    countDown.start();
                }
                ((SplashAdContract.SplashAdPresenter) presenter).reportShow(showParams);
                isClicked = false;
            }

            @Override
            public void onSkippedAd() {
                if (!isClicked) {
                    isSkipped = true;
                    tryJump();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }
        });
        // Checked after getView, so a finishing activity still builds the view but does not attach
        // it.
        if (getBaseActivity() == null || getBaseActivity().isFinishing()) {
            return;
        }
        // 257 shows ksContainer and, through bit 1, gdtContainer too.
        applyAdTypeVisibility(1 + 256);
        bindAdTip(adConfig, false);
        ((SplashAdContract.SplashAdPresenter) presenter).onAdShown();
        skipView.setVisibility(View.GONE);
        skipCover.setVisibility(View.GONE);
        ksContainer.removeAllViews();
        ksContainer.addView(splashView);

    }

    /**
     * Common setup for SDK splashes that draw their own view. It hides the skip view and cover,
     * and switches the countdown to tip mode for tip styles 1 and 2 with setSdkAd(false). It keeps
     * the config for tick updates and reserves a 120 dp bottom bar when isAutoRefresh is false.
     */
    private void showAdBasics(AdConfig adConfig) {
        skipView.setVisibility(View.GONE);
        skipCover.setVisibility(View.GONE);
        if (countDown != null) {
            if (adConfig.getLoadTimes() == 1 || adConfig.getLoadTimes() == 2) {
                countDown.enableTipMode();
            }
            countDown.setSdkAd(false);
        }
        currentAd = adConfig;
        if (!adConfig.isAutoRefresh()) {
            // The bottom bar is 120 dp in pixels, for example 360 px at density 3.
            ViewGroup.MarginLayoutParams bottomParams = ((ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams());
            bottomParams.height = DimenUtils.dp2px(getContext(), 120);
            bottomLayout.setLayoutParams(bottomParams);
        }
    }

    @Override
    public void showFakeAd(Drawable placeHolderDrawable, int duration, int fakeDuration) {
        fakeImage.setVisibility(View.VISIBLE);
        frameAnimation = new AnimationDrawable();
        frameAnimation.addFrame(placeHolderDrawable, duration);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.cll_bg_fake_ad), fakeDuration);
        frameAnimation.setOneShot(false);
        fakeImage.setImageDrawable(frameAnimation);
        frameAnimation.start();
    }

    @Override
    public OptionalParam getShowParam() {
        return showParams;
    }


    @Override
    public void setClickInvalid(boolean invalid) {
        touchContainer.setLimitRegionClick(!invalid);

    }

    @Override
    public void showNativeAd(AdWrapper adWrapper, AdConfig adConfig, Drawable... drawables) {
        // A non-video ad needs drawables. A null array records the reason and ends the splash,
        // while video ads may pass none.
        if (drawables == null && !adWrapper.isVideoAd()) {
            splashManager.recordMessage("api广告Drawable对象为null");
            Logger.debug("SplashAdPresenterImplConsole", "  555555555  ");
            finishSplash();
            return;
        }
        // A detached fragment shows nothing and does not end the splash.
        if (getContext() == null) {
            return;
        }
        currentAdData = adWrapper;
        skipView.setVisibility(View.GONE);
        skipCover.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(adWrapper.getLabel())) {
            adTipsText.setText(adWrapper.getLabel());
        }
        Logger.debug("fanss1010101010", "vAdLogo == " + adWrapper.getLogo() + " isVideo == " + adWrapper.isVideoAd());
        if (!TextUtils.isEmpty(adWrapper.getLogo())) {
            adTipsImage.setVisibility(View.VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(adWrapper.getLogo()).into(adTipsImage);
        } else {
            adTipsImage.setVisibility(View.GONE);
        }

        // GM native ads use their own logo container, named in the view binder below, so the
        // shared tips container is not shown for them.
        if (!adWrapper.isGMNativeAd()) {
            adTipsContainer.setVisibility(View.VISIBLE);
        }

        // The countdown starts at once for native ads, with tip mode for styles 1 and 2. If
        // onDestroy already nulled countDown, currentAd is not updated either.
        if (countDown != null) {
            if (adConfig.getLoadTimes() == 1 || adConfig.getLoadTimes() == 2) {
                countDown.enableTipMode();
            }
            countDown.setSdkAd(false);
            currentAd = adConfig;
            countDown.start();
        }
        if (!adConfig.isAutoRefresh()) {
            ViewGroup.MarginLayoutParams bottomParams = ((ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams());
            bottomParams.height = DimenUtils.dp2px(getContext(), 120);
            bottomLayout.setLayoutParams(bottomParams);
        }
        // 261 = 1 + 4 + 256 shows gdtContainer, ttContainer and gdtMediaContainer.
        applyAdTypeVisibility(1 + 4 + 256);
        ((SplashAdContract.SplashAdPresenter) presenter).onAdShown();

        // The logo overlay appears only for a full-screen config whose isAutoRefresh is true.
        if (adConfig.isFullScreen() && adConfig.isAutoRefresh()) {
            adLogoContainer.setVisibility(View.VISIBLE);
        } else {
            adLogoContainer.setVisibility(View.GONE);
        }

        // Video ads: one media holder per SDK is made visible and all image styles are hidden. For
        // the unified pattern-two case, the views change only when the pattern is NATIVE_VIDEO;
        // otherwise visibility stays as it was.
        if (adWrapper.isVideoAd()) {
            if (adWrapper.isUnifiedAdPatternTwo()) {
                if (((NativeUnifiedADData) adWrapper.getAdObject()).getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                    allPicImage.setVisibility(View.GONE);
                    grayOne.setVisibility(View.GONE);
                    grayTwo.setVisibility(View.GONE);
                    grayThree.setVisibility(View.GONE);
                    grayFour.setVisibility(View.GONE);
                    gdtMediaView.setVisibility(View.VISIBLE);
                    videoContainer.setVisibility(View.GONE);
                    baiduMedia.setVisibility(View.GONE);
                    gmVideoContainer.setVisibility(View.GONE);
                }
            } else if (adWrapper.isTTFeedAd()) {
                allPicImage.setVisibility(View.GONE);
                grayOne.setVisibility(View.GONE);
                grayTwo.setVisibility(View.GONE);
                grayThree.setVisibility(View.GONE);
                grayFour.setVisibility(View.GONE);
                gdtMediaView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                baiduMedia.setVisibility(View.GONE);
                gmVideoContainer.setVisibility(View.GONE);
                TTFeedAd ttFeedAd = ((TTFeedAd) adWrapper.getAdObject());
                View adView = ttFeedAd.getAdView();
                // addView throws if the child already has a parent, so the SDK view is attached
                // only when free. A null or attached view leaves the container as it was.
                if (adView != null && adView.getParent() == null) {
                    videoContainer.removeAllViews();
                    videoContainer.addView(adView);
                }

            } else if (adWrapper.isKsVideoNativeAd()) {
                allPicImage.setVisibility(View.GONE);
                grayOne.setVisibility(View.GONE);
                grayTwo.setVisibility(View.GONE);
                grayThree.setVisibility(View.GONE);
                grayFour.setVisibility(View.GONE);
                gdtMediaView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                baiduMedia.setVisibility(View.GONE);
                gmVideoContainer.setVisibility(View.GONE);
                // The KsNativeAd video plays muted. It auto-starts on mobile data only when the
                // wrapper's isAutoPlayAlways is true.
                KsAdVideoPlayConfig adVideoPlayConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(adWrapper.isAutoPlayAlways())
                        .build();
                View coView = ((KsNativeAd) adWrapper.getAdObject()).getVideoView(getContext(), adVideoPlayConfig);
                if (coView != null && coView.getParent() == null) {
                    videoContainer.removeAllViews();
                    videoContainer.addView(coView);
                }

            } else if (adWrapper.isBaiduNativeResponse()) {
                allPicImage.setVisibility(View.GONE);
                grayOne.setVisibility(View.GONE);
                grayTwo.setVisibility(View.GONE);
                grayThree.setVisibility(View.GONE);
                grayFour.setVisibility(View.GONE);
                gdtMediaView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
                baiduMedia.setVisibility(View.VISIBLE);
                gmVideoContainer.setVisibility(View.GONE);
                // The XNativeView is given the response and renders it itself.
                baiduMedia.setNativeItem((NativeResponse) adWrapper.getAdObject());
                baiduMedia.render();

            } else if (adWrapper.isGMNativeAd()) {
                // The GM video is not attached here. The view binder set below names
                // cll_gm_video_container as its media view.
                allPicImage.setVisibility(View.GONE);
                grayOne.setVisibility(View.GONE);
                grayTwo.setVisibility(View.GONE);
                grayThree.setVisibility(View.GONE);
                grayFour.setVisibility(View.GONE);
                gdtMediaView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
                baiduMedia.setVisibility(View.GONE);
                gmVideoContainer.setVisibility(View.VISIBLE);
            }
        } else {
            Logger.debug("fanss1010101010", "2222222");
            if (drawables == null) {
                return;
            }
            // Styles 3 and 4 are kept only for images at least as wide as tall, and then loadTimes
            // is zeroed so bindAdTip adds no tip. A taller image falls back to style 1. So
            // 1280x720 keeps style 3 with no tip, and 720x1280 becomes style 1.
            if (adConfig.getImageWidth() == 3 || adConfig.getImageWidth() == 4) {
                if (isWideImage(drawables[0])) {
                    adConfig.setLoadTimes(0);
                } else {
                    adConfig.setImageWidth(1);
                }
            }

            // Style 0 shows the whole image in allPicImage.
            if (adConfig.getImageWidth() == 0) {
                allPicImage.setVisibility(View.VISIBLE);
                grayOne.setVisibility(View.GONE);
                grayTwo.setVisibility(View.GONE);
                grayThree.setVisibility(View.GONE);
                grayFour.setVisibility(View.GONE);
                gdtMediaView.setVisibility(View.GONE);
                baiduMedia.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
                allPicImage.setImageDrawable(drawables[0]);


            } else if (adConfig.getImageWidth() == 1) {
                allPicImage.setVisibility(View.GONE);
                grayOne.setVisibility(View.VISIBLE);
                grayTwo.setVisibility(View.GONE);
                grayThree.setVisibility(View.GONE);
                grayFour.setVisibility(View.GONE);
                gdtMediaView.setVisibility(View.GONE);
                baiduMedia.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);

                // Style 1 sizes picOne with fitsDisplayHeight. A fitting image gets screen width;
                // a taller one gets its height capped at the space above the 120 dp bar.
                if (fitsDisplayHeight(drawables[0])) {
                    ViewGroup.LayoutParams ll = picOne.getLayoutParams();
                    ll.width = DimenUtils.getScreenWidth(getContext());
                    picOne.setLayoutParams(ll);
                } else {
                    ViewGroup.LayoutParams ll = picOne.getLayoutParams();
                    ll.height = DimenUtils.getScreenHeight(getContext()) + DimenUtils.getStatusBarHeight(getContext()) - DimenUtils.dp2px(getContext(), 120);
                    picOne.setLayoutParams(ll);
                }
                picOne.setImageDrawable(drawables[0]);


            } else if (adConfig.getImageWidth() == 2) {
                allPicImage.setVisibility(View.GONE);
                grayOne.setVisibility(View.GONE);
                grayTwo.setVisibility(View.VISIBLE);
                grayThree.setVisibility(View.GONE);
                grayFour.setVisibility(View.GONE);
                gdtMediaView.setVisibility(View.GONE);
                baiduMedia.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
                int scalePercent = 8;
                d.a.a.a_2.a(getActivity())
                        .a(10)
                        .b(scalePercent)
                        .a()
                        .a(BitmapUtils.drawableToBitmap(drawables[0]))
                        .a(bgTwo);

                // Same sizing rule as style 1, applied to picTwo.
                if (fitsDisplayHeight(drawables[0])) {
                    ViewGroup.LayoutParams ll = picTwo.getLayoutParams();
                    ll.width = DimenUtils.getScreenWidth(getContext());
                    picTwo.setLayoutParams(ll);
                } else {
                    ViewGroup.LayoutParams ll = picTwo.getLayoutParams();
                    ll.height = DimenUtils.getScreenHeight(getContext()) + DimenUtils.getStatusBarHeight(getContext()) - DimenUtils.dp2px(getContext(), 120);
                    picTwo.setLayoutParams(ll);
                }
                picTwo.setImageDrawable(drawables[0]);
            } else if (adConfig.getImageWidth() == 3) {
                allPicImage.setVisibility(View.GONE);
                grayOne.setVisibility(View.GONE);
                grayTwo.setVisibility(View.GONE);
                grayThree.setVisibility(View.VISIBLE);
                grayFour.setVisibility(View.GONE);
                gdtMediaView.setVisibility(View.GONE);
                baiduMedia.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);

                // Style 3 sets picThree to screen width and fills the ad's title and description.
                ViewGroup.LayoutParams ll = picThree.getLayoutParams();
                ll.width = DimenUtils.getScreenWidth(getContext());
                picThree.setLayoutParams(ll);

                picThree.setImageDrawable(drawables[0]);
                titleThree.setText(adWrapper.getTitle());
                descThree.setText(adWrapper.getDesc());


            } else if (adConfig.getImageWidth() == 4) {
                allPicImage.setVisibility(View.GONE);
                grayOne.setVisibility(View.GONE);
                grayTwo.setVisibility(View.GONE);
                grayThree.setVisibility(View.GONE);
                grayFour.setVisibility(View.VISIBLE);
                gdtMediaView.setVisibility(View.GONE);
                baiduMedia.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);

                // Style 4 also turns the download info texts black and sets picFour to screen
                // width.
                appVersionView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                appPublisherView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                appPrivacyView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                appPermissionView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

                ViewGroup.LayoutParams ll = picFour.getLayoutParams();
                ll.width = DimenUtils.getScreenWidth(getContext());
                picFour.setLayoutParams(ll);

                picFour.setImageDrawable(drawables[0]);
                titleFour.setText(adWrapper.getTitle());
                descFour.setText(adWrapper.getDesc());

            }
        }
        bindAdTip(adConfig, false);

        Logger.debug("SplashAdPresenterImplConsole", "API开屏点击2222");
        // Native taps are debounced by isRapidClick. An accepted tap sets isClicked before the
        // presenter handles it, so onPause can start the deferred exit.
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("SplashAdPresenterImplConsole", "API开屏点击1111");
                if (isRapidClick()) {
                    return;
                }
                isClicked = true;
                ((SplashAdContract.SplashAdPresenter) presenter).onNativeAdClick(adContainer);
                Logger.debug("SplashAdPresenterImplConsole", "API开屏点击2222");

            }
        });

        // Download ads show version and publisher and make the privacy and permission texts links.
        // Opening either link pauses every countdown and sets openedAppInfoPage, so the return
        // resumes them instead of leaving.
        if (adWrapper.isNativeUnifiedADData()) {
            NativeUnifiedADAppMiitInfo appMiitInfo = ((NativeUnifiedADData) adWrapper.getAdObject()).getAppMiitInfo();
            if (appMiitInfo != null) {
                Logger.debug("fanss", " 这是百度下载类广告  appVersion ==  " + appMiitInfo.getVersionName() + " + " + appMiitInfo.getAuthorName() + " +  " + appMiitInfo.getPrivacyAgreement() + "  +  " + appMiitInfo.getPermissionsUrl());
                Logger.debug("fanss", "link == " + appMiitInfo.getPermissionsUrl());
                downloadInfoContainer.setVisibility(View.VISIBLE);
                appVersionView.setText(appMiitInfo.getVersionName());
                appPublisherView.setText(appMiitInfo.getAuthorName());
                appPrivacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                appPermissionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                appPrivacyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("SplashAdPresenterImplConsole", "vAppPrivacy1 == ");
                        openedAppInfoPage = true;
                        skipView.pauseCountDown();
                        skipBottomView.pause();
                        adTip1.pause();
                        adTip2.pause();
                        AdNavigator.open(getContext(), appMiitInfo.getPrivacyAgreement());

                    }
                });

                appPermissionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                appPermissionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("SplashAdPresenterImplConsole", "vAppPermission1 == ");
                        openedAppInfoPage = true;
                        skipView.pauseCountDown();
                        skipBottomView.pause();
                        adTip1.pause();
                        adTip2.pause();
                        AdNavigator.open(getContext(), appMiitInfo.getPermissionsUrl());
                    }
                });
            }
        } else if (adWrapper.isBaiduNativeResponse()) {
            final NativeResponse nativeResponse = (NativeResponse) adWrapper.getAdObject();
            // For a NativeResponse, the download block appears only when isNeedDownloadApp is
            // true, with links taken from the response.
            if (nativeResponse.isNeedDownloadApp()) {
                Logger.debug("fanss", " 这是百度下载类广告  appVersion ==  " + nativeResponse.getAppVersion() + " + " + nativeResponse.getPublisher() + " +  " + nativeResponse.getAppPrivacyLink() + "  +  " + nativeResponse.getAppPermissionLink());
                Logger.debug("fanss", "link == " + nativeResponse.getAppPermissionLink());
                downloadInfoContainer.setVisibility(View.VISIBLE);
                appVersionView.setText(nativeResponse.getAppVersion());
                appPublisherView.setText(nativeResponse.getPublisher());
                appPrivacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                appPermissionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                appPrivacyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("SplashAdPresenterImplConsole", "vAppPrivacy1 == ");
                        openedAppInfoPage = true;
                        skipView.pauseCountDown();
                        skipBottomView.pause();
                        adTip1.pause();
                        adTip2.pause();
                        AdNavigator.open(getContext(), nativeResponse.getAppPrivacyLink());

                    }
                });

                appPermissionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                appPermissionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("SplashAdPresenterImplConsole", "vAppPermission1 == ");
                        openedAppInfoPage = true;
                        skipView.pauseCountDown();
                        skipBottomView.pause();
                        adTip1.pause();
                        adTip2.pause();
                        AdNavigator.open(getContext(), nativeResponse.getAppPermissionLink());
                    }
                });
            }
        } else if (adWrapper.isGMNativeAd()) {
            final GMNativeAd gmNativeAd = (GMNativeAd) adWrapper.getAdObject();
            // GM app info may be absent. Its links are checked too, and an empty link makes the
            // tap do nothing, with no pause.
            if (gmNativeAd.getNativeAdAppInfo()!=null){
                final TTNativeAdAppInfo nativeAdAppInfo = gmNativeAd.getNativeAdAppInfo();

                downloadInfoContainer.setVisibility(View.VISIBLE);
                appVersionView.setText(nativeAdAppInfo.getVersionName());
                appPublisherView.setText(nativeAdAppInfo.getAuthorName());
                appPrivacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                appPermissionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                appPrivacyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(nativeAdAppInfo.getPrivacyAgreement())) {
                            return;
                        }
                        Logger.debug("SplashAdPresenterImplConsole", "vAppPrivacy1 == ");
                        openedAppInfoPage = true;
                        skipView.pauseCountDown();
                        skipBottomView.pause();
                        adTip1.pause();
                        adTip2.pause();
                        AdNavigator.open(getContext(), nativeAdAppInfo.getPrivacyAgreement());

                    }
                });

                appPermissionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                appPermissionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(nativeAdAppInfo.getPermissionsUrl())) {
                            return;
                        }
                        Logger.debug("SplashAdPresenterImplConsole", "vAppPermission1 == ");
                        openedAppInfoPage = true;
                        skipView.pauseCountDown();
                        skipBottomView.pause();
                        adTip1.pause();
                        adTip2.pause();
                        AdNavigator.open(getContext(), nativeAdAppInfo.getPermissionsUrl());
                    }
                });
            }
        }

        // GM ads get a GMViewBinder over the same layout. Video ads name cll_gm_video_container as
        // the media view. Image ads name the chosen style's image view, which stays allPicImage
        // for a style outside 0 to 4. The binder is attached before the container goes to
        // bindNativeAd.
        if (adWrapper.isGMNativeAd()) {
            GMViewBinder viewBinder;
            if (adWrapper.isVideoAd()) {
                viewBinder = new GMViewBinder.Builder(R.layout.cll_act_splash_ad)
                        .mediaViewIdId(R.id.cll_gm_video_container)
                        .logoLayoutId(R.id.cll_gm_ad_tips_container)
                        .build();

            } else {
                int mainImageId = allPicImage.getId();
                switch (adConfig.getImageWidth()) {
                    case 0: {
                        mainImageId = allPicImage.getId();
                        break;
                    }
                    case 1: {
                        mainImageId = picOne.getId();
                        break;
                    }
                    case 2: {
                        mainImageId = picTwo.getId();
                        break;
                    }
                    case 3: {
                        mainImageId = picThree.getId();
                        break;
                    }
                    case 4: {
                        mainImageId = picFour.getId();
                        break;
                    }
                }
                viewBinder = new GMViewBinder.Builder(R.layout.cll_act_splash_ad)
                        .mainImageId(mainImageId)
                        .logoLayoutId(R.id.cll_gm_ad_tips_container)
                        .build();
            }
            adWrapper.setViewBinder(viewBinder);
        }

        ((SplashAdContract.SplashAdPresenter) presenter).bindNativeAd(adContainer, showParams);
    }

    /**
     * True when the image, scaled to screen width, is no taller than screen plus status bar minus
     * 120 dp. With width 1080, height 1920, status bar 72 and density 3, the limit is 1920 + 72 −
     * 360 = 1632. A 1080x1440 image fits; 1080x1920 scales to 1920 and does not. Integer math
     * truncates the scaled height. A detached fragment returns false.
     */
    private boolean fitsDisplayHeight(Drawable drawable) {
        if (getContext() == null) {
            return false;
        }
        // 图片按屏幕宽度缩放后的高度不超过可用高度时返回 true
        int imageWidth = DimenUtils.getScreenWidth(getContext());
        int imageHeight = drawable.getIntrinsicHeight() * imageWidth / drawable.getIntrinsicWidth();
        int displayMaxHeight = DimenUtils.getScreenHeight(getContext()) + DimenUtils.getStatusBarHeight(getContext()) - DimenUtils.dp2px(getContext(), 120);
        return imageHeight <= displayMaxHeight;
    }

    /**
     * True when intrinsic width is at least intrinsic height, so square images count as wide.
     * 1200x628 gives about 1.91 (true) and 600x800 gives 0.75 (false). A detached fragment returns
     * false, which sends showNativeAd's styles 3 and 4 to style 1.
     */
    private boolean isWideImage(Drawable drawable) {
        if (getContext() == null) {
            return false;
        }
        double aspectRatio = 1d * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        return aspectRatio >= 1;

    }

    @Override
    public void markClicked() {
        isClicked = true;
    }


    /**
     * Two-key exit gate. It leaves only when canJump is set and the time is reached or the user
     * skipped; otherwise it only sets canJump. So the first call after the permit was withdrawn
     * arms it, and the next call leaves. For example, a skip while paused sets canJump, and the
     * call in onResume then finishes. On leaving it sends a close report, plus a skip report when
     * isSkipped.
     */
    private void tryJump() {
        Logger.info("SplashAdPresenterImplConsole", "next: canJump " + canJump
                + ", isTimeReached " + isTimeReached + ", isSkip " + isSkipped);

        if (canJump && (isTimeReached || isSkipped)) {
            ((SplashAdContract.SplashAdPresenter) presenter).reportClose();
            if (isSkipped) {
                ((SplashAdContract.SplashAdPresenter) presenter).reportSkip();
            }
            finishSplash();
        } else {
            canJump = true;
        }
    }

    /**
     * Ignored once the activity is gone or finishing, so a second exit attempt does nothing. It
     * releases SplashManager before routing onward.
     */
    private void finishSplash() {
        Logger.debug("SplashAdPresenterImplConsole", " skip is invoke");
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        releaseManager();
        // Inside SplashActivity the presenter picks the next page. In any other host, the main
        // page opens and the host activity finishes.
        if (getActivity() instanceof SplashActivity) {
            ((SplashAdContract.SplashAdPresenter) presenter).jumpNext();
        } else {
            MainPageRouter.open(getActivity());
            getActivity().finish();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseManager();
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Calls SplashManager.release at most once per fragment; later calls see isReleased and
     * return.
     */
    private void releaseManager() {
        if (!isReleased) {
            isReleased = true;
            SplashManager.getInstance().release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("SplashAdPresenterImplConsole", "onPause " + isClicked);
        canJump = false;
        isPaused = true;
        if (isClicked) {
            skipView.stopTimer();
            skipBottomView.stop();
            adTip1.stop();
            adTip2.stop();
            if (!skipOnResume) {
                tryJump();
            }
            isTimeReached = true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(this, "onResume canJump=" + canJump);
        isPaused = false;
        if (resumeFlag) {
            resumeFlag = false;
        }
        if (skipOnResume) {
            skipOnResume = false;
        }
        if (openedAppInfoPage) {
            openedAppInfoPage = false;
            skipView.resumeCountDown();
            skipBottomView.resume();
            adTip1.resume();
            adTip2.resume();
            canJump = true;
            return;
        }
        if (currentAdData != null) {
            currentAdData.resumeAd();
        }


        if (canJump) {
            tryJump();
        }
        canJump = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (currentAdData != null) {
            currentAdData.destroyAd();
        }
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        if (timeoutHelper != null) {
            timeoutHelper.unregister();
        }
        if (shakeAnimation.isAnimating()) {
            shakeAnimation.cancelAnimation();
        }
    }

    @Override
    public boolean isLoadSuccess() {
        return !isLoadFailed;
    }

    /**
     * With isBasics false, a null config becomes a default with retry count 4 and isAutoRefresh
     * false. The config reaches skipView only for loadTimes 0 or 4, the styles where bindAdTip
     * keeps the skip view. With isBasics true, the config is used as given and must not be null.
     * Either way, isAutoRefresh false reserves the 120 dp bottom bar.
     */
    private void prepareAd(AdConfig adConfig, boolean isBasics) {
        if (!isBasics) {
            if (adConfig == null) {
                adConfig = new AdConfig();
                adConfig.setAutoRefresh(false);
                adConfig.setAdEnabled(true);
                adConfig.setRetryCount(4);
                adConfig.setCacheEnabled(true);
            }
            if (adConfig.getLoadTimes() == 4 || adConfig.getLoadTimes() == 0) {
                skipView.setAdConfig(adConfig);
            }
        }

        if (!adConfig.isAutoRefresh()) {
            ViewGroup.MarginLayoutParams bottomParams = ((ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams());
            bottomParams.height = DimenUtils.dp2px(getContext(), 120);
            bottomLayout.setLayoutParams(bottomParams);
        }

    }

    /**
     * Admission check for a new ad, where true means reject. It rejects after release, after time
     * ran out while the permit is held, or once an ad was shown. On admission it sets hasShown and
     * records the show, passing skip to recordShow. It also starts the skip view, bottom bar and
     * tip 1 and 2 countdowns. If two SDKs report back to back, the first gets false and the second
     * true.
     */
    private boolean checkCanShow(boolean skip) {
        boolean canShow = (isReleased || (canJump && isTimeReached) || hasShown);
        if (isReleased) {
            splashManager.recordMessage("页面已关闭");
        }
        if (!canShow) {
            hasShown = true;
            splashManager.recordMessage("展示成功");
            splashManager.recordShow(skip);
            skipView.startCountDown();
            skipBottomView.start();
            adTip1.start();
            adTip2.start();
        }
        return canShow;
    }

    /**
     * Any nonzero masked flag means VISIBLE, so callers pass visibleFlags & 8 directly; 0 means
     * GONE.
     */
    private int toVisibility(int flag) {
        return flag == 0 ? View.GONE : View.VISIBLE;
    }

    /**
     * SplashView path. onSplashViewReady admits the ad, attaches the view and starts the status
     * tracker; onAdDismissed stops the tracker.
     */
    private SplashAdCallback huaweiCallback = new SplashAdCallback() {
        @Override
        public void onSplashViewReady(SplashView splashView, AdConfig adConfig) {
            if (checkCanShow(false)) return;
            Logger.info(SplashAdPresenterImpl.TAG, "huawei 开屏即将展示");
            // The splash timer is cancelled for this path, not only hidden.
            skipView.cancelTimer();
            skipView.setVisibility(View.GONE);
            // 259 = 1 + 2 + 256 shows huaweiContainer and, through bits 1 and 2, gdtContainer and
            // baiduContainer too.
            applyAdTypeVisibility(1 + 2 + 256);
            bindAdTip(adConfig, false);
            ((SplashAdContract.SplashAdPresenter) presenter).onAdShown();
            huaweiContainer.removeAllViews();
            huaweiContainer.addView(splashView);
            isClicked = false;
            statusTracker.start();
        }

        @Override
        public void onAdClicked() {
            Logger.info(SplashAdPresenterImpl.TAG, "huawei 开屏点击");
            ((SplashAdContract.SplashAdPresenter) presenter).onSdkAdClick(clickParams, touchContainer.getTouchX(), touchContainer.getTouchY());
            isClicked = true;
        }

        @Override
        public void onAdDismissed() {
            Logger.debug(SplashAdPresenterImpl.TAG, "huawei onAdDismissed isClick " + isClicked);
            statusTracker.stop();
            // A dismissal without a click is recorded as a skip with isTimeReached cleared. A
            // clicked ad leaves through onPause and onResume.
            if (!isClicked) {
                isTimeReached = false;
                isSkipped = true;
                tryJump();
            }
        }

        @Override
        public void onAdShowed() {
            // The show is reported when the SDK signals display, not when the view is attached.
            Logger.info(SplashAdPresenterImpl.TAG, "huawei 开屏显示");
            ((SplashAdContract.SplashAdPresenter) presenter).reportShow(showParams);
        }
    };

    private GromoreSplashCallback gromoreCallback = new GromoreSplashCallback() {
        @Override
        public void onSplashClose() {
            Logger.info(GMSdkImpl.TAG, "gromore 开屏 onADDismissed isClick:" + isClicked);
            if (!isClicked) {
                isSkipped = true;
                tryJump();
            }
        }

        // Admits the ad, applies the config as given, and shows adImage and gmContainer (264 = 8 +
        // 256). The SDK draws into gmContainer, and the show report waits for onSplashShow.
        @Override
        public void showSplash(GMSplashAd splashAd, AdConfig adConfig) {
            if (checkCanShow(false)) return;
            Logger.info(GdtSdkImpl.TAG, "gromore 开屏显示");
            prepareAd(adConfig, true);
            applyAdTypeVisibility(8 + 256);
            // isVideo is true here, so tip style 3 adds no bottom skip bar.
            bindAdTip(adConfig, true);
            splashAd.showAd(gmContainer);
            ((SplashAdContract.SplashAdPresenter) presenter).onAdShown();
            skipView.setVisibility(View.GONE);
            isClicked = false;
        }

        @Override
        public void onSplashClick() {
            Logger.info(GdtSdkImpl.TAG, "gromore 开屏点击");
            ((SplashAdContract.SplashAdPresenter) presenter).onSdkAdClick(clickParams, touchContainer.getTouchX(), touchContainer.getTouchY());
            isClicked = true;
        }

        @Override
        public void onSplashShow() {
            ((SplashAdContract.SplashAdPresenter) presenter).reportShow(showParams);
        }
    };

    /**
     * Set once a GdtSplashCallback show is admitted; ticks before that are ignored.
     */
    private boolean gdtShown = false;
    /**
     * Two show paths: onSplashShow when the SDK displays by itself, and showFetchedSplash when
     * this fragment calls showAd. Both attach the skip view to the SDK timer and show a button
     * that opens the source and finishes the activity. The show report waits for onAdExposure.
     */
    private GdtSplashCallback gdtCallback = new GdtSplashCallback() {

        @Override
        public void onAdDismissed() {
            Logger.info(GdtSdkImpl.TAG, "广点通开屏 onADDismissed isClick:" + isClicked);
            if (!isClicked) {
                isSkipped = true;
                tryJump();
            }
        }

        @Override
        public void onSplashShow(AdConfig adConfig) {
            if (checkCanShow(false)) return;
            gdtShown = true;
            Logger.info(GdtSdkImpl.TAG, "广点通开屏显示");
            skipView.attachGdt();
            prepareAd(adConfig, true);
            // 1 shows only gdtContainer.
            applyAdTypeVisibility(1);
            bindAdTip(adConfig, true);
            gdtActiveButton.setVisibility(View.VISIBLE);
            gdtActiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (startMode == 0) {
                        CllRouter.routeToPanelHost(getContext(), adConfig.getSourceName());
                    } else {
                        AdNavigator.open(getContext(), adConfig.getSourceName());
                    }
                    getBaseActivity().finish();
                }
            });
            ((SplashAdContract.SplashAdPresenter) presenter).onAdShown();
            isClicked = false;
        }

        // The first tick after a show hands the remaining time to the skip view, guarded by
        // countDownStarted. Under 1000 ms left marks the time reached, but the exit still waits
        // for onAdDismissed. A first tick of 4800 sets a 4800 ms display; a tick of 900 sets
        // isTimeReached.
        @Override
        public void onAdTick(long millisUntilFinished) {
            if (!gdtShown) {
                return;
            }
            if (!countDownStarted) {
                countDownStarted = true;
                skipView.setGdtCountDown(millisUntilFinished);// 初始化时，显示倒计时
            }
            if (millisUntilFinished < 1000) {
                isTimeReached = true;
            }
        }

        @Override
        public void showFetchedSplash(SplashAD splashAD, AdConfig adConfig) {
            if (checkCanShow(false)) return;
            gdtShown = true;
            Logger.info(GdtSdkImpl.TAG, "广点通开屏显示");
            skipView.attachGdt();
            prepareAd(adConfig, true);
            applyAdTypeVisibility(1);
            bindAdTip(adConfig, true);
            // A bid is answered only when the ad reports a nonzero ECPM, and it must happen before
            // showAd.
            if (splashAD.getECPM() != 0) {
                splashAD.setBidECPM(adConfig.getImageHeight());
            }
            splashAD.showAd(gdtContainer);
            ((SplashAdContract.SplashAdPresenter) presenter).onAdShown();
            gdtActiveButton.setVisibility(View.VISIBLE);
            gdtActiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (startMode == 0) {
                        CllRouter.routeToPanelHost(getContext(), adConfig.getSourceName());
                    } else {
                        AdNavigator.open(getContext(), adConfig.getSourceName());
                    }
                    getBaseActivity().finish();
                }
            });
            isClicked = false;
        }

        @Override
        public void onAdClicked() {
            Logger.info(GdtSdkImpl.TAG, "广点通开屏点击");
            ((SplashAdContract.SplashAdPresenter) presenter).onSdkAdClick(clickParams, touchContainer.getTouchX(), touchContainer.getTouchY());
            isClicked = true;
        }

        @Override
        public void onAdExposure() {
            ((SplashAdContract.SplashAdPresenter) presenter).reportShow(showParams);
        }
    };

    /**
     * onSplashShow reports the show at once. onSplashAdShow instead shows the SplashAd in
     * baiduContainer and leaves the report and countdown start to onAdPresent. onAdDismissed only
     * logs, so this path exits through the timer, skip or pause callbacks.
     */
    private BaiduSplashCallback baiduCallback = new BaiduSplashCallback() {
        @Override
        public void onSplashShow(AdConfig adConfig) {
            if (checkCanShow(false)) return;
            Logger.info("SplashAdPresenterImplConsole", "百度开屏显示 ");
            showAdBasics(adConfig);
            ((SplashAdContract.SplashAdPresenter) presenter).reportShow(showParams);
            applyAdTypeVisibility(2);
            bindAdTip(adConfig, false);
            ((SplashAdContract.SplashAdPresenter) presenter).onAdShown();
            isClicked = false;

        }

        @Override
        public void onAdDismissed() {
            Logger.info("SplashAdPresenterImplConsole", "百度开屏 onADDismissed");
        }

        @Override
        public void onAdClick() {
            Logger.info("SplashAdPresenterImplConsole", "百度开屏点击");
            ((SplashAdContract.SplashAdPresenter) presenter).onSdkAdClick(clickParams, touchContainer.getTouchX(), touchContainer.getTouchY());
            isClicked = true;
        }

        @Override
        public void onSplashAdShow(SplashAd splash, AdConfig adConfig) {
            if (checkCanShow(false)) return;
            Logger.info("SplashAdPresenterImplConsole", "百度开屏显示 ");
            showAdBasics(adConfig);
            applyAdTypeVisibility(2);
            bindAdTip(adConfig, false);
            // biddingSuccess is sent only when the ad carries an ECPM level.
            if (!TextUtils.isEmpty(splash.getECPMLevel())) {
                splash.biddingSuccess("" + adConfig.getImageHeight());
            }
            splash.show(baiduContainer);
            ((SplashAdContract.SplashAdPresenter) presenter).onAdShown();
            isClicked = false;
        }

        @Override
        public void onAdPresent() {
            // The countdown start and the show report both depend on countDown still existing, so
            // after onDestroy neither happens.
            if (countDown != null) {
                countDown.start();
                ((SplashAdContract.SplashAdPresenter) presenter).reportShow(showParams);
            }
        }
    };

    /**
     * Used by gdtCallback's onAdTick to pass the remaining time to the skip view only once.
     */
    private boolean countDownStarted;
    private TouTiaoAdListener toutiaoCallback = new TouTiaoAdListener() {

        @Override
        public void onSplashAdShow(TTSplashAd splashAd, AdConfig adConfig) {
            if (splashAd == null) {
                return;
            }
            Logger.info("SplashAdPresenterImplConsole", "头条开屏 Fragment 收到回调");
            // With the pic-height preference on, isAutoRefresh becomes screenWidth × 16 + 120 dp >
            // (screenHeight + statusBar) × 9. At width 1080 and density 3 the left side is 17640.
            // A 1992 px total gives 17928, so false and a 120 dp bar. A 1920 px total gives 17280,
            // so true.
            if (AppPreferences.getInstance(getContext()).isSplashAdUsePicHeight()) {
                boolean autoRefresh = DimenUtils.getScreenWidth(getContext()) * 16 + DimenUtils.dp2px(getContext(), 120) > (DimenUtils.getScreenHeight(getContext()) + DimenUtils.getStatusBarHeight(getContext())) * 9;
                if (!autoRefresh) {
                    ViewGroup.MarginLayoutParams bottomParams = ((ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams());
                    bottomParams.height = DimenUtils.dp2px(getContext(), 120);
                    bottomLayout.setLayoutParams(bottomParams);
                }
                adConfig.setAutoRefresh(autoRefresh);
            } else {
                if (!adConfig.isAutoRefresh()) {
                    ViewGroup.MarginLayoutParams bottomParams = ((ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams());
                    bottomParams.height = DimenUtils.dp2px(getContext(), 120);
                    bottomLayout.setLayoutParams(bottomParams);
                }
            }
            View splashView = splashAd.getSplashView();
            ttContainer.removeAllViews();
            ttContainer.addView(splashView);
            if (countDown != null) {
                if (adConfig.getLoadTimes() == 1 || adConfig.getLoadTimes() == 2) {
                    countDown.enableTipMode();
                }
                countDown.setSdkAd(true);
            }
            currentAd = adConfig;
            skipView.setVisibility(View.GONE);
            skipCover.setVisibility(View.GONE);
            // The SDK's own countdown is turned off, so this fragment's countdown and skip widgets
            // drive the timing.
            splashAd.setNotAllowSdkCountdown();
            splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Logger.info("SplashAdPresenterImplConsole", "头条开屏点击");
                    ((SplashAdContract.SplashAdPresenter) presenter).onSdkAdClick(clickParams, touchContainer.getTouchX(), touchContainer.getTouchY());
                    isClicked = true;
                }

                @Override
                public void onAdShow(View view, int type) {
                    // Everything after admission sits inside the countDown check, so after
                    // onDestroy an admitted ad is neither reported nor switched visible.
                    if (checkCanShow(false)) return;
                    Logger.info("SplashAdPresenterImplConsole", "头条开屏显示");
                    if (countDown != null) {
                        countDown.start();
                        ((SplashAdContract.SplashAdPresenter) presenter).reportShow(showParams);
                        applyAdTypeVisibility(4);
                        bindAdTip(adConfig, false);
                        ((SplashAdContract.SplashAdPresenter) presenter).onAdShown();
                        isClicked = false;
                    }
                }

                @Override
                public void onAdSkip() {

                }

                @Override
                public void onAdTimeOver() {
                    isTimeReached = true;
                }
            });
        }
    };
    /**
     * Results of the API image ad load. onAdLoaded shows the image, while onLoadFailed and onError
     * mark the load failed, stop the skip timer and leave.
     */
    private SplashLoadCallback loadCallback = new SplashLoadCallback() {
        @Override
        public void onAdLoaded(Drawable drawable, AdConfig adConfig, final AdEntity adEntity) {
            if (drawable != null) {
                if (getContext() == null) {
                    return;
                }
                // adConfig.isSkipAd() is passed through checkCanShow into the show record.
                if (checkCanShow(adConfig.isSkipAd())) return;
                // Shake follows adConfig.isLandscape(). When set, the timeout helper's trigger
                // counts as a click through triggerShakeClick.
                shakeEnabled = adConfig.isLandscape();
                if (shakeEnabled) {
                    shakeContainer.setVisibility(View.VISIBLE);
                    shakeAnimation.setAnimation("splashShake.json");
                    shakeAnimation.playAnimation();
                }

                // With the pic-height preference on, isAutoRefresh is true when less than 120 dp
                // is left under the width-scaled image, in float math. With width 1080, screen
                // plus status 2400 and density 3, a 1080x1920 image leaves 480 px, so false and a
                // 120 dp bar. A 1080x2160 image leaves 240 px, so true.
                if (AppPreferences.getInstance(getContext()).isSplashAdUsePicHeight()) {
                    int screenWidth = DimenUtils.getScreenWidth(getContext());
                    float imageHeight = (float) screenWidth / drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight();
                    int displayMaxHeight = DimenUtils.getScreenHeight(getContext()) + DimenUtils.getStatusBarHeight(getContext());
                    boolean autoRefresh = displayMaxHeight - imageHeight < DimenUtils.dp2px(getContext(), 120);
                    adConfig.setAutoRefresh(autoRefresh);
                }

                skipView.setVisibility(View.GONE);
                skipCover.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(adEntity.getLabel())) {
                    adTipsText.setText(adEntity.getLabel());
                }
                adTipsContainer.setVisibility(View.VISIBLE);
                if (countDown != null) {
                    if (adConfig.getLoadTimes() == 1 || adConfig.getLoadTimes() == 2) {
                        countDown.enableTipMode();
                    }
                    countDown.setSdkAd(false);
                    currentAd = adConfig;
                    countDown.start();
                }
                if (!adConfig.isAutoRefresh()) {
                    ViewGroup.MarginLayoutParams bottomParams = ((ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams());
                    bottomParams.height = DimenUtils.dp2px(getContext(), 120);
                    bottomLayout.setLayoutParams(bottomParams);
                }
                // 8 shows only adImage among the source containers.
                applyAdTypeVisibility(8);
                bindAdTip(adConfig, false);
                ((SplashAdContract.SplashAdPresenter) presenter).onAdShown();
                if (adConfig.isFullScreen() && adConfig.isAutoRefresh()) {
                    adLogoContainer.setVisibility(View.VISIBLE);
                } else {
                    adLogoContainer.setVisibility(View.GONE);
                }
                // The image is set before reportApiShow and attachAdView, so the presenter
                // receives a populated view.
                adImage.setImageDrawable(drawable);
                ((SplashAdContract.SplashAdPresenter) presenter).reportApiShow(showParams);
                ((SplashAdContract.SplashAdPresenter) presenter).attachAdView(adImage);

                Logger.debug("SplashAdPresenterImplConsole", "API开屏点击2222");
                // Same rapid-click guard as native ads, but the tap goes to onApiAdClick with
                // startMode.
                adContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("SplashAdPresenterImplConsole", "API开屏点击1111");
                        if (isRapidClick()) {
                            return;
                        }
                        isClicked = true;
                        ((SplashAdContract.SplashAdPresenter) presenter).onApiAdClick(clickParams, startMode);
                        Logger.debug("SplashAdPresenterImplConsole", "API开屏点击2222");
                    }
                });

                // downloadType 1 shows version, publisher and the two links. Each link pauses
                // every countdown while its page is open.
                if (adEntity.getDownloadType() == 1) {
                    Logger.debug("fanss", " 这是百度下载类广告  appVersion ==  " + adEntity.getAppPublisher() + " + " + adEntity.getAppVersion() + " +  " + adEntity.getAppPrivacyUrl() + "  +  " + adEntity.getAppPermissionUrl());
                    downloadInfoContainer.setVisibility(View.VISIBLE);
                    appVersionView.setText(adEntity.getAppVersion());
                    appPublisherView.setText(adEntity.getAppPublisher());
                    appPrivacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    appPrivacyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.debug("SplashAdPresenterImplConsole", "vAppPrivacy1 == ");
                            openedAppInfoPage = true;
                            skipView.pauseCountDown();
                            skipBottomView.pause();
                            adTip1.pause();
                            adTip2.pause();
                            AdNavigator.open(getContext(), adEntity.getAppPrivacyUrl());

                        }
                    });

                    appPermissionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    appPermissionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.debug("SplashAdPresenterImplConsole", "vAppPermission1 == ");
                            openedAppInfoPage = true;
                            skipView.pauseCountDown();
                            skipBottomView.pause();
                            adTip1.pause();
                            adTip2.pause();
                            AdNavigator.open(getContext(), adEntity.getAppPermissionUrl());
                        }
                    });
                }
            } else {
                // A null image records the reason and leaves, with no show or failure report.
                splashManager.recordMessage("api广告Drawable对象为null");
                finishSplash();
            }
        }

        @Override
        public void onLoadFailed() {
            showParams.put("show_status", 1);
            ((SplashAdContract.SplashAdPresenter) presenter).reportShow(showParams);
            splashManager.recordMessage("api开屏图片加载失败");
            Logger.debug("SplashAdPresenterImplConsole", "api开屏图片加载失败");
            // isLoadFailed makes isLoadSuccess false. The skip timer stops before leaving, so it
            // does not count on afterwards.
            isLoadFailed = true;
            skipView.stopTimer();
            finishSplash();
        }

        @Override
        public void onError(String errorMsg) {
            // Same exit as onLoadFailed, but without a show report; the error text is recorded
            // instead.
            Logger.debug("SplashAdPresenterImplConsole", "开屏加载失败:" + errorMsg);
            splashManager.recordMessage(errorMsg);
            isLoadFailed = true;
            skipView.stopTimer();
            finishSplash();
        }
    };

}
