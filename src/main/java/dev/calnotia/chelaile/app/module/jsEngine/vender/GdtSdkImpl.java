/*
 * Connects JavaScript ad calls to the ad SDK. Each load method starts an SDK request and answers
 * the JS callback through funRegistry: with an object built by callbackObj on success, or with
 * EMPTY_ARGS when no ad comes back. Splash loads depend on setGdtParams. Template, interstitial
 * and reward loads depend on setGdtNativeParams, whose listener and adKey receive exposure, click
 * and close events. Splash results return through onSplashAdShow as either GDT_SPLASH_OK or a
 * fetched SplashAD, and stopSplash silences every later splash call to JS or gdtListener.
 * Self-render loads share a preload cache held in mPreloadStatus, mSplashNativeAd and
 * mSplashCallback.
 */
package dev.calnotia.chelaile.app.module.jsEngine.vender;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import dev.calnotia.chelaile.app.ad.listener.AdEventListener;
import dev.calnotia.chelaile.app.ad.listener.GdtSplashCallback;
import dev.calnotia.chelaile.app.module.jsEngine.Utils;
import dev.calnotia.chelaile.app.module.jsEngine.jsbridge.FunRegistry;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.lib.ads.TencentSplashManager;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.List;
import java.util.Map;

import org.mozilla.javascript.NativeArray;

public class GdtSdkImpl extends SdkAdaptor {

    /**
     * Sentinel handed to the JS callback when loadSplash presents an ad; onSplashAdShow compares
     * the value JS passes back against it to pick the show path.
     */
    public static final String GDT_SPLASH_OK = "gdt ok";
    /**
     * Evaluates to "GdtSdkImplConsole", because getSimpleName gives the class name without its
     * package.
     */
    public static final String TAG = GdtSdkImpl.class.getSimpleName() + "Console";
    /**
     * Set only by stopSplash. It is private and nothing in this class sets it back, so once it is
     * true every splash listener on this instance returns before reaching gdtListener or the JS
     * callback.
     */
    private boolean isStopSplash;//终止开屏加载
    /**
     * Both splash load methods reset this to false, and each listener sets it just before
     * answering JS, so a failure that follows a success (or the reverse) is dropped.
     */
    private boolean hasExecuteCallback;//一次开屏加载，只回调一次

    /**
     * Reused across loadExpressAd calls while the placeId stays the same; mInterstitialPlaceId
     * records which id it was built for.
     */
    private UnifiedInterstitialAD mInterstitialAD;
    private Object mInterstitialCallback;
    private String mInterstitialPlaceId;

    /**
     * Transitions: preloadSplashNativeAd sets 1; its result sets 2 (cached), 0 (delivered straight
     * to a waiting callback) or 3; loadSelfRenderAd sets 0 after handing over a cached ad.
     */
    private int mPreloadStatus;//自渲染预加载广告 0默认（未加载）  1请求中  2请求成功  3请求失败

    /**
     * 开屏
     */
    private ViewGroup gdtAdContainer;
    private View gdtSkipContainer;
    /**
     * Assigned only by loadOnlyFetchSplash and read by its onADLoaded to report the ECPM and pass
     * the ad object to JS.
     */
    private SplashAD splashAD;
    /**
     * The splash listeners and onSplashAdShow call this without a null check, so it must be
     * non-null before either splash load runs.
     */
    private GdtSplashCallback gdtListener;
    private Activity activity;
    /**
     * Holds the instance from the most recent loadRewardVideoAd call only.
     */
    RewardVideoAD mRewardVideoAD;

    /**
     * 开屏
     */
    public GdtSdkImpl setGdtParams(Activity activity, ViewGroup adContainer, View skipContainer, GdtSplashCallback gdtListener) {
        // Must run before loadSplash or loadOnlyFetchSplash, because both call
        // activity.runOnUiThread straight away. stopSplash nulls the activity and both containers,
        // so they must be set again before the next splash load.
        this.gdtAdContainer = adContainer;
        this.gdtSkipContainer = skipContainer;
        this.gdtListener = gdtListener;
        this.activity = activity;
        return this;
    }

