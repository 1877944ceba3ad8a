/*
 * Connects the Baidu mobile ads SDK to script code run through a FunRegistry. Each load method
 * sets the SDK permission switches, starts a feed, interstitial or splash request, and invokes the
 * script callback with a callbackObj result holding the ad and its ECPM level, or with EMPTY_ARGS
 * when nothing usable came back. preloadSplashNativeAd and load share mPreloadStatus,
 * mSplashNativeAd and mSplashCallback, so a preload can answer a later load. Both splash paths
 * need the two-argument setBaiduParams first, do their SDK work on the main thread, and share
 * hasExecuteCallback and isStopSplash to limit what reaches the script. Display events after
 * loading go to BaiduSplashCallback or ExpressAdListener rather than to the script.
 */
package dev.calnotia.chelaile.app.module.jsEngine.vender;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;

import dev.calnotia.chelaile.app.ad.listener.BaiduSplashCallback;
import dev.calnotia.chelaile.app.ad.listener.ExpressAdListener;
import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.app.core.AppConfig;
import dev.calnotia.chelaile.app.module.jsEngine.Utils;
import dev.calnotia.chelaile.app.module.jsEngine.jsbridge.FunRegistry;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.lib.ads.BaiduSplashManager;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.NativeArray;

/**
 * 百度sdk实现类
 */
public class BaiduSdkImpl extends SdkAdaptor {
    /**
     * Receives click, dismiss, present and show events on the splash paths. Those callbacks
     * dereference it with no null check, so the two-argument setBaiduParams must run before a
     * splash event arrives.
     */
    private BaiduSplashCallback baiduListener;
    /**
     * View group the splash ad renders into. Both splash runnables return early while it is null,
     * and stopSplash clears it.
     */
    private ViewGroup bdAdContainer;
    private static final String TAG = BaiduSdkImpl.class.getSimpleName() +"Console";
    /**
     * Bound to the main looper. loadExpressAd and both splash methods build and load their SDK
     * objects in runnables posted here, so that work runs on the UI thread whatever thread the
     * script call came from.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by loadOnlyFetchSplash and read in its onADLoaded to report the ECPM level, so each
     * fetch replaces the previous ad.
     */
    private SplashAd skyDexSplash;

    /**
     * Reset to false at the start of each splash request and set by the first success or failure,
     * so later outcomes of the same request do not call the script again.
     */
    private boolean hasExecuteCallback;
    /**
     * 标记是否已停止开屏广告
     */
    private boolean isStopSplash;
    /**
     * Marker that loadSplash passes to the script when its ad presents; onSplashAdShow compares
     * the returned value against it.
     */
    public final static String BAIDU_SPLASH_OK = "baidu ok";
    /**
     * Preload state: 0 without a preload or after its ad went to a callback, 1 while it is in
     * flight, 2 when mSplashNativeAd holds a ready ad, 3 after an empty result, a failure or no ad.
     */
    private int mPreloadStatus;
    /**
     * Holds a preloaded response only while mPreloadStatus is 2; load hands it out once and then
     * clears it.
     */
    private NativeResponse mSplashNativeAd;
    /**
     * Script callback from the latest load call. The preload listener checks it to choose between
     * answering at once and storing the ad for later.
     */
    private Object mSplashCallback;

    /**
     * Gets click, close and exposure events of interstitial ads. Each use is null-checked, so
     * loadExpressAd still works when it was never set.
     */
    private ExpressAdListener mBaiduAdListener;

    /**
     * Supplies the container and listener that both splash paths need, and returns this for
     * chaining.
     */
    public BaiduSdkImpl setBaiduParams(ViewGroup viewGroup, BaiduSplashCallback baiduListener) {
        this.bdAdContainer = viewGroup;
        this.baiduListener = baiduListener;
        return this;
    }

    /**
     * Sets only the interstitial event listener and returns this for chaining.
     */
    public BaiduSdkImpl setBaiduParams(ExpressAdListener baiduListener) {
        this.mBaiduAdListener = baiduListener;
        return this;
    }


