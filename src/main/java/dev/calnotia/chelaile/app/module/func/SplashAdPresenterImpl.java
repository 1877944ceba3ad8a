/*
 * Loads the splash ad through SplashAdLoader and turns the script result into one of several
 * display paths: an API ad, a ready SDK splash, or an SDK native ad. It reports show, click, skip
 * and close to the ad's track URLs and routes to the next page. onJsResult fills ad, adMonitor and
 * adEntity, and reportShow holds back a report until these are set. onCountDownFinish either ends
 * the wait or starts the local fallback ad. prepare runs a nearby-line query alongside the load,
 * and onAdShown shows its result unless the ad is full-show.
 */
package dev.calnotia.chelaile.app.module.func;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsSplashScreenAd;

import dev.calnotia.chelaile.app.ad.AdFlags;
import dev.calnotia.chelaile.app.ad.AdInteractionBinder;
import dev.calnotia.chelaile.app.ad.AdLayout;
import dev.calnotia.chelaile.app.ad.AdMonitor;
import dev.calnotia.chelaile.app.ad.NetworkGuard;
import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.data.TrackUrls;
import dev.calnotia.chelaile.app.ad.listener.AdClickListener2;
import dev.calnotia.chelaile.app.ad.callback.SplashLoadCallback;
import dev.calnotia.chelaile.app.ad.stats.AdStatsUtil;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.core.prefs.ConfigEditor;
import dev.calnotia.chelaile.app.location.LocationCallback;
import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.app.location.LocationManager;
import dev.calnotia.chelaile.app.module.city.CityRouter;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.jsEngine.JsEvaluator;
import dev.calnotia.chelaile.app.module.jsEngine.Utils;
import dev.calnotia.chelaile.app.module.jsEngine.jsbridge.JsAnchorConfig;
import dev.calnotia.chelaile.app.module.jsEngine.vender.ApiImpl;
import dev.calnotia.chelaile.app.module.jsEngine.vender.SdkAdaptor;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.kpi.report.KpiReporter;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.lib.image.ImageLoadCallback;
import dev.calnotia.chelaile.lib.image.ImageLoader;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.NearLineEntity;
import dev.calnotia.chelaile.sdk.query.api.NearLineResult;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.support.log.Logger;
import dev.calnotia.chelaile.support.mvp.BasePresenter;

import org.mozilla.javascript.NativeObject;

/**
 * 开屏广告
 */
class SplashAdPresenterImpl extends BasePresenter<SplashAdContract.SplashAdView> implements SplashAdContract.SplashAdPresenter {

