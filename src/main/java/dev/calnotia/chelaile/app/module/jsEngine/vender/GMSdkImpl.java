/*
 * Connects JS bridge requests to a mediation ad SDK for splash, native (banner) and interstitial
 * ads, and returns each result to a JS callback through funRegistry.invokeJsFunction: an ad object
 * built by callbackObj on success, EMPTY_ARGS on failure. The preload methods start a request
 * early and either cache the ad or pass it to a callback that the matching load call has parked. A
 * load call with the same place id uses that preload once, and any other place id starts a fresh
 * request. mActivity must be set through setGMParam or setGdtParams first, or the load methods
 * return without calling back. Splash click, show and close events go to the GromoreSplashCallback
 * from setGdtParams unless stopSplash has set isStopSplash.
 */
package dev.calnotia.chelaile.app.module.jsEngine.vender;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;

import dev.calnotia.chelaile.app.ad.callback.GromoreSplashCallback;
import dev.calnotia.chelaile.app.core.AppConfig;
import dev.calnotia.chelaile.app.module.jsEngine.jsbridge.FunRegistry;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.lib.ads.MediationSdkInit;
import dev.calnotia.chelaile.lib.ads.NativeAdLoader2;
import dev.calnotia.chelaile.lib.ads.NetworkListenerManager;
import dev.calnotia.chelaile.lib.ads.SplashAdLoader;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.List;

public class GMSdkImpl extends SdkAdaptor{
    /**
     * Class simple name plus "Console", giving "GMSdkImplConsole".
     */
    public static final String TAG = GMSdkImpl.class.getSimpleName()+"Console";

    //sdk开屏
    private SplashAdLoader adPreloadSplashManager;
    /**
     * Loader of the latest fresh splash request from loadSplash; each call replaces it.
     */
    private SplashAdLoader adSplashManager;
    /**
     * Interstitial manager of the latest loadExpressAd call; each call replaces it.
     */
    private NetworkListenerManager adInterstitialFullManager;
    //外层activit
    private Activity mActivity;
    //开屏bridge
    private Object mSplashCallback;

    /**
     * JS callback parked by loadBanner while the native preload for the same place id is still
     * loading.
     */
    private Object mNativeCallback;


    /**
     * Place id of a splash preload that is loading or cached. It is cleared when the ad is handed
     * over or the preload fails, so loadSplash matches it at most once.
     */
    private String mPreloadSplashPlaceId;
    /**
     * Native counterpart of mPreloadSplashPlaceId, used by preloadBanner and loadBanner.
     */
    private String mPreloadNativePlaceId;


    /**
     * Preloaded splash ad held until a loadSplash with mPreloadSplashPlaceId takes it.
     */
    private GMSplashAd mSplashAd;
    private GMNativeAd mNativeAd;
    /**
     * Set by stopSplash and reset by loadSplash. While true, both loaders' splash event listeners
     * return early, and so do the fresh-request load callbacks.
     */
    private boolean isStopSplash;
    /**
     * Reset by each loadSplash so that only one of that request's load fail or success callbacks
     * reaches JS.
     */
    private boolean hasExecuteCallback;
    private GromoreSplashCallback gmSplashListener;

    public GMSdkImpl(FunRegistry funRegistry) {
        super(funRegistry);
    }

    /**
     * Sets only the activity and leaves gmSplashListener as it was. Returns this for chaining.
     */
    public GMSdkImpl setGMParam( Activity activity){
        this.mActivity = activity;
        return this;
    }

    /**
     * Sets the activity and the listener that receives splash click, show and close events.
     */
    public GMSdkImpl setGdtParams( Activity activity, GromoreSplashCallback gromoreSplashCallback) {
        this.mActivity = activity;
        this.gmSplashListener = gromoreSplashCallback;
        return this;
    }