    /**
     * Hands the registry to SdkAdaptor; every callback below reaches the script through
     * funRegistry.
     */
    public BaiduSdkImpl(FunRegistry funRegistry) {
        super(funRegistry);
    }

    /**
     * Starts a feed request before load is called. Trace: if the feed arrives first, the status
     * becomes 2 and the ad is stored; a later load then answers from it at once. If load comes
     * first, it sees status 1, stores its callback and returns; when the feed arrives, the
     * listener finds that callback, invokes it and sets the status to 0.
     */
    public void preloadSplashNativeAd(Activity activity, String placeId, int timeout, boolean onlyFetch) {
        Log.w(TAG, "bd placeId" + placeId);
        // The device-ID permission follows the personalised-ads preference, location and storage
        // are allowed, and the app list is denied; the same switches are set before every request
        // in this class.
        MobadsPermissionSettings.setPermissionReadDeviceID(AppPreferences.getInstance(appContext).isAdPersonalised());
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
        MobadsPermissionSettings.setPermissionAppList(false);

        // Set before the request starts, so a load arriving meanwhile waits for this result
        // instead of sending a second request.
        mPreloadStatus = 1;
        BaiduNativeManager mCpuAdManager = new BaiduNativeManager(appContext, placeId);
        // Download confirm policy 1 and the displayDownloadInfo extra are passed to the SDK as
        // given; load sends the same parameters.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .addExtra("displayDownloadInfo", "false").build();
        mCpuAdManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null list and an empty list both count as no ad and lead to status 3.
                if (list != null && list.size() > 0) {

                    Log.e(TAG,"bd has ad: "+list.get(0).getClass().getSimpleName());

                    // A non-null callback means load has already run and is waiting, so the ad
                    // goes straight to it and no copy is kept.
                    if (mSplashCallback != null) {
                        // As load answers: the first response with its ECPM level.
                        funRegistry.invokeJsFunction(mSplashCallback, callbackObj(list.get(0), list.get(0).getECPMLevel()));
                        // Status 0 means the next load sends its own request instead of reusing
                        // this one.
                        mPreloadStatus = 0;
                    } else {
                        // Only the first response is kept for load to use.
                        mSplashNativeAd = list.get(0);
                        // Status 2 lets the next load answer from the stored ad without a network
                        // request.
                        mPreloadStatus = 2;
                    }
                } else {
                    // A waiting load receives EMPTY_ARGS, the same answer its own request would
                    // give on no ad.
                    if (mSplashCallback != null) {
                        funRegistry.invokeJsFunction(mSplashCallback, EMPTY_ARGS);
                    }
                    // load does not check for status 3, so the next load makes its own fresh
                    // request.
                    mPreloadStatus = 3;
                }
            }

            @Override
            public void onNativeFail(int i, String s) {
                // Failure and no-ad end the same way as an empty list: EMPTY_ARGS to any waiting
                // callback, then status 3.
                Log.e(TAG,"bd load fail " + s);
                // 此分支说明预缓存失败
                if (mSplashCallback != null) {
                    funRegistry.invokeJsFunction(mSplashCallback, EMPTY_ARGS);
                }
                mPreloadStatus = 3;

            }

            // Video download and landing-page events play no part in the preload state.
            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onNoAd(int code, String message) {
                Log.e(TAG,"bd no ad");
                // 此分支说明预缓存失败
                if (mSplashCallback != null) {
                    funRegistry.invokeJsFunction(mSplashCallback, EMPTY_ARGS);
                }
                mPreloadStatus = 3;
            }