    public static final String TAG = SplashAdPresenterImpl.class.getSimpleName() + "Console";
    private JsAnchorConfig jsConfig;
    private AdLayout adCallback;
    private SplashAdLoader loader;
    /**
     * Set when the loader says a local ad has started, so that onCountDownFinish does not load the
     * local ad a second time.
     */
    private boolean localAdStarted;
    private AdEntity adEntity;
    private AdWrapper ad;
    /**
     * Default click handling. An interactive ad first passes a network check: confirming performs
     * the click, and cancelling only reports it. Any other ad performs the click directly. showAd
     * later sets a different listener on this same binder.
     */
    private AdInteractionBinder adViewHelper = new AdInteractionBinder(new AdClickListener2() {
        @Override
        public void onAdClick(final AdWrapper clickedAd, final ViewGroup group) {
            if (clickedAd == null) return;
            if (clickedAd.isInteractive()) {
                new NetworkGuard(activity).checkNetworkThen(new NetworkGuard.NetworkCallback() {
                    @Override
                    public void onConfirm() {
                        adViewHelper.performClick(activity, group, clickedAd, ReferFactory.ofLineAd());
                    }

                    @Override
                    public void onCancel() {
                        adViewHelper.reportClick(activity, group, clickedAd, ReferFactory.ofLineAd());
                    }
                });

            } else {
                adViewHelper.performClick(activity, group, clickedAd, ReferFactory.ofLineAd());
            }
        }
    });
    /**
     * Touch points recorded by the listener that attachAdView installs. onApiAdClick reports them,
     * and they stay 0 if no touch was recorded.
     */
    private int downX, downY, downRawX, downRawY, upRawX, upRawY;
    /**
     * Time in ms from the SDK fetch to display, sent as cost_time. A value of 0 means it was not
     * measured, and reportShow then asks jsApi for its cost.
     */
    private long costTime;
    private ApiImpl jsApi;
    private int upX;
    private int upY;
    /**
     * Set by the first onApiAdClick, so every later API click is ignored.
     */
    private boolean impressionSent;
    private Activity activity;
    /**
     * Marks a show report that came before the ad fields were ready. onJsResult replays
     * pendingParam once and clears the flag, and only the latest deferred param is kept.
     */
    private boolean pendingMonitor = false;
    private OptionalParam pendingParam;
    private TrackUrls adMonitor;
    /**
     * Set by onAdShown. queryNearLine shows a line that arrives later only while this is true, and
     * then clears it.
     */
    private boolean nearLinePending;
    private NearLineEntity nearLine;
    private SdkAdaptor sdkAdaptor;
    private AdManager adStatusTracker = AdManager.getInstance();
    private SplashLoadCallback errorReporter;
    private String slotId;
    private AdWrapper displayedAd;
    /**
     * Copied from the script's isFullShow flag on each createAdConfig call. While it is true, no
     * recommended line is shown.
     */
    private boolean fullShow;
    private SplashReceiver receiver;

    public SplashAdPresenterImpl(Activity activity) {
        this.activity = activity;
    }

    /**
     * Routes to the panel host if a city has been chosen, otherwise to the city guide. It then
     * closes the splash page if the view is still attached.
     */
    private void openCityOrPanel() {
        if (CitySelectionHelper.isCitySelected()) {
            CllRouter.routeToPanelHost(activity);
        } else {
            CityRouter.routeToCityGuide(activity);
        }
        if (isViewAttached()) {
            getView().finishPage();
        }
    }

    @Override
    public void attachView(SplashAdContract.SplashAdView view, Bundle savedInstanceState) {
        super.attachView(view, savedInstanceState);
        // The receiver is kept in a field so that release can unregister the same instance.
        receiver = new SplashReceiver();
        IntentFilter filter = new IntentFilter("com.huawei.hms.ads.EXSPLASH_DISPLAYED");
        // From Android 14 the receiver must say it takes broadcasts from other apps (the HMS SDK).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void release(boolean retainInstance) {
        super.release(retainInstance);
        // jsApi is dropped only together with the loader, so when no load has begun this step does
        // nothing.
        if (loader != null) {
            jsApi = null;
            loader.release();
            loader = null;
        }
        activity.unregisterReceiver(receiver);
    }