    /**
     * 模版、插屏、激励视频广告
     */
    public GdtSdkImpl setGdtNativeParams(Activity activity, AdEventListener gdtNativeListener, String adKey) {
        // Supplies the Activity used to build template, interstitial and reward ad objects, plus
        // the listener and adKey that every forwarded event carries.
        this.gdtNativeListener = gdtNativeListener;
        this.nativeActivity = activity;
        this.adKey = adKey;
        return this;
    }

    /**
     * Cleared by destroyBanner, so a later template, interstitial or reward load needs
     * setGdtNativeParams again.
     */
    private Activity nativeActivity;
    private String adKey;
    private AdEventListener gdtNativeListener;
    /**
     * Stays 0 until set, and 0 means full width in loadMuban.
     */
    private int gdtMubanWidth;

    /**
     * 模版广告
     *
     * @param gdtMubanWidth 广告宽度
     */
    public GdtSdkImpl setGdtMubanWidth(int gdtMubanWidth) {
        // The value persists and applies to every later loadMuban call on this instance.
        this.gdtMubanWidth = gdtMubanWidth;
        return this;
    }

    @Override
    public void destroyBanner() {
        // Nulling the listener makes each event handler below skip forwarding, because every one
        // of them checks gdtNativeListener for null first.
        this.gdtNativeListener = null;
        this.nativeActivity = null;
        // Destroys each template view from the last load, skipping null entries, and then drops
        // the list so a later onADLoaded has nothing to destroy.
        if (mNativeExpressADViewList != null) {
            for (NativeExpressADView adView : mNativeExpressADViewList) {
                if (adView != null) {
                    adView.destroy();
                }
            }
            mNativeExpressADViewList = null;
        }
        Logger.info(TAG, "destroyBanner");
    }


    /**
     * The registry passed here is the funRegistry that every load method uses to call back into
     * JavaScript.
     */
    public GdtSdkImpl(FunRegistry reg) {
        super(reg);
    }

    /**
     * 模版广告-信息流 广点通
     */
    public void loadMuban(String wurlMac, final String placeId, Object wurlObj, int reqTimeout, final Object callback) {
        // Requests a single ad, so the callback receives one view instead of a list.
        loadMuban(wurlMac, placeId, wurlObj, reqTimeout, callback, 1);
    }

    /**
     * 模版广告-可多条
     */
    public void loadMuban(String wurlMac, final String placeId, Object wurlObj, int reqTimeout, final Object callback, final int count) {
        Logger.debug(TAG, "loadMuban placeId == " + placeId +" "+count);
        //创建Listener 监听加载广告结果
        NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {

            /**
             * 拉取广告失败回调
             */
            @Override
            public void onNoAD(AdError adError) {
                // An empty argument list is how JS learns that no template ad came back.
                funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                Log.e(TAG, "onNoAD errorCode ==" + adError.getErrorCode() + " errorMsg == " + adError.getErrorMsg());
            }

            /**
             * 拉取广告加载成功回调
             */
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                //销毁老的数据
                if (mNativeExpressADViewList != null && !mNativeExpressADViewList.isEmpty()) {
                    // Views from the previous load are destroyed before the new list replaces
                    // them, so only the latest batch stays alive.
                    for (NativeExpressADView adView : mNativeExpressADViewList) {
                        if (adView != null) {
                            adView.destroy();
                        }
                    }
                    // clear() empties the old list object in place before the field is pointed at
                    // the new list.
                    mNativeExpressADViewList.clear();
                }
                mNativeExpressADViewList = list;
                // With count 1 JS gets only the first view. With count 3, for example, JS gets the
                // whole list as one object.
                if (count == 1) {
                    funRegistry.invokeJsFunction(callback, callbackObj(list.get(0)));
                } else {
                    funRegistry.invokeJsFunction(callback, callbackObj(list));
                }

                Log.w(TAG, "SDK数据来了");
            }

            /**
             * 模板广告渲染失败
             */
            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Log.d(TAG, "onRenderFail");
                if (gdtNativeListener != null) {
                    // Render failures, exposures, clicks and closes are forwarded with the adKey
                    // from setGdtNativeParams, so the receiver can tell which slot fired.
                    gdtNativeListener.onRenderFail(adKey, nativeExpressADView);
                }
            }