            @Override
            public void onLpClosed() {
            }
        });
    }

    /**
     * Answers a splash native request in one of three ways, chosen by mPreloadStatus. Status 2
     * uses the stored ad at once. Status 1 returns and leaves the in-flight preload to answer.
     * Status 0 or 3 sends a fresh feed request for slotId.
     */
    public void load(String appId, String slotId, Object context, int timeout, Object callback, int physicalDirection) {
        Log.w(TAG, "bd placeId" + slotId);
        // Stored before the status checks, so a preload still in flight finds it when its result
        // arrives.
        mSplashCallback = callback;
        //开屏原生广告判断预缓存状态
        if (mPreloadStatus == 2) {
            if (mSplashNativeAd != null) {
                // As in the fresh request below, the ad is passed with its ECPM level.
                funRegistry.invokeJsFunction(mSplashCallback, callbackObj(mSplashNativeAd, mSplashNativeAd.getECPMLevel()));
            }
            // Resetting to 0 and dropping the ad means each preloaded ad is handed out at most
            // once.
            mPreloadStatus = 0;
            mSplashNativeAd = null;
            return;
        }
        // A preload still in flight answers the callback stored above.
        if (mPreloadStatus == 1) {
            return;
        }
        // Fresh request path with the same permission switches and request parameters as the
        // preload.
        MobadsPermissionSettings.setPermissionReadDeviceID(AppPreferences.getInstance(appContext).isAdPersonalised());
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
        MobadsPermissionSettings.setPermissionAppList(false);

        BaiduNativeManager mCpuAdManager = new BaiduNativeManager(appContext, slotId);

        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .addExtra("displayDownloadInfo", "false").build();
        // This listener answers the callback argument captured for this call, not mSplashCallback,
        // so a later load cannot redirect it.
        mCpuAdManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // Only the first response is reported; a null or empty list gives EMPTY_ARGS.
                if (list != null && list.size() > 0) {
                    Log.e(TAG, "bd has ad: price ==  " + list.get(0).getECPMLevel());
                    funRegistry.invokeJsFunction(callback, callbackObj(list.get(0), list.get(0).getECPMLevel()));
                }
                else {
                    funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                }
            }

            @Override
            public void onNativeFail(int i, String s) {
                Log.e(TAG, "bd load fail " + s);
                // Failure and no-ad give the script the same EMPTY_ARGS as an empty list, so it
                // cannot tell them apart.
                funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onNoAd(int code, String message) {
                Log.e(TAG, "bd no ad");
                funRegistry.invokeJsFunction(callback, EMPTY_ARGS);

            }

            @Override
            public void onLpClosed() {
            }
        });
    }

    /**
     * Copies the title, description and image URL of each non-null response into a new AdEntity in
     * list order. Null entries are skipped, and a null list gives an empty list.
     */
    private List<AdEntity> transformToAdEntity(List<NativeResponse> list){
        List<AdEntity> adEntities=new ArrayList<>();
        if(list!=null) {
            for (NativeResponse entity: list) {
                if(entity!=null){
                    AdEntity adEntity=new AdEntity();
                    adEntity.setTitle(entity.getTitle());
                    adEntity.setDesc(entity.getDesc());
                    adEntity.setImageUrl(entity.getImageUrl());
                    adEntities.add(adEntity);
                }
            }
        }

        return adEntities;
    }

    /**
     * Loads an interstitial for slotId. The load outcome goes to the script callback, and click,
     * close and exposure events go to mBaiduAdListener.
     */
    public void loadExpressAd(String placeId, String slotId, Object context, int adCount, int width, int height, Object callback) {
        Logger.debug(TAG, " loadExpressAd == " + slotId + " width == " + width + " height == " + height);
        // 在主线程加载
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MobadsPermissionSettings.setPermissionReadDeviceID(AppPreferences.getInstance(appContext).isAdPersonalised());
                MobadsPermissionSettings.setPermissionLocation(true);
                MobadsPermissionSettings.setPermissionStorage(true);
                MobadsPermissionSettings.setPermissionAppList(false);
                // Declared final so the listener can read its ECPM level and pass the ad to
                // mBaiduAdListener.onAdClick.
                final ExpressInterstitialAd ad = new ExpressInterstitialAd(appContext, slotId);

                ad.setLoadListener(new ExpressInterstitialListener() {
                    @Override
                    public void onNoAd(int code, String s) {
                        Logger.debug(TAG, " onNoAd  " + code + s);
                        // No-ad and onAdFailed both answer the script with EMPTY_ARGS.
                        funRegistry.invokeJsFunction(callback,EMPTY_ARGS);

                    }

                    @Override
                    public void onAdClick() {
                        if (mBaiduAdListener != null) {
                            mBaiduAdListener.onAdClick(ad);
                        }
                    }

                    @Override
                    public void onADLoaded() {
                        Logger.debug(TAG, " onAdReady and price == " + ad.getECPMLevel());
                        // Unlike the feed paths, the callbackObj result here is wrapped in a
                        // one-element Object array before it is passed.
                        funRegistry.invokeJsFunction(callback, new Object[]{callbackObj(ad, ad.getECPMLevel())});

                    }

                    // Close and exposure events are forwarded only when an interstitial listener
                    // is set.
                    @Override
                    public void onAdClose() {
                        if (mBaiduAdListener != null) {
                            mBaiduAdListener.onAdClose();
                        }
                    }

                    @Override
                    public void onADExposed() {
                        Logger.debug(TAG, "onAdPresent ");
                        if (mBaiduAdListener != null) {
                            mBaiduAdListener.onAdExposed();
                        }

                    }

                    @Override
                    public void onAdFailed(int code, String message) {
                        Logger.debug(TAG, " onAdFailed  " + code + message);
                        funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                    }

                    @Override
                    public void onADExposureFailed() {
                    }

                    @Override
                    public void onAdCacheSuccess() {
                    }

                    @Override
                    public void onAdCacheFailed() {
                    }

                    @Override
                    public void onLpClosed() {
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                    }
                });
                // Called after setLoadListener, so the listener is in place before any load event.
                ad.load();

            }
        });
    }

    /**
     * Sends one feed request for slotId and answers with the first response and its ECPM level, or
     * with EMPTY_ARGS otherwise. It keeps no preload state and runs on the calling thread, with no
     * post to mainHandler.
     */
    public void loadMuban(String placeId, String slotId, Object context, int adCount, Object callback) {
        Logger.debug(TAG, "loadMuban");

        MobadsPermissionSettings.setPermissionReadDeviceID(AppPreferences.getInstance(appContext).isAdPersonalised());
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
        MobadsPermissionSettings.setPermissionAppList(false);

        BaiduNativeManager mCpuAdManager = new BaiduNativeManager(appContext, slotId);

        // Same download confirm policy as load, but without the displayDownloadInfo extra.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        mCpuAdManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (list != null && !list.isEmpty()) {
                    Logger.debug(TAG, " onMubanAdLoad price == " + list.get(0).getECPMLevel());
                    funRegistry.invokeJsFunction(callback, callbackObj(list.get(0), list.get(0).getECPMLevel()));
                } else {

                    funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                }

            }

            @Override
            public void onNativeFail(int i, String s) {
                Log.e(TAG, "bd load fail " + s);
                funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onNoAd(int code, String message) {
                Log.e(TAG, "bd no ad");
                funRegistry.invokeJsFunction(callback, EMPTY_ARGS);

            }

            @Override
            public void onLpClosed() {
            }
        });
    }

    /**
     * Requests and shows a splash in one step through BaiduSplashManager.loadAndShow. The script
     * gets BAIDU_SPLASH_OK on presentation or EMPTY_ARGS on failure. Trace: onAdPresent followed
     * by onAdFailed sends OK once; the failure is still recorded with manager, but the guard keeps
     * it from the script.
     */
    public void loadSplash(String appId, String slotId, Object context, int timeOut, Object callback) {


        Log.w(TAG, "baidu loadSplash");
        MobadsPermissionSettings.setPermissionReadDeviceID(AppPreferences.getInstance(appContext).isAdPersonalised());
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
        MobadsPermissionSettings.setPermissionAppList(false);

        // Reset so the first outcome of this request reaches the script.
        hasExecuteCallback = false;

        splashFetchTime = System.currentTimeMillis();

        // The manager hears of the request before the posted work runs.
        manager.onSplashRequest();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Once stopSplash has cleared the container, a runnable that runs afterwards
                // returns here without calling the SDK or the script.
                if (bdAdContainer == null || appContext == null) {
                    return;
                }
                //百度配置
                boolean isClose = AppPreferences.getInstance(appContext).isNeedCloseDownloadDisplay();
                boolean isBdShowDialog = AppPreferences.getInstance(appContext).isNeedBdShowDialog();
                BaiduSplashManager.getInstance().loadAndShow(appContext
                        , bdAdContainer, timeOut
                        , slotId
                        , isClose
                        , isBdShowDialog
                        , new SplashInteractionListener() {

                            /**
                             * 展示成功的回调
                             */
                            @Override
                            public void onAdPresent() {
                                Log.e(TAG, "baidu onAdPresent  1111");

                                // The manager is told of every presentation, repeats included,
                                // before the once-only guard.
                                manager.onSplashLoaded();

                                if (hasExecuteCallback) {
                                    return;
                                }
                                // The flag is set before the isStopSplash check, so after a stop
                                // the result is used up without reaching the script.
                                hasExecuteCallback = true;
                                if (isStopSplash) return;
                                Log.e(TAG, "baidu onAdPresent");
                                funRegistry.invokeJsFunction(callback, callbackObj(BAIDU_SPLASH_OK));

                            }

                            /**
                             * 广告被点击后的回调
                             * Called back after an ad is click
                             */
                            @Override
                            public void onAdClick() {
                                // After stopSplash, click and dismiss events are dropped.
                                if (isStopSplash) return;
                                Log.e(TAG, "baidu onAdClick");
                                baiduListener.onAdClick();
                            }

                            /**
                             * The callback that the ad has a failure
                             *
                             * @param message Error information
                             */
                            @Override
                            public void onAdFailed(String message) {

                                Logger.debug(TAG, " baidu onAdFailed");
                                // The failure is recorded with manager before the guard, so it is
                                // counted even when the script hears nothing.
                                manager.onSplashFailed();
                                manager.setSplashError("百度sdk回调失败");

                                if (hasExecuteCallback) {
                                    return;
                                }
                                hasExecuteCallback = true;

                                if (isStopSplash) return;
                                Log.e(TAG, "baidu onAdFailed ");
                                funRegistry.invokeJsFunction(callback, EMPTY_ARGS);

                            }

                            /**
                             * The callback when the splash is successfully dismissed
                             */
                            @Override
                            public void onAdDismissed() {
                                Logger.debug(TAG, "baidu  onAdDismissed");
                                if (isStopSplash) return;
                                // Needs baiduListener set; this call has no null check.
                                baiduListener.onAdDismissed();
                            }

                            @Override
                            public void onADLoaded() {

                            }

                            @Override
                            public void onAdCacheSuccess() {

                            }

                            @Override
                            public void onAdCacheFailed() {

                            }

                            @Override
                            public void onLpClosed() {

                            }
                        });

            }
        });

    }

    /**
     * Fetches a splash without showing it. In onADLoaded the script gets skyDexSplash with its
     * ECPM level, and later presentation events go to baiduListener. The fixed placement
     * AppConfig.AdPlacementIds.baiduSplashId is passed along with slotId.
     */
    public void loadOnlyFetchSplash(String appId, String slotId, Object context, int timeOut, Object jsFunction) {

        Log.w(TAG, "baidu loadSplash");
        MobadsPermissionSettings.setPermissionReadDeviceID(AppPreferences.getInstance(appContext).isAdPersonalised());
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
        MobadsPermissionSettings.setPermissionAppList(false);

        hasExecuteCallback = false;

        splashFetchTime = System.currentTimeMillis();

        manager.onSplashRequest();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bdAdContainer == null || appContext == null) {
                    return;
                }
                //百度配置
                boolean isClose = AppPreferences.getInstance(appContext).isNeedCloseDownloadDisplay();
                boolean isBdShowDialog = AppPreferences.getInstance(appContext).isNeedBdShowDialog();
                // Assigned before the load call below, so onADLoaded can read the ad's ECPM level
                // from the field.
                skyDexSplash = BaiduSplashManager.getInstance().fetchSplashAd(appContext
                        , bdAdContainer
                        , AppConfig.AdPlacementIds.baiduSplashId
                        , slotId
                        , timeOut
                        , isClose
                        , isBdShowDialog
                        , new SplashInteractionListener() {

                            /**
                             * 展示成功的回调
                             */
                            @Override
                            public void onAdPresent() {
                                // On this path a presentation goes to baiduListener and not to the
                                // script.
                                if (isStopSplash) return;
                                baiduListener.onAdPresent();
                            }

                            /**
                             * 广告被点击后的回调
                             * Called back after an ad is click
                             */
                            @Override
                            public void onAdClick() {
                                if (isStopSplash) return;
                                Log.e(TAG, "baidu onAdClick");
                                baiduListener.onAdClick();
                            }

                            /**
                             * The callback that the ad has a failure
                             *
                             * @param message Error information
                             */
                            @Override
                            public void onAdFailed(String message) {

                                Logger.debug(TAG, " baidu onAdFailed");
                                manager.onSplashFailed();
                                manager.setSplashError("百度sdk回调失败");

                                if (hasExecuteCallback) {
                                    return;
                                }
                                hasExecuteCallback = true;

                                if (isStopSplash) return;
                                Log.e(TAG, "baidu onAdFailed ");
                                funRegistry.invokeJsFunction(jsFunction, EMPTY_ARGS);

                            }

                            /**
                             * The callback when the splash is successfully dismissed
                             */
                            @Override
                            public void onAdDismissed() {
                                Logger.debug(TAG, "baidu  onAdDismissed");
                                if (isStopSplash) return;
                                baiduListener.onAdDismissed();
                            }

                            @Override
                            public void onAdCacheSuccess() {

                            }

                            @Override
                            public void onAdCacheFailed() {

                            }

                            @Override
                            public void onLpClosed() {

                            }

                            /**
                             * 广告加载完成后回调出价
                             */
                            @Override
                            public void onADLoaded() {
                                // Here onADLoaded takes the role that onAdPresent has in
                                // loadSplash: it records manager.onSplashLoaded and sends the
                                // single guarded result.
                                Log.e(TAG, "baidu onAdPresent  1111");

                                manager.onSplashLoaded();

                                if (hasExecuteCallback) {
                                    return;
                                }
                                hasExecuteCallback = true;
                                if (isStopSplash) return;
                                Log.e(TAG, "baidu onAdPresent price == " + skyDexSplash.getECPMLevel());
                                funRegistry.invokeJsFunction(jsFunction, callbackObj(skyDexSplash, skyDexSplash.getECPMLevel()));
                            }
                        });
                // Loading starts only after fetchSplashAd has returned and the field is set.
                skyDexSplash.load();
            }
        });
    }

    /**
     * Delegates to load, so banners share the preload state and mSplashCallback with splash native
     * ads.
     */
    public void loadBanner(String appId, String slotId, Object context, int timeOut, Object jsFunction, int physicalDirection) {
        load(appId, slotId, context, timeOut, jsFunction, physicalDirection);
    }


    /**
     * 停止开屏广告
     */
    public void stopSplash() {
        // Sets isStopSplash so all splash listeners go quiet, and clears the container so pending
        // splash runnables return early.
        manager.onSplashStopped();
        Log.e(TAG, "baidu stopSplash ");
        isStopSplash = true;
        bdAdContainer = null;
    }

    @Override
    public String getProviderId() {
        // Fixed provider id string for this adaptor.
        return "5";
    }

    @Override
    public void onSplashAdShow(Object callback, AdConfig mConfig) {
        // Marks the splash as shown before dispatching on the type of value the script returned. A
        // value that is neither the marker string nor a SplashAd only marks it shown.
        manager.setSplashShown(true);
        // The marker string comes from loadSplash, where the ad has already been shown, so only
        // onSplashShow is called.
        if (callback instanceof String && BAIDU_SPLASH_OK.equals(callback)) {
            Logger.debug(TAG, "loadSplash result " + callback);
            baiduListener.onSplashShow(mConfig);

        } else if (callback instanceof SplashAd) {
            Logger.debug(TAG, "loadSplash result is success");
            // A SplashAd is handed to the listener for display.
            baiduListener.onSplashAdShow((SplashAd) callback, mConfig);
        }
    }

}