    @Override
    public void loadAd(final int timeout, OptionalParam param) {
        Logger.debug(TAG, "loadSplashAd start " + (System.currentTimeMillis() - ChelaileApplication.launchTimeMillis));
        // Show-report parameters: a fixed pid, the start mode, and then the caller's entries.
        OptionalParam impParam = new OptionalParam()
                .put("pid", "04")
                .put("startMode", timeout).putAll(param);
        // slotId links the later AdStatsUtil show and click reports to this load.
        slotId = AdStatsUtil.startTrace(activity, "04");
        loader = SplashAdLoader.create(activity);
        adStatusTracker.onLoadStart();
        loader.setCallback(new SplashAdLoader.LoadCallback() {


            @Override
            public void onJsResult(Object result) {
                jsConfig = JsEvaluator.SPARSE_ARRAY.get(1);
                adStatusTracker.onJsFinish();
                // If the page is already gone, the result is recorded as no ad and dropped without
                // touching the view or the error reporter.
                if (!isViewAttached()) {
                    adStatusTracker.setNoAd(true);
                    Log.w(TAG, "开屏页面未显示");
                    return;
                }
                // Handled on the UI thread because the branches below may call the view.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger.debug(TAG, "jsEntity == " + (jsConfig == null));
                            // Each rejection below marks no ad and reports through errorReporter.
                            // setAdLayout must therefore run before loading.
                            if (result == null) {
                                adStatusTracker.setNoAd(true);
                                Log.w(TAG, "没有广告");
                                errorReporter.onError("js返回结构为空");
                                return;
                            }
                            if (!(result instanceof NativeObject)) {
                                adStatusTracker.setNoAd(true);
                                errorReporter.onError("js返回数组第一个不是NativeObject");
                                return;
                            }
                            // From here ad wraps the whole result object, while adObject is its
                            // inner ad entry. The type of adObject picks the display path below.
                            final NativeObject ad0 = (NativeObject) result;
                            ad = new AdWrapper(ad0, "04");
                            Object adObject = ad0.get("ad");
                            if (adObject == null) {
                                Log.w(TAG, "没有广告 2");
                                adStatusTracker.setNoAd(true);
                                errorReporter.onError("js里没有ad结构:" + ad0.toString());
                                return;
                            }
                            adMonitor = ad.getTrackUrls();
                            sdkAdaptor = ad.getSdkAdaptor();
                            adEntity = ad.getAdEntity();
                            // Replays a show report that the view sent before these three fields
                            // existed.
                            if (pendingMonitor && pendingParam != null) {
                                pendingMonitor = false;
                                reportShow(pendingParam);
                            }
                            ConfigEditor.with(activity).put("splash.display.time.interval", ad.getMaxSplashTimeout()).apply();
                            // An inner script object with no SDK adaptor is an API ad and is
                            // rendered through ApiImpl; costTime stays 0 on this path.
                            if (sdkAdaptor == null && adObject instanceof NativeObject) {
                                jsApi = new ApiImpl(activity, errorReporter);
                                jsApi.onSplashAdShow(adObject, adEntity, createAdConfig(ad0));
                            } else if (adObject instanceof KsSplashScreenAd) {
                                Logger.info(TAG, "sdk  == " + sdkAdaptor.toString());
                                // Cost is the time from SDK fetch to display; reportShow
                                // sends it as cost_time.
                                costTime = System.currentTimeMillis() - sdkAdaptor.splashFetchTime;
                                if (isViewAttached()) {
                                    getView().showKsSplash((KsSplashScreenAd) adObject, createAdConfig(ad0));
                                }
                            } else if (adObject instanceof String && "xiaomi ok".equals(adObject)) {
                                if (isViewAttached()) {
                                    attachAdView(getView().getAdContainer());
                                }
                            } else {
                                Logger.info(TAG, "sdk  == " + adObject);
                                costTime = System.currentTimeMillis() - sdkAdaptor.splashFetchTime;
                                // Native ad types from the supported SDKs go through showAd, which
                                // loads images unless the ad is a video. Any other object is left
                                // to the adaptor to render.
                                if (ad.isTTFeedAd() || ad.isKsNativeAd() || ad.isNativeUnifiedADData() || ad.isBaiduNativeResponse() || ad.isGMNativeAd()) {
                                    Logger.info(TAG, " 111111  ");
                                    showAd(ad, createAdConfig(ad0));
                                } else {
                                    Logger.info(TAG, " 2222222  ");
                                    sdkAdaptor.onSplashAdShow(adObject, createAdConfig(ad0));
                                }
                            }
                            adStatusTracker.setAid(ad.getAid());
                            // The induce fields are optional. Missing ones leave an empty URL and
                            // zero times, and with no URL no overlay image is loaded.
                            String imgUrl = "";
                            int showTime = 0;
                            int hideDuration = 0;
                            if (ad0.get("induceImg") != null) {
                                imgUrl = Utils.getString(ad0, "induceImg");
                            }
                            if (ad0.get("induceShowTime") != null) {
                                showTime = Utils.getInt(ad0, "induceShowTime");
                            }
                            if (ad0.get("induceHideTime") != null) {
                                hideDuration = Utils.getInt(ad0, "induceHideTime");
                            }
                            if (!TextUtils.isEmpty(imgUrl)) {
                                final int finalShowTime = showTime;
                                final int finalHideDuration = hideDuration;
                                // If the image fails to load, nothing is shown and no error is
                                // reported.
                                ImageLoader.getInstance(activity.getApplicationContext()).loadDrawable(imgUrl, new ImageLoadCallback() {
                                    @Override
                                    public void onSuccess(String s, Drawable drawable) {
                                        if (isViewAttached()) {
                                            getView().showFakeAd(drawable, finalShowTime, finalHideDuration);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String s) {

                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Any exception while handling the result ends as no ad, with the
                            // message recorded and reported. This includes a non-numeric
                            // secondPrice in createAdConfig.
                            adStatusTracker.setNoAd(true);
                            adStatusTracker.setException(e.getMessage());
                            errorReporter.onError("js返回数据Android代码错误：" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onJsError(String reason) {
                // Records the reason on the tracker and forwards it to the error reporter; the
                // view is not touched.
                adStatusTracker.setJsError(reason);
                errorReporter.onError("执行js时进异常了:" + reason);
            }

            @Override
            public void onLocalAd(AdWrapper adWrapper) {
                // A local fallback ad is used only while the page is attached. It is rendered
                // through ApiImpl with a fresh AdConfig that has only setSkipAd turned on, not the
                // script-derived config.
                if (isViewAttached()) {
                    ad = adWrapper;
                    adMonitor = adWrapper.getTrackUrls();
                    jsApi = new ApiImpl(activity, errorReporter);
                    adEntity = adWrapper.getAdEntity();
                    AdConfig adConfig = new AdConfig();
                    adConfig.setSkipAd(true);
                    jsApi.onSplashAdShow(adWrapper, adEntity, adConfig);
                }
            }

            @Override
            public void onSkip() {
                Logger.debug("SplashAdPresenterImpl", "isViewAttached == " + isViewAttached());
                if (isViewAttached()) {
                    // Only SplashActivity takes the normal next-page route; any other host opens
                    // the main page and finishes itself.
                    if (activity instanceof SplashActivity) {
                        jumpNext();
                    } else {
                        MainPageRouter.open(activity);
                        activity.finish();
                    }
                }
            }

            @Override
            public void onLocalAdStart() {
                if (isViewAttached()) {
                    localAdStarted = true;
                }
            }
        });
        // The last argument is true only when the start mode passed to loadAd is 0.
        loader.load(activity, adCallback, impParam, param, timeout == 0);


    }

    @Override
    public void onCountDownFinish(boolean nomalModel) {
        Logger.debug("SplashAdPresenterImpl", "onTimeReach is invoke " + nomalModel);
        // In normal mode the time-up goes to the view. Otherwise the local ad is loaded, but only
        // if a loader exists and no local ad has started yet.
        if (nomalModel) {
            if (isViewAttached()) {
                getView().notifyTimeReached();
            }
        } else {
            Logger.debug("SplashAdPresenterImpl", "onTimeReach is invoke " + (loader != null) + " !mStartLoadLocalAd " + !localAdStarted);
            if (loader != null && !localAdStarted) {
                loader.loadLocalAd(activity);
            }
        }
    }

    /**
     * Maps the script's integer flags onto AdConfig setters, each flag compared with 1 or 0 as
     * shown per key. It also refreshes fullShow and tells the view whether clicks are invalid.
     */
    private AdConfig createAdConfig(NativeObject ad0) {
        AdConfig adConfig = new AdConfig();
        adConfig.setAutoRefresh(Utils.getInt(ad0, "isFullShow") == 1);
        // Side effect: every call overwrites fullShow, which onAdShown and queryNearLine read.
        fullShow = adConfig.isAutoRefresh();
        adConfig.setCacheEnabled(Utils.getInt(ad0, "isSkip") == 0);
        adConfig.setAdEnabled(Utils.getInt(ad0, "isDisplay") == 0);
        int maxSecond = Utils.getInt(ad0, "duration");
        // 时长不在 2~6 之间时取 4
        maxSecond = maxSecond < 2 || maxSecond > 6 ? 4 : maxSecond;
        adConfig.setSourceId(Utils.getString(ad0, "splashButtonText"));
        adConfig.setSourceName(Utils.getString(ad0, "splashButtonUrl"));
        adConfig.setFullScreen(Utils.getInt(ad0, "showSplashLogo") == 1);
        adConfig.setLoadTimes(Utils.getInt(ad0, "bottomTipShowType"));
        adConfig.setImageWidth(Utils.getInt(ad0, "splashAdShowType"));
        Logger.debug("console", " splashAdShowType == " + Utils.getInt(ad0, "splashAdShowType"));
        // Example: a duration of 8 falls outside the range and becomes 4, while 5 stays 5. The
        // result is passed through setRetryCount.
        adConfig.setRetryCount(maxSecond);
        adConfig.setLandscape(Utils.getInt(ad0, "isShake") == 1);
        adConfig.setOrientation(Utils.getInt(ad0, "notLimitRegionClick"));
        Logger.debug("console", " notLimitRegionClick == " + Utils.getInt(ad0, "notLimitRegionClick"));
        String secondPrice = Utils.getString(ad0, "secondPrice");
        // An empty secondPrice leaves the image height unset. A non-numeric one throws
        // NumberFormatException, which the handler in onJsResult catches.
        if (!TextUtils.isEmpty(secondPrice)) {
            adConfig.setImageHeight(Integer.parseInt(secondPrice));
        }
        Logger.debug("console", " secondPrice == " + Utils.getString(ad0, "secondPrice"));
        // The view's click-invalid state follows the config's isPortrait value.
        if (isViewAttached()) {
            getView().setClickInvalid(adConfig.isPortrait());
        }
        return adConfig;
    }

    @Override
    public void setAdLayout(AdLayout adListener, SplashLoadCallback errorReporter) {
        // Stores the layout passed to loader.load and the reporter that every load failure path
        // calls.
        this.adCallback = adListener;
        this.errorReporter = errorReporter;
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void onAdShown() {
        if (isViewAttached()) {
            // A full-show ad never gets the recommended line. If the line is already known it is
            // shown now; otherwise nearLinePending lets queryNearLine show it when it arrives.
            if (fullShow) return;
            nearLinePending = true;
            if (nearLine != null) {
                getView().showRecommendLine(nearLine);
            }
        }
    }

    @Override
    public void reportSkip() {
        // A skip is the ad's close, marked as skipped by the user.
        if (adMonitor != null && ad != null && adEntity != null) {
            KpiReporter.report(ad, adMonitor.getCloseUrl(), new OptionalParam().put("skip", 1));
        }
    }

    @Override
    public void jumpNext() {
        openCityOrPanel();
    }

    @Override
    public void reportShow(OptionalParam param) {
        Logger.debug(TAG, "monitorSplashAdShow ");
        // Before onJsResult sets the ad fields, the report is deferred instead of dropped.
        if (adMonitor == null || ad == null || adEntity == null) {
            pendingMonitor = true;
            pendingParam = param;
            return;
        }
        Logger.debug(TAG, "monitorSplashAdShow 111");
        // API ads never set costTime in onJsResult, so their cost comes from jsApi; if jsApi is
        // also null, the report carries 0. Example: SDK fetch at 1000 ms and display at 1350 ms
        // give cost_time "350".
        if (costTime == 0) {
            if (this.jsApi != null) {
                costTime = this.jsApi.getCost();
            }
        }
        Logger.debug(TAG, "costTime == " + costTime);
        param.put("cost_time", String.valueOf(costTime));
        KpiReporter.report(ad, adMonitor.getShowUrl(), param);
        AdStatsUtil.reportShow(activity, slotId);
    }

    @Override
    public void onSdkAdClick(OptionalParam param, int downX0, int upX0) {
        Logger.debug(TAG, "monitorSplashAdClick ");
        // Unlike reportShow, a click that comes before the ad fields are set is dropped, not
        // deferred.
        if (adMonitor == null || ad == null || adEntity == null) {
            return;
        }
        AdFlags.adShowing = true;
        Logger.debug(TAG, "monitorSplashAdClick 111 ");
        // The second and third arguments are sent as clickX and clickY; onApiAdClick passes the x
        // and y of the down point.
        param.put("clickX", downX0);
        param.put("clickY", upX0);
        KpiReporter.report(ad, adMonitor.getClickUrl(), param);
        AdStatsUtil.reportClick(activity, slotId, null, null);
    }

    @Override
    public void reportClose() {
        // Sends the close URL with no extra params, unlike reportSkip, which adds skip=1.
        if (adMonitor != null && ad != null && adEntity != null) {
            KpiReporter.report(ad, adMonitor.getCloseUrl(), null);
        }
    }

    @Override
    public void prepare() {
        // Does nothing when the recommended-line preference is off. nearLine then stays null and
        // onAdShown shows nothing.
        if (!AppPreferences.getInstance(activity).isEnableSplashRecommendLine()) return;
        // Each callback starts its own query: success passes the location and onFinish passes
        // null. A result that arrives later overwrites nearLine.
        LocationManager.requestLocation(activity, new LocationCallback() {
            @Override
            protected void onLocationSuccess(LocationInfo locationInfo) {
                queryNearLine(locationInfo);
            }

            @Override
            protected void onFinish() {
                queryNearLine((LocationInfo) null);
            }
        });
    }


    private void queryNearLine(LocationInfo info) {
        // Keeps only the first line. It is shown only while a onAdShown request is pending
        // and the ad is not full-show, and that clears the pending flag. Failures leave the state
        // unchanged.
        QueryFactory.getInstance().queryLocation(info, null, new QueryApi.Callback<NearLineResult>() {
            @Override
            public void onSuccess(NearLineResult nearLineResult) {
                // A null or empty line list changes nothing.
                if (nearLineResult.getLines() != null && !nearLineResult.getLines().isEmpty()) {
                    nearLine = nearLineResult.getLines().get(0);
                    if (nearLinePending && isViewAttached()) {
                        if (fullShow) {
                            return;
                        }
                        getView().showRecommendLine(nearLine);
                        nearLinePending = false;
                    }
                }
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
    }

    /**
     * Sets a click listener on the binder that only raises the ad-showing flag and tells the view
     * the ad was clicked. Video ads are shown at once; all other ads are shown after their images
     * load.
     */
    private void showAd(AdWrapper ad, AdConfig adConfig) {
        adViewHelper.setClickListener(new AdClickListener2() {
            @Override
            public void onAdClick(AdWrapper adWrapper, ViewGroup container) {
                if (adWrapper == null) return;
                Logger.debug(TAG, " adShowAndClickHandleMonitor");
                if (isViewAttached()) {
                    AdFlags.adShowing = true;
                    getView().markClicked();
                }
            }
        });
        if (ad.isVideoAd()) {
            displayedAd = ad;
            displayedAd.setStateIdle();
            if (isViewAttached()) {
                getView().showNativeAd(displayedAd, adConfig);
            }
        } else {
            loadAdPic(ad, adConfig);
        }


    }

    /**
     * The start and end marks on the wrapper bracket the image download. On success with the page
     * gone, the ad is marked showing and a show is still reported through the binder. On failure
     * the ad is set back to loading and a show is reported as well.
     */
    private void loadAdPic(final AdWrapper adWrapper, final AdConfig adConfig) {
        Logger.debug(TAG, "loadAdPic ");
        adWrapper.markStartTime();
        ImageLoader.getInstance(activity.getApplicationContext()).loadDrawables(adWrapper.getImageUrls(), new ImageLoader.DrawablesCallback() {
            @Override
            public void onSuccess(Drawable... drawables) {
                Logger.debug(TAG, "loadAdPic success");
                displayedAd = adWrapper;
                adWrapper.markEndTime();
                if (isViewAttached()) {
                    displayedAd.setStateIdle();
                    getView().showNativeAd(displayedAd, adConfig, drawables);
                } else {
                    displayedAd.setStateShowing();
                    adViewHelper.reportShow(displayedAd);
                }
            }

            @Override
            public void onFailure() {
                Logger.debug(TAG, "广告请求成功，图片加载失败");
                adWrapper.setStateLoading();
                adViewHelper.reportShow(adWrapper);
            }
        });
    }


    @Override
    public void bindNativeAd(ViewGroup container, OptionalParam propBuilder) {
        // Binds the displayed ad to the container once. The loaded flag makes later calls do
        // nothing, and nothing happens before an ad is displayed.
        if (displayedAd == null) {
            Logger.debug("fanss", "monitorAdShow");
            return;
        }
        if (displayedAd.isLoaded()) return;
        displayedAd.setLoaded(true);
        Logger.debug(TAG, "monitorAdShowClick  " + displayedAd.toString());
        adViewHelper.bindAd(activity, container, displayedAd);
    }

    @Override
    public void onNativeAdClick(ViewGroup container) {
        Logger.debug(TAG, "handleAdClick");
        if (displayedAd != null) {
            // Touches are forwarded only while the displayed ad still holds its ad object.
            if (displayedAd.getAdObject() != null) {
                adViewHelper.onAdTouched(displayedAd, container);
            }
        }
    }

    @Override
    public void reportApiShow(OptionalParam propBuilder) {
        // Records the API show through AdMonitor first, then sends the track-URL show, which may
        // still be deferred.
        if (adEntity == null) return;
        AdMonitor.monitorShow(activity, adEntity);
        reportShow(propBuilder);
    }

    @Override
    public void attachAdView(View view) {
        if (adEntity == null) return;
        // Only these provider ids get touch tracking. For any other ad the view is left as it is,
        // and onApiAdClick then reports zero coordinates.
        if (adEntity.getProviderId().equals("12") || adEntity.getProviderId().equals("21") || adEntity.getProviderId().equals("22")) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            downX = (int) event.getX();
                            downY = (int) event.getY();
                            downRawX = (int) event.getRawX();
                            downRawY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            upX = (int) event.getX();
                            upY = (int) event.getY();
                            upRawX = (int) event.getRawX();
                            upRawY = (int) event.getRawY();
                            break;
                    }
                    // Returning false leaves the touch to the view's own handling, so the ad still
                    // receives its clicks.
                    return false;
                }
            });
        }
    }

    @Override
    public void onApiAdClick(OptionalParam param, int size) {
        // Reports only the first API click. The down and up points go to AdMonitor with the ad
        // link, and the track-URL click gets the down point. Example: a down at (120, 300) and an
        // up at (122, 305) send [120, 300, 122, 305] to AdMonitor, then clickX 120 and clickY 300.
        if (adEntity == null) return;
        if (impressionSent) {
            return;
        }
        impressionSent = true;
        int[] downs = new int[]{downX, downY, upX, upY};
        AdMonitor.monitorClick(activity, adEntity, downs, adEntity.getLink(), null);
        onSdkAdClick(param, downX, downY);
    }


}