            /**
             * 模板广告渲染成功
             */
            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Log.d(TAG, "onRenderSuccess");
            }

            /**
             * 模板广告展示成功
             */
            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Log.d(TAG, "onADExposure");
                if (gdtNativeListener != null) {
                    gdtNativeListener.onAdExposure(adKey, nativeExpressADView);
                }
            }

            /**
             * 模板广告被点击
             */
            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Log.d(TAG, "onADClicked");
                if (gdtNativeListener != null) {
                    gdtNativeListener.onAdClicked(adKey, nativeExpressADView);
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Log.d(TAG, "onADClosed");
                if (gdtNativeListener != null) {
                    gdtNativeListener.onAdClosed(adKey, nativeExpressADView);
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Log.d(TAG, "onADLeftApplication");
            }
        };
        //创建NativeExpressAD对象
        // 宽度为0时使用 MATCH_PARENT，高度自适应
        int width = (gdtMubanWidth == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : gdtMubanWidth);
        // With gdtMubanWidth 360 the size is (360, WRAP_CONTENT). With the default 0 it is
        // (MATCH_PARENT, WRAP_CONTENT), so the ad fills its parent's width.
        NativeExpressAD mNativeExpressAD = new NativeExpressAD(nativeActivity, new ADSize(width, ViewGroup.LayoutParams.WRAP_CONTENT), placeId, listener);
        //设置视频播放相关的参数
        mNativeExpressAD.setVideoOption(getVideoOption());
        // count sets how many ads the SDK is asked for, and it also decides the callback shape in
        // onADLoaded.
        mNativeExpressAD.loadAD(count);
    }

    /**
     * A new option is built on each template load, giving muted autoplay in the feed and sound on
     * the detail page.
     */
    private VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1); // 自动播放策略
        builder.setAutoPlayMuted(true); // 自动播放时为静音
        builder.setDetailPageMuted(false); // 点击大图时为非静音
        return builder.build();
    }

    /**
     * 开屏
     */
    public void loadSplash(String adType, final String placeId, Object wurlObj, final int timeout, final Object callback) {
        Logger.debug(TAG, "广点通loadSplash");
        // Resetting here means a new splash load can answer JS again even if an earlier load
        // already did.
        hasExecuteCallback = false;
        // splashFetchTime and manager belong to the base adaptor. The request time is recorded
        // before the UI-thread hop.
        splashFetchTime = System.currentTimeMillis();
        manager.onSplashRequest();
        // The SDK call runs on the UI thread because it works with the ad and skip views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reached when stopSplash ran before the runnable. The load ends quietly and the
                // JS callback is never invoked.
                if (gdtAdContainer == null || gdtSkipContainer == null || activity == null) {
                    return;
                }
                // This path shows the ad in gdtAdContainer at once; success is signalled by
                // onADPresent, not onADLoaded.
                TencentSplashManager.getInstance()
                        .showSplash(activity, gdtAdContainer, gdtSkipContainer, placeId, timeout, new SplashADListener() {
                            @Override
                            public void onADDismissed() {
                                if (isStopSplash) {
                                    return;
                                }
                                Logger.debug(TAG, "广点通广告消失");
                                gdtListener.onAdDismissed();
                            }

                            @Override
                            public void onNoAD(AdError adError) {
                                // Failure statistics are recorded even after stopSplash, because
                                // these calls come before the isStopSplash check.
                                manager.onSplashFailed();
                                manager.setSplashError(adError.getErrorMsg());
                                if (isStopSplash) {
                                    return;
                                }
                                Logger.debug(TAG, "广点通没有广告返回 hasExecuteGdtCallback：" + hasExecuteCallback + ",msg:" + adError.getErrorMsg());
                                if (hasExecuteCallback) {
                                    return;
                                }
                                hasExecuteCallback = true;
                                // Empty arguments tell JS that the splash found no ad.
                                funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                            }

                            @Override
                            public void onADPresent() {
                                // The manager is told about the load before the stop check, so it
                                // is counted even when JS is no longer told.
                                manager.onSplashLoaded();
                                if (isStopSplash) {
                                    return;
                                }
                                Logger.debug(TAG, "广点通显示开屏广告 hasExecuteGdtCallback：" + hasExecuteCallback);
                                if (hasExecuteCallback) {
                                    return;
                                }
                                // The flag is set before the JS call, so a later onNoAD for the
                                // same load cannot send a second answer.
                                hasExecuteCallback = true;
                                //显示成功
                                funRegistry.invokeJsFunction(callback, callbackObj(GDT_SPLASH_OK));
                            }

                            @Override
                            public void onADExposure() {
                                Logger.info(TAG, "广点通 onADExposure");
                                if (isStopSplash) {
                                    return;
                                }
                                gdtListener.onAdExposure();
                            }

                            // Ignored in show mode, because presentation, not loading, completes
                            // the request here.
                            @Override
                            public void onADLoaded(long l) {
                            }

                            @Override
                            public void onADClicked() {
                                if (isStopSplash) {
                                    return;
                                }
                                gdtListener.onAdClicked();
                            }

                            @Override
                            public void onADTick(long millisUntilFinished) {
                                if (isStopSplash) {
                                    return;
                                }
                                gdtListener.onAdTick(millisUntilFinished);
                            }
                        });
            }
        });
    }

    /**
     * 开屏
     * 只拉取不展示，拉取到的广告由 onSplashAdShow() 展示
     */
    public void loadOnlyFetchSplash(String adType, final String placeId, Object wurlObj, final int timeout, final Object callback) {
        Logger.debug(TAG, "广点通loadOnlyFetchSplash");
        hasExecuteCallback = false;
        splashFetchTime = System.currentTimeMillis();
        manager.onSplashRequest();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gdtAdContainer == null || gdtSkipContainer == null || activity == null) {
                    return;
                }
                // Only the skip container is passed, so the ad is not shown yet. JS receives the
                // SplashAD and later hands it to onSplashAdShow for display.
                splashAD = TencentSplashManager.getInstance()
                        .fetchSplashOnly(activity, gdtSkipContainer, placeId, timeout, new SplashADListener() {
                            @Override
                            public void onADDismissed() {
                                if (isStopSplash) {
                                    return;
                                }
                                Logger.debug(TAG, "广点通广告消失");
                                gdtListener.onAdDismissed();
                            }

                            @Override
                            public void onNoAD(AdError adError) {
                                manager.onSplashFailed();
                                manager.setSplashError(adError.getErrorMsg());
                                if (isStopSplash) {
                                    return;
                                }
                                Logger.debug(TAG, "广点通没有广告返回 hasExecuteGdtCallback：" + hasExecuteCallback + ",msg:" + adError.getErrorMsg());
                                if (hasExecuteCallback) {
                                    return;
                                }
                                hasExecuteCallback = true;
                                funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                            }

                            @Override
                            public void onADExposure() {
                                Logger.info(TAG, "广点通 onADExposure");
                                if (isStopSplash) {
                                    return;
                                }
                                gdtListener.onAdExposure();
                            }

                            @Override
                            public void onADLoaded(long l) {
                                // In fetch-only mode loading is the success event, and onADPresent
                                // below does nothing.
                                manager.onSplashLoaded();
                                if (isStopSplash) {
                                    return;
                                }
                                Logger.debug(TAG, "广点通显示开屏广告 hasExecuteGdtCallback：" + hasExecuteCallback + " price == " + splashAD.getECPM());
                                if (hasExecuteCallback) {
                                    return;
                                }
                                hasExecuteCallback = true;
                                // JS gets the SplashAD object with its ECPM as a string, so it can
                                // compare price before choosing to show it.
                                funRegistry.invokeJsFunction(callback, callbackObj(splashAD, String.valueOf(splashAD.getECPM())));
                            }

                            @Override
                            public void onADPresent() {
                            }

                            @Override
                            public void onADClicked() {
                                if (isStopSplash) {
                                    return;
                                }
                                gdtListener.onAdClicked();
                            }

                            @Override
                            public void onADTick(long millisUntilFinished) {
                                if (isStopSplash) {
                                    return;
                                }
                                gdtListener.onAdTick(millisUntilFinished);
                            }
                        });
            }
        });
    }

    public void loadBanner(String wurlMac, String placeId, Object wurlObj, int reqTimeout, Object callback, int xxx) {
        Logger.debug(TAG, "gdt 自渲染 " + "placeId:" + placeId);
    }

    /**
     * Along with setting the stop flag, the views and activity are nulled so that a pending
     * UI-thread runnable from either splash load returns without requesting.
     */
    public void stopSplash() {
        Log.e(TAG, "gdt stopSplash ");
        manager.onSplashStopped();
        isStopSplash = true;
        gdtAdContainer = null;
        gdtSkipContainer = null;
        activity = null;
    }

    @Override
    public void onSplashAdShow(Object wurlMac, AdConfig config) {
        // The splash is marked as shown before the type dispatch, even when the value matches
        // neither branch.
        manager.setSplashShown(true);
        // wurlMac is whatever the JS callback received: the GDT_SPLASH_OK string means loadSplash
        // already displayed the ad, while a SplashAD comes from loadOnlyFetchSplash and is shown
        // through showFetchedSplash.
        if (wurlMac instanceof String && GDT_SPLASH_OK.equals(wurlMac)) {
            Logger.debug(TAG, "loadSplash result " + wurlMac);
            gdtListener.onSplashShow(config);

        } else if (wurlMac instanceof SplashAD) {
            Logger.debug(TAG, "loadSplash result  just success ");
            gdtListener.showFetchedSplash((SplashAD) wurlMac,config);
        }

    }

    //模版广告
    private List<NativeExpressADView> mNativeExpressADViewList;

    //自渲染2.0开屏广告
    private NativeUnifiedADData mSplashNativeAd;

    /**
     * Stored by loadSelfRenderAd and read by the preload listener, which lets a preload started
     * earlier answer a caller that arrives while it is in flight.
     */
    private Object mSplashCallback;

    /**
     * 预加载广告（仅限自渲染2.0开屏）-  广点通
     */
    public void preloadSplashNativeAd(final Activity activity, String placeId, int timeout, boolean isSplash) {
        Logger.debug(TAG, "广点通 自渲染2.0广告 placeId == " + placeId);
        // Marking the preload as in flight makes a loadSelfRenderAd issued meanwhile wait for this
        // result instead of starting its own request.
        mPreloadStatus = 1;
        // appContext comes from the base adaptor; only placeId from this method's parameters is
        // passed to the SDK.
        NativeUnifiedAD adManager = new NativeUnifiedAD(appContext, placeId,
                new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> ad) {
                        // If loadSelfRenderAd has already stored a callback, the preloaded result
                        // goes to it at once and a later loadSelfRenderAd makes a new request.
                        // Otherwise the ad is cached for the next loadSelfRenderAd.
                        if (mSplashCallback != null) {
                            // The waiting callback gets the first ad and its ECPM string. Status
                            // returns to 0 and nothing is cached, so the next loadSelfRenderAd
                            // makes a fresh request.
                            funRegistry.invokeJsFunction(mSplashCallback, callbackObj(ad.get(0), String.valueOf(ad.get(0).getECPM())));
                            mPreloadStatus = 0;
                        } else {
                            // Keeps only the first ad for the next loadSelfRenderAd to hand over.
                            mSplashNativeAd = ad.get(0);
                            mPreloadStatus = 2;
                        }
                        Log.e(TAG, "自渲染2.0广告回来了 price == " + ad.get(0).getECPM());
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        // A waiting callback is told there is no ad. Status 3 then makes the next
                        // loadSelfRenderAd request again.
                        if (mSplashCallback != null) {
                            funRegistry.invokeJsFunction(mSplashCallback, EMPTY_ARGS);
                        }
                        mPreloadStatus = 3;
                        Log.e(TAG, "无广告 errorCode == " + error.getErrorCode() + " errorMsg == " + error.getErrorMsg());
                    }
                });
        // The preload always asks for exactly one ad.
        adManager.loadData(1);
    }

    /**
     * 广告加载回调
     */
    public void loadSelfRenderAd(String adType, String placeId, Object wurlObj, int reqTimeout, final Object callback, final int xxx) {
        Logger.debug(TAG, "广点通 自渲染2.0广告 placeId == " + placeId + " loadCount == " + xxx);
        // Stored before the status check so that an in-flight preload can deliver to this caller.
        mSplashCallback = callback;
        // A finished preload (status 2) is handed over once with its ECPM string and no new
        // request is made. While a preload is still in flight (status 1), the preload listener
        // delivers to the callback stored above. Status 0 and 3 fall through to a fresh request.
        if (mPreloadStatus != 0) {
            if (mPreloadStatus == 2) {
                if (mSplashNativeAd != null) {
                    // Example: a preload finished with status 2, so this call answers at once with
                    // the cached ad and its ECPM, and a second call afterwards finds status 0 and
                    // sends a new request.
                    funRegistry.invokeJsFunction(mSplashCallback, callbackObj(mSplashNativeAd, String.valueOf(mSplashNativeAd.getECPM())));
                }
                // The cache is cleared so the same ad is never handed out twice.
                mSplashNativeAd = null;
                mPreloadStatus = 0;
                return;
            }
            // The result will arrive through the preload listener using mSplashCallback.
            if (mPreloadStatus == 1) {
                return;
            }
        }
        // A direct request reports only to the callback of this call, not to mSplashCallback, and
        // it leaves mPreloadStatus unchanged.
        NativeUnifiedAD adManager = new NativeUnifiedAD(appContext, placeId,
                new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> ad) {
                        // When xxx is 1, JS gets a single ad with its ECPM string. Any other value
                        // gets the whole list wrapped as a NativeArray and passed through
                        // Utils.injectToString, without a price.
                        if (xxx == 1) {
                            funRegistry.invokeJsFunction(callback, callbackObj(ad.get(0), String.valueOf(ad.get(0).getECPM())));
                        } else {
                            funRegistry.invokeJsFunction(callback, callbackObj(Utils.injectToString(new NativeArray(ad.toArray()))));
                        }
                        Log.e(TAG, "自渲染2.0广告回来了 " + placeId + " price == " + ad.get(0).getECPM());

                    }

                    @Override
                    public void onNoAD(AdError error) {
                        // No ad is reported with empty arguments, as in the other loaders.
                        funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                        Log.e(TAG, "无广告 errorCode == " + error.getErrorCode() + " errorMsg == " + error.getErrorMsg() + " " + placeId);
                    }
                });
        // xxx is the number of ads requested, and it also chose the callback shape above.
        adManager.loadData(xxx);
    }

    /**
     * 插屏广告 广点通
     */
    public void loadExpressAd(String adType, String placeId, Object wurlObj, int width, int height, int reqTimeout, final Object callback) {
        Logger.debug(TAG, "loadExpress == " + placeId);
        // The interstitial is created on the first call and again whenever placeId changes. Its
        // listener reports to the callback of the latest call. width, height and reqTimeout are
        // not applied here.
        mInterstitialCallback = callback;
        // TextUtils.equals treats two nulls as equal, so a null placeId reuses an existing
        // interstitial built for null.
        if (mInterstitialAD == null || !TextUtils.equals(placeId, mInterstitialPlaceId)) {
            mInterstitialPlaceId = placeId;
            // The listener reads mInterstitialCallback when each event fires rather than capturing
            // this call's callback, which is how a reused instance reports to the latest caller.
            mInterstitialAD = new UnifiedInterstitialAD(nativeActivity, placeId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    Logger.debug(TAG, " onExpressAdReceiver price == " + mInterstitialAD.getECPM());
                    // JS gets the interstitial object and its ECPM as a string.
                    funRegistry.invokeJsFunction(mInterstitialCallback, callbackObj(mInterstitialAD, String.valueOf(mInterstitialAD.getECPM())));
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onNoAD(AdError adError) {
                    Log.e(TAG, "无广告 errorCode == " + adError.getErrorCode() + " errorMsg == " + adError.getErrorMsg());
                    // Empty arguments tell the latest caller that there is no interstitial ad.
                    funRegistry.invokeJsFunction(mInterstitialCallback, EMPTY_ARGS);
                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADExposure() {
                    if (gdtNativeListener != null) {
                        // The interstitial has no view, so null is forwarded in place of one.
                        gdtNativeListener.onAdExposure(adKey, null);
                    }
                }

                @Override
                public void onADClicked() {
                    if (gdtNativeListener != null) {
                        gdtNativeListener.onAdClicked(adKey, null);
                    }
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {
                    if (gdtNativeListener != null) {
                        gdtNativeListener.onAdClosed(adKey, null);
                    }
                }

                @Override
                public void onRenderSuccess() {

                }

                @Override
                public void onRenderFail() {

                }
            });
        }
        // loadAD runs on every call, whether the instance is new or reused.
        mInterstitialAD.loadAD();
    }

    /**
     * 激励视频
     */
    public void loadRewardVideoAd(String currentCode, String cppId, Object wurlObj, int reqTimeout, final Object callback) {
        // Each call replaces mRewardVideoAD. onADLoad passes the instance created by this call,
        // so a later load does not change what this callback receives.
        final RewardVideoAD[] rewardVideoAD = new RewardVideoAD[1];
        // A single-element array lets the anonymous listener record that the load succeeded, since
        // a plain local variable it captures could not be changed.
        final boolean[] loaded = new boolean[1];
        // The array slot is filled only after the constructor returns, so the listener reads the
        // slot at event time to reach the instance created by this call.
        mRewardVideoAD = rewardVideoAD[0] = new RewardVideoAD(nativeActivity, cppId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                //广告加载完成
                loaded[0] = true;
                // The null check covers an onADLoad that fires before the slot has been filled.
                if (rewardVideoAD[0] != null) {
                    funRegistry.invokeJsFunction(callback, callbackObj(rewardVideoAD[0]));
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                //广告显示
            }

            @Override
            public void onADExpose() {
                //广告曝光
                if (gdtNativeListener != null) {
                    // As with interstitials, reward events are forwarded with a null view.
                    gdtNativeListener.onAdExposure(adKey, null);
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                //播放过程中达到奖励条件时回调
            }

            @Override
            public void onADClick() {
                //广告点击
                if (gdtNativeListener != null) {
                    gdtNativeListener.onAdClicked(adKey, null);
                }
            }

            @Override
            public void onVideoComplete() {
                //视频播放完成
                if (gdtNativeListener != null) {
                    gdtNativeListener.onVideoComplete();
                }
            }

            @Override
            public void onADClose() {
                //广告关闭
                if (gdtNativeListener != null) {
                    gdtNativeListener.onAdClosed(adKey, null);
                }
            }

            @Override
            public void onError(AdError adError) {
                //广告加载失败
                // A play error after the load has already been answered is not sent again.
                if (!loaded[0]) {
                    funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                }
            }

        });
        // 开始加载广告
        mRewardVideoAD.loadAD();
    }

    @Override
    public String getProviderId() {
        return "2";
    }
}