    /**
     * Starts a splash request on the UI thread for a later loadSplash with the same placeId. A
     * null activity returns at once. The timeout goes to SplashAdLoader as given.
     */
    public void preloadSplash( Activity activity, final String placeId, final int timeout) {
        Logger.debug(TAG,"GM  preloadSplash "+placeId + " timeout == "+timeout);
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The id is recorded only when this runnable runs, so a loadSplash that runs
                // before it finds no match and starts its own request.
                mPreloadSplashPlaceId = placeId;
                // Initialisation runs before every request, in debug mode when either
                // AppConfig.debug or AppConfig.testMode is set.
                MediationSdkInit.init(activity.getApplicationContext(), AppConfig.debug || AppConfig.testMode);
                adPreloadSplashManager = new SplashAdLoader(activity, false, timeout, new GMSplashAdLoadCallback() {
                    @Override
                    public void onSplashAdLoadFail(AdError error) {
                        Logger.info(TAG,"GM preloadSplash onFailed   " + placeId+"  " + error.code+error.message);
                        if (mSplashCallback != null) {
                            funRegistry.invokeJsFunction(mSplashCallback, EMPTY_ARGS);
                        }
                        // Cleared on failure, so the next loadSplash for this id starts a fresh
                        // request.
                        mPreloadSplashPlaceId = null;

                    }

                    @Override
                    public void onSplashAdLoadSuccess() {

                        Logger.info(TAG,"GM preloadSplash onSuccess "+placeId);
                        // If loadSplash has already parked a callback for this place id, the ad
                        // goes straight to JS and is not cached in mSplashAd; a later loadSplash
                        // makes a new request.
                        if (mSplashCallback != null) {
                            funRegistry.invokeJsFunction(mSplashCallback, callbackObj(adPreloadSplashManager.getSplashAd()));
                            mPreloadSplashPlaceId = null;
                        } else {
                            mSplashAd = adPreloadSplashManager.getSplashAd();
                        }
                    }

                    // Timeout is ignored here, so JS hears only through the fail or success
                    // callbacks.
                    @Override
                    public void onAdLoadTimeout() {
                    }


                }, new GMSplashAdListener() {

                    // These display events go to gmSplashListener. Skip and dismiss both map to
                    // onSplashClose, and onAdShowFail is dropped.
                    @Override
                    public void onAdClicked() {
                        Logger.info(TAG, "GM Splash onAdClick");
                        if (isStopSplash) {
                            return;
                        }
                        gmSplashListener.onSplashClick();

                    }

                    @Override
                    public void onAdShow() {
                        Logger.info(TAG, "GM Splash onAdShow");
                        if (isStopSplash) {
                            return;
                        }
                        gmSplashListener.onSplashShow();

                    }

                    @Override
                    public void onAdShowFail(AdError adError) {

                    }

                    @Override
                    public void onAdSkip() {
                        Logger.info(TAG, "GM Splash onAdSkip");
                        if (isStopSplash) {
                            return;
                        }
                        gmSplashListener.onSplashClose();

                    }

                    @Override
                    public void onAdDismiss() {
                        Logger.info(TAG, "GM Splash onAdDismiss");
                        if (isStopSplash) {
                            return;
                        }
                        Logger.debug(TAG,"gromore广告消失");
                        gmSplashListener.onSplashClose();


                    }

                });
                // Starts the request. The result arrives through the callbacks above.
                adPreloadSplashManager.loadSplashAd(placeId);


            }
        });
    }

    /**
     * Uses a matching preload or starts a fresh request on the UI thread. placeId must be
     * non-null, because equals is called on it. The manager is told of the request even when there
     * is no activity and the method returns with no callback.
     */
    public void loadSplash( String platformId, String placeId, Object js21, final int timeout, final Object callback) {
        Logger.debug(TAG,"GM  loadSplash "+placeId + " timeout == "+timeout);
        // Per-request state is reset before anything else, so a stop or callback from an earlier
        // splash no longer blocks this one.
        hasExecuteCallback = false;
        isStopSplash = false;
        // Request start time, set before the activity check.
        splashFetchTime = System.currentTimeMillis();
        manager.onSplashRequest();
        if (mActivity == null) {
            return;
        }
        if (placeId.equals(mPreloadSplashPlaceId)) {
            if (mSplashAd != null) {
                // The preloaded ad has already arrived, so the callback fires at once. It is
                // handed over once; a later loadSplash makes a new request.
                funRegistry.invokeJsFunction(callback, callbackObj(mSplashAd));
                mSplashAd = null;
                mPreloadSplashPlaceId = null;
            } else {
                // Parked until the preload succeeds, or gets EMPTY_ARGS if the preload fails.
                mSplashCallback = callback;
            }
        } else {
            // Any other place id, including one whose preload has been used or has failed, gets
            // its own request.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the field may change between posting the runnable and
                    // running it.
                    if (mActivity == null) {
                        return;
                    }
                    MediationSdkInit.init(mActivity.getApplicationContext(), AppConfig.debug || AppConfig.testMode);
                    // The one-element array lets the success callback read the loader made by this
                    // call, even if a later loadSplash has replaced adSplashManager by then.
                    final SplashAdLoader[] loader = new SplashAdLoader[1];
                    adSplashManager = loader[0] = new SplashAdLoader(mActivity,false, timeout, new GMSplashAdLoadCallback() {

                        @Override
                        public void onSplashAdLoadFail(AdError error) {
                            // The manager learns of the failure and its message before the stop
                            // and once-only checks, so it hears of it even when JS does not.
                            manager.onSplashFailed();
                            manager.setSplashError(error.message);
                            // A stopped splash gets no JS callback.
                            if (isStopSplash) {
                                return;
                            }
                            Logger.debug(TAG,"gromore没有广告返回 hasExecuteGdtCallback："+hasExecuteCallback + ",msg:"+error.message);
                            // If this request has already called back, a further fail or success
                            // is dropped. For example, success followed by failure gives JS only
                            // the ad.
                            if(hasExecuteCallback){
                                return;
                            }
                            hasExecuteCallback = true;
                            funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                        }

                        @Override
                        public void onSplashAdLoadSuccess() {
                            // The manager is told of the load before the filters, as on the
                            // failure path.
                            manager.onSplashLoaded();
                            if (isStopSplash) {
                                return;
                            }
                            Logger.debug(TAG,"gromore 显示开屏广告 hasExecuteGdtCallback："+hasExecuteCallback);
                            if(hasExecuteCallback){
                                return;
                            }
                            hasExecuteCallback = true;
                            funRegistry.invokeJsFunction(callback, callbackObj(loader[0].getSplashAd()));

                        }

                        // Timeout is ignored, as in the preload.
                        @Override
                        public void onAdLoadTimeout() {

                        }


                    }, new GMSplashAdListener() {

                        // Same event forwarding as the preload listener: skip and dismiss both
                        // close, and show failure is dropped.
                        @Override
                        public void onAdClicked() {
                            Logger.info(TAG, "GM Splash onAdClick");
                            if (isStopSplash) {
                                return;
                            }
                            gmSplashListener.onSplashClick();

                        }

                        @Override
                        public void onAdShow() {
                            Logger.info(TAG, "GM Splash onAdShow");
                            if (isStopSplash) {
                                return;
                            }
                            gmSplashListener.onSplashShow();

                        }

                        @Override
                        public void onAdShowFail(AdError adError) {

                        }

                        @Override
                        public void onAdSkip() {
                            Logger.info(TAG, "GM Splash onAdSkip");
                            if (isStopSplash) {
                                return;
                            }
                            gmSplashListener.onSplashClose();

                        }

                        @Override
                        public void onAdDismiss() {
                            Logger.info(TAG, "GM Splash onAdDismiss");
                            if (isStopSplash) {
                                return;
                            }
                            Logger.debug(TAG,"gromore广告消失");
                            gmSplashListener.onSplashClose();



                        }

                    });
                    adSplashManager.loadSplashAd(placeId);


                }
            });
        }


    }


    /**
     * Runs on the caller's thread, unlike preloadSplash. A loaded ad goes to a parked callback or
     * is cached in mNativeAd for one later loadBanner call for this place id.
     */
    public void preloadBanner(final Activity activity,final String placeId, int viewWidth) {
        // The native flow works like the splash preload, but the id is recorded at once because
        // nothing is posted to the UI thread.
        Logger.debug(TAG,"gm preload 自渲染 placeId:"+placeId);
        if (activity == null) {
            return;
        }
        mPreloadNativePlaceId = placeId;
        MediationSdkInit.init(activity.getApplicationContext(), AppConfig.debug || AppConfig.testMode);
        // The three arguments are passed to NativeAdLoader2 as given.
        new NativeAdLoader2(activity, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> list) {
                if (mNativeCallback != null) {
                    // Only the first ad in the list is used, so the list must not be empty.
                    funRegistry.invokeJsFunction(mNativeCallback, callbackObj(list.get(0)));
                    mPreloadNativePlaceId = null;
                } else {
                    // The id stays set, so loadBanner can match it and take this cached ad.
                    mNativeAd = list.get(0);
                }
                Log.e(TAG," GM preload 自渲染广告回来了"+placeId);
            }

            @Override
            public void onAdLoadedFail(AdError error) {
                Log.e(TAG," GM preload 自渲染失败 "+placeId+error.message+error.code);
                if (mNativeCallback != null) {
                    funRegistry.invokeJsFunction(mNativeCallback, EMPTY_ARGS);
                }
                // Cleared on failure, so the next loadBanner for this id makes a fresh request.
                mPreloadNativePlaceId = null;
            }
        }).loadAd(placeId, viewWidth, 2);
    }



    /**
     * A placeId equal to the preloaded one uses the preload once. A parked callback gets EMPTY_ARGS
     * if the preload fails. Without an activity it returns with no callback.
     */
    public void loadBanner( String platformId, String placeId, final Object js21, final int viewTag, final Object callback, int viewWidth) {
        Logger.debug(TAG,"gm 自渲染 placeId:"+placeId);
        if (mActivity == null) {
            return;
        }
        if (placeId.equals(mPreloadNativePlaceId)) {
            if (mNativeAd != null) {
                // The cached ad is handed over once, and both fields are cleared so that a repeat
                // call makes a new request.
                funRegistry.invokeJsFunction(callback, callbackObj(mNativeAd));
                mNativeAd = null;
                mPreloadNativePlaceId = null;
            } else {
                mNativeCallback = callback;
            }
        } else {
            // A fresh request runs on the caller's thread, unlike the fresh splash request.
            MediationSdkInit.init(mActivity.getApplicationContext(), AppConfig.debug || AppConfig.testMode);
            new NativeAdLoader2(mActivity, new GMNativeAdLoadCallback() {
                @Override
                public void onAdLoaded(List<GMNativeAd> list) {
                    // Only the first loaded ad is passed to JS.
                    funRegistry.invokeJsFunction(callback, callbackObj(list.get(0)));
                    Log.e(TAG," GM 自渲染广告回来了"+placeId);
                }

                @Override
                public void onAdLoadedFail(AdError error) {
                    funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                    Log.e(TAG,"无广告 errorCode == " + error.code + " errorMsg == " + error.message + " "+placeId);
                }
            }).loadAd(placeId, viewWidth, 2);
        }
    }


    /**
     * Only logs. No native ad is released here.
     */
    @Override
    public void destroyBanner() {
        Logger.info(TAG,"destroyBanner");

    }

    /**
     * Notifies the manager and marks the splash stopped, so splash events are filtered by
     * isStopSplash until the next loadSplash.
     */
    public void stopSplash() {
        Log.e(TAG,"gdt stopSplash ");
        // The flag stays set until the next loadSplash, which also drops any late load result of
        // the stopped request.
        isStopSplash = true;

        manager.onSplashStopped();


    }

    /**
     * Returns a fixed id string, the same for every instance.
     */
    @Override
    public String getProviderId() {
        return "2";
    }

    /**
     * 插屏广告
     */
    public void loadExpressAd(String platformId, String placeId, Object js21, int width, int height, int viewTag, Object callback) {
        // Without an activity it returns and the callback is never invoked.
        Logger.debug(TAG, "loadExpress == " + placeId);
        if (mActivity == null) {
            return;
        }

        MediationSdkInit.init(mActivity.getApplicationContext(), AppConfig.debug || AppConfig.testMode);

        // Each call replaces the previous manager. On success the ad is read from the manager
        // this call created.
        final NetworkListenerManager[] loader = new NetworkListenerManager[1];
        loader[0] = new NetworkListenerManager(mActivity, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                Log.e(TAG, "无广告 errorCode == " + adError.code + " errorMsg == " + adError.message);
                // A failed load gives the callback EMPTY_ARGS, as in the other ad types.
                funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
            }

            @Override
            public void onInterstitialFullAdLoad() {
                Log.e(TAG, "GM 插屏广告返回");
                // The ad is read from this call's own manager, not from the field, which a later
                // call may have replaced.
                funRegistry.invokeJsFunction(callback, callbackObj(loader[0].getInterstitialAd()));
            }

            // The cached event is ignored. JS is answered on load.
            @Override
            public void onInterstitialFullCached() {

            }

        });
        // Kept in the field until the next loadExpressAd replaces it.
        adInterstitialFullManager = loader[0];
        adInterstitialFullManager.loadAd(placeId);

    }


    /**
     * Marks the splash as shown on the manager for any splashAd. Only a GMSplashAd goes on to
     * gmSplashListener.showSplash with its config, and any other type is not displayed here.
     */
    @Override
    public void  onSplashAdShow(Object splashAd,AdConfig adConfig){
        manager.setSplashShown(true);

       if (splashAd instanceof GMSplashAd) {
           Logger.debug(TAG, "loadSplash result  just success ");
           gmSplashListener.showSplash((GMSplashAd) splashAd, adConfig);
       }

    };



}
