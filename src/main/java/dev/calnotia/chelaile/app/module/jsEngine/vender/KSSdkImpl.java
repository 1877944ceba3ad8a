/*
 * Wraps KsAdSDK loads for native, interstitial and splash-screen ads and reports each result to a
 * JavaScript callback, with the ad's eCPM passed as a price string. The constructor initialises
 * the SDK and swallows any failure. A preload's native ad is cached in mSplashNativeAd unless
 * mSplashCallback is set, and loadBanner hands out a cached ad once before falling back to its own
 * request. mPreloadStatus and mSplashCallback are the state the two share. Every load parses the
 * place id as a number and uses 0 when parsing fails.
 */
package dev.calnotia.chelaile.app.module.jsEngine.vender;

import android.app.Activity;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;

import dev.calnotia.chelaile.app.core.AppConfig;
import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.jsEngine.jsbridge.FunRegistry;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.List;

public class KSSdkImpl extends SdkAdaptor {
    private static final String TAG = KSSdkImpl.class.getSimpleName() + "Console";
    /**
     * Stays 0 until a preload finishes, then becomes 2 when the preload got an ad and 3 on an
     * error or an empty list. It is never reset, so after the cached ad is handed out it stays 2
     * while mSplashNativeAd is null.
     */
    private int mPreloadStatus;
    /**
     * Callback from the latest loadBanner. It is cleared when loadBanner makes its own request, so
     * a preload that finishes later caches its ad instead.
     */
    private Object mSplashCallback;
    /**
     * Ad kept from a preload that finished with no callback waiting. loadBanner hands it out once
     * and then clears it.
     */
    private KsNativeAd mSplashNativeAd;

    /**
     * Any exception from SDK init is ignored, and construction still succeeds.
     */
    public KSSdkImpl(FunRegistry funRegistry) {
        super(funRegistry);
        try {
            KsAdSDK.init(MainApplication.getInstance().getAppContext(), new SdkConfig.Builder()
                    .appId("YOUR_KS_APP_ID")
                    .appName(MainApplication.getInstance().getAppContext().getPackageName()) // 必填，您应用的名称
                    .showNotification(true) // 展示下载进度通知
                    .debug(AppConfig.testMode || AppConfig.debug) // 开启 sdk 调试模式
                    .build());

        } catch (Exception e) {}
    }

    @Override
    public String getProviderId() {
        return "25";
    }

    @Override
    public void onSplashAdShow(Object obj, AdConfig mIconBean) {

    }

    /**
     * Requests a single native ad through setAdNum(1). A non-numeric place id such as "abc" leaves
     * placeIdNum at 0, which is only logged, and the request is still sent.
     */
    public void preloadSplashNativeAd(Activity v, String placeId, int w, boolean origin) {
        Logger.debug(TAG, " loadBanner is invoke " + placeId);
        long placeIdNum = 0;
        try {
            placeIdNum = Long.valueOf(placeId);
        } catch (Exception e) {
        }
        if (placeIdNum == 0)
            Logger.debug(TAG, " loadBanner placeId == " + placeId);

        KsScene scene = new KsScene.Builder(placeIdNum).build();
        scene.setAdNum(1);
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.debug(TAG, "loadBanner  onError code == " + code + "  msg =  " + msg);
                if (mSplashCallback != null)
                    funRegistry.invokeJsFunction(mSplashCallback, EMPTY_ARGS);
                mPreloadStatus = 3;
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                if (list != null && !list.isEmpty()) {
                    Logger.debug(TAG, " onNativeAdLoad price == " + list.get(0).getECPM());
                    // With a callback waiting, the ad goes straight to it with the price inside
                    // the wrapper. Otherwise it is cached for the next loadBanner.
                    if (mSplashCallback != null)
                        funRegistry.invokeJsFunction(mSplashCallback, callbackObj(list.get(0), String.valueOf(list.get(0).getECPM())));
                    else
                        mSplashNativeAd = list.get(0);
                    mPreloadStatus = 2;
                } else {
                    if (mSplashCallback != null)
                        funRegistry.invokeJsFunction(mSplashCallback, EMPTY_ARGS);
                    mPreloadStatus = 3;
                }

            }
        });
    }

    public void loadBanner(String source, String placeId, Object extra, int waitTimeInMillis, final Object callback) {
        loadBanner(source, placeId, extra, waitTimeInMillis, callback, 1);
    }

    /**
     * Example: after a preload set status 2 and cached an ad, the first call delivers that ad and
     * returns, leaving mSplashCallback set. A second call finds the cache empty, clears the
     * callback and requests a fresh ad.
     */
    public void loadBanner(String source, String placeId, Object extra, int waitTimeInMillis, final Object callback, int count) {

        Logger.debug(TAG, " loadBanner is invoke " + placeId);
        mSplashCallback = callback;
        // A cached ad is delivered once and cleared. Otherwise a fresh request is made, and a
        // pending preload keeps its ad for a later call.
        if (0 != mPreloadStatus) {
            if (mPreloadStatus == 2) {
                if (mSplashNativeAd != null) {
                    funRegistry.invokeJsFunction(mSplashCallback, callbackObj(mSplashNativeAd, String.valueOf(mSplashNativeAd.getECPM())));
                    mSplashNativeAd = null;
                    return;
                }
            }
        }
        mSplashCallback = null;

        long placeIdNum = 0;
        try {
            placeIdNum = Long.valueOf(placeId);
        } catch (Exception e) {
        }
        if (placeIdNum == 0)
            Logger.debug(TAG, " loadBanner placeId == " + placeId);

        KsScene scene = new KsScene.Builder(placeIdNum).build();
        scene.setAdNum(1);
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.debug(TAG, "loadBanner  onError code == " + code + "  msg =  " + msg);
                funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                if (list != null && !list.isEmpty()) {
                    Logger.debug(TAG, " onNativeAdLoad price == " + list.get(0).getECPM());
                    // The price string goes to script as a second argument next to the wrapper.
                    funRegistry.invokeJsFunction(callback, callbackObj(list.get(0)), String.valueOf(list.get(0).getECPM()));
                } else {
                    funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                }

            }
        });
    }

    /**
     * Loads an interstitial ad for the parsed place id. A null or empty list reports EMPTY_ARGS,
     * just as an error does.
     */
    public void loadExpressAd(String source, String placeId, Object extra, int w, int h, int origin, final Object callback) {
        Logger.debug(TAG, "loadExpress == " + placeId);

        long placeIdNum = 0;
        try {
            placeIdNum = Long.valueOf(placeId);
        } catch (Exception e) {
        }

        if (placeIdNum == 0)
            Logger.debug(TAG, " loadBanner placeId == " + placeId);

        KsScene scene = new KsScene.Builder(placeIdNum).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.e(TAG, "无广告 errorCode == " + errorCode + " errorMsg == " + errorMsg);
                funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                if (list != null && list.size() > 0) {
                    Log.e(TAG, "onInterstitialAdLoad  广告回来了 price == " + list.get(0).getECPM());
                    funRegistry.invokeJsFunction(callback, callbackObj(list.get(0)), String.valueOf(list.get(0).getECPM()));
                } else {
                    funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                }
            }
        });
    }

    /**
     * Requests a splash-screen ad with no ad count set. A loaded ad is wrapped, and its price goes
     * to script as a second argument.
     */
    public void loadSplash(String source, String placeId, Object json, int waitTimeInMillis, final Object callback) {
        long placeIdNum = 0;
        try {
            placeIdNum = Long.valueOf(placeId);
        } catch (Exception e) {
        }
        Logger.debug(TAG, " loadSplash placeId == " + placeId);
        KsScene scene = new KsScene.Builder(placeIdNum).build();

        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onRequestResult(int i) {
                //广告获取结果回调
            }

            @Override
            public void onError(int code, String msg) {
                Logger.debug(TAG, " onError code  == " + code + "  msg == " + msg);
                //广告加载失败回调
                funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                Logger.debug(TAG, " onSplashScreenAdLoad price == " + ksSplashScreenAd.getECPM());
                funRegistry.invokeJsFunction(callback, callbackObj(ksSplashScreenAd), String.valueOf(ksSplashScreenAd.getECPM()));
            }
        });

    }

}
