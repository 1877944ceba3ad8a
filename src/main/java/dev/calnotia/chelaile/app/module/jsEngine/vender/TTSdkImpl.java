/*
 * Loads ads from the imported ad SDK for scripts and answers each request by invoking a JavaScript
 * callback through funRegistry: no arguments on failure, a callbackObj-wrapped ad on success.
 * Splash ads can be preloaded before the script asks. The preload methods set mPreloadStatus and
 * either answer the stored mSplashCallback or park the ad in mSplashAd or mSplashNativeAd, which
 * _loadSplash and load() later hand over once. Most loaders first call PangleAdInitializer.init
 * and then fetch its TTAdManager. setTouTiaoParams must supply the activity before _loadSplash and
 * the activity-based video and express loaders run, and stopSplash clears it again.
 */
package dev.calnotia.chelaile.app.module.jsEngine.vender;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import dev.calnotia.androidkit.utils.DeviceUtils;
import dev.calnotia.chelaile.app.ad.listener.TouTiaoAdListener;
import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.app.core.AppConfig;
import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.func.AdManager;
import dev.calnotia.chelaile.app.module.jsEngine.Utils;
import dev.calnotia.chelaile.app.module.jsEngine.jsbridge.FunRegistry;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.lib.ads.PangleAdInitializer;
import dev.calnotia.chelaile.lib.ads.SplashAdLoader2;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.NativeArray;

/**
 *
 * 头条实现
 *
 */
public class TTSdkImpl extends SdkAdaptor {

    /**
     * Receives splash-show events forwarded by onSplashAdShow. Only setTouTiaoParams sets it, so
     * that call must come before a TTSplashAd is shown.
     */
    private TouTiaoAdListener touTiaoListener;

    /**
     * The JS callback of the latest load() or _loadSplash call. The preload listeners answer
     * through it when it is set and park the ad while it is null, so the order of preload and
     * request decides which path the ad takes.
     */
    private Object mSplashCallback;
    /**
     * Splash ad parked by preloadSplashAd when no callback was waiting. _loadSplash hands it over
     * once and then sets it back to null.
     */
    private TTSplashAd mSplashAd;
    /**
     * Feed ad parked by preloadSplashNativeAd when no callback was waiting. load() consumes it
     * once.
     */
    private TTFeedAd mSplashNativeAd;
    /**
     * Set by setTouTiaoParams and cleared by stopSplash. _loadSplash posts to its UI thread, and
     * the reward, express and full-screen loaders build their ad native object from it.
     */
    private Activity activity;

    /**
     * Written by both preload methods and by load() when it drops a used-up status 2 back to 0.
     * Both preloads share it, so whichever preload finishes last decides its value.
     */
    private int mPreloadStatus = 0; //免预装状态：0 默认, 1 加载中, 2 加载成功, 3, 加载失败
    /**
     * Set by stopSplash. The _loadSplash listeners check it and then skip the JS callback,
     * although manager is still told about the result.
     */
    private boolean isStopSplash;
    /**
     * Set on the first answer from a _loadSplash listener so the JS callback fires at most once.
     * Nothing in this class sets it back to false, so it covers every _loadSplash request on this
     * instance.
     */
    private boolean hasExecuteCallback;
    private final static String TAG = TTSdkImpl.class.getName() + "Console";
    /**
     * Accepted express-view width for loadMuban, which passes it with a height of 0. It stays 0
     * until setMubanParams is called.
     */
    private int mubanWidth;


    /**
     * Returns this so the call can be chained with setMubanParams.
     */
    public TTSdkImpl setTouTiaoParams(Activity activity, TouTiaoAdListener listener) {
        this.touTiaoListener = listener;
        this.activity = activity;
        return this;
    }

    public TTSdkImpl setMubanParams(int adWidth) {
        this.mubanWidth = adWidth;
        return this;
    }


    public TTSdkImpl(FunRegistry registry) {
        super(registry);
    }

    /**
     * Stores callback as mSplashCallback before checking the status. If a preload is still in
     * flight (status 1, which reaches default and does nothing here), its listener answers this
     * request when it completes.
     */
    public void load(String jsSign, String placeId, Object itemContainer, int x, final Object callback, final int adCount) {
        Log.e(TAG, "load TTFeedAd 头条" + placeId);
        mSplashCallback = callback;
        switch (mPreloadStatus) {
            case 0:
                // Status 0 makes a fresh request. If the ad manager is missing, the method returns
                // and the callback is never invoked.
                TTAdManager ttAdManager = PangleAdInitializer.getAdManager();
                if (ttAdManager == null)
                    return;
                ttAdManager.createAdNative(appContext).loadFeedAd(new AdSlot.Builder()
                        .setCodeId(placeId).setSupportDeepLink(true).setAdCount(adCount).setImageAcceptedSize(480, 320).build(), new TTAdNative.FeedAdListener() {

                    // These listeners answer the callback of this call, not mSplashCallback, so a
                    // later load() that replaces the stored callback does not redirect them.
                    @Override
                    public void onError(int i, String s) {
                        Logger.debug(TAG, "TT has no ad" + s);
                        funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> list) {
                        Logger.debug(TAG, "TT has ad " + " list size == " + list.size());
                        // With adCount 1 the script gets the first ad alone. Any other count sends
                        // three arguments: the raw ads, their AdEntity summaries, each as a
                        // NativeArray passed through Utils.injectToString, and null. With two
                        // non-null ads returned, both arrays hold two entries.
                        if (adCount == 1) {
                            funRegistry.invokeJsFunction(callback, callbackObj(list.get(0)));
                        } else {
                            funRegistry.invokeJsFunction(callback, callbackObj(Utils.injectToString(new NativeArray(list.toArray())),
                                    Utils.injectToString(new NativeArray((transformToAdEntity(list)).toArray())),
                                    null));
                        }
                    }
                });
                break;
            // The parked ad is handed over once and then cleared; a later load() call makes a new
            // request. Because load() shares mPreloadStatus with the native splash preload,
            // loadBanner also lands here.
            case 2:
                if (mSplashNativeAd != null) {
                    Logger.debug(TAG, " load 方法 这边的预加载广告回调过去了 ");
                    funRegistry.invokeJsFunction(mSplashCallback, callbackObj(mSplashNativeAd));
                    mSplashNativeAd = null;
                    break;
                }
                // The parked ad is already used, or the splash preload parked mSplashAd instead.
                // Setting the status to 0 first makes the recursive call take the case-0 path and
                // request anew.
                mPreloadStatus = 0;
                load(jsSign, placeId, itemContainer, x, callback, adCount);
                break;
            // A failed preload answers with no arguments and makes no new request. The status
            // stays 3, so every later load() call gets the same empty answer at once.
            case 3:
                funRegistry.invokeJsFunction(mSplashCallback, EMPTY_ARGS);
                break;
            // Status 1: a preload is running and will answer mSplashCallback when it ends.
            default:
                break;
        }
    }

    /**
     * Builds one AdEntity per non-null feed ad, keeping the order. A null list gives an empty
     * list. Because null entries are skipped, positions match the raw list only while it holds no
     * nulls. For example, the list [ad with image, null, ad without images] gives two entities,
     * and only the first has an image URL.
     */
    private List<AdEntity> transformToAdEntity(List<TTFeedAd> feedList) {
        ArrayList<AdEntity> adList = new ArrayList<>();
        if (feedList != null) {
            for (TTFeedAd ttFeedAd : feedList) {
                if (ttFeedAd == null)
                    continue;
                AdEntity ad = new AdEntity();
                ad.setTitle(ttFeedAd.getTitle());
                ad.setDesc(ttFeedAd.getDescription());
                // The entity is added before the image check, so ads without images still appear,
                // only without an image URL.
                adList.add(ad);

                if (ttFeedAd.getImageList() == null || ttFeedAd.getImageList().isEmpty()) {
                    continue;
                }

                // Only the first image is used, and only when isValid() holds.
                TTImage image = ttFeedAd.getImageList().get(0);
                if (image != null && image.isValid()) {
                    ad.setImageUrl(image.getImageUrl());
                }
            }
        }

        return adList;
    }

    /**
     * Preloads one feed ad for a native splash. The status goes to 1 before the work is posted to
     * the UI thread, so a load() call that arrives before the runnable runs already sees 1 and
     * waits.
     */
    public void preloadSplashNativeAd(final Activity activity, final String placeId, final int timeOut, final boolean immBack) {
        Logger.debug(TAG, "start  preload native splashAd and placeId == " + placeId + " " + (System.currentTimeMillis() - MainApplication.launchTimeMillis));
        if (activity == null)
            return;
        mPreloadStatus = 1;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.w(TAG, "头条" + placeId);
                TTAdManager ttAdManager = PangleAdInitializer.getAdManager();
                // Without an ad manager the runnable returns and the status stays at 1.
                if (ttAdManager == null)
                    return;

                ttAdManager.createAdNative(appContext).loadFeedAd(new AdSlot.Builder()
                        .setCodeId(placeId).setSupportDeepLink(true).setAdCount(1).setImageAcceptedSize(480, 320).build(), new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // Failure is reported to AdManager first. A waiting callback is then
                        // answered with no arguments, and status 3 makes later load() calls reply
                        // empty at once.
                        AdManager.getInstance().onSplashFailed();
                        AdManager.getInstance().setSplashError(message);
                        Logger.debug(TAG, "111头条开屏加载失败 " + message);
                        if (mSplashCallback != null)
                            funRegistry.invokeJsFunction(mSplashCallback, EMPTY_ARGS);
                        mPreloadStatus = 3;
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ads) {
                        AdManager.getInstance().onSplashLoaded();
                        Logger.debug(TAG, "111toutiao onFeedAdLoad" + (System.currentTimeMillis() - MainApplication.launchTimeMillis));
                        // With a callback waiting, the ad goes straight to it and is not kept, so
                        // a later load() finds mSplashNativeAd null and requests again. Otherwise
                        // the ad is parked. Either way the status becomes 2.
                        if (mSplashCallback != null) {
                            funRegistry.invokeJsFunction(mSplashCallback, callbackObj(ads.get(0)));
                        } else {
                            mSplashNativeAd = ads.get(0);
                        }
                        mPreloadStatus = 2;
                    }
                });
            }
        });
    }

    /**
     * Preloads a full splash through SplashAdLoader2 using the same status steps as
     * preloadSplashNativeAd, but parks its ad in mSplashAd for _loadSplash.
     */
    public void preloadSplashAd(final Activity activity, final String placeId, final int timeOut, final boolean immBack) {
        Logger.debug(TAG, "start  preload splashAd and placeId == " + placeId + " " + (System.currentTimeMillis() - MainApplication.launchTimeMillis));
        if (activity == null)
            return;
        mPreloadStatus = 1;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    // An init failure is only printed, and the code below still runs.
                    PangleAdInitializer.init(activity, DeviceUtils.getAppName(activity), AppConfig.debug, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An empty place id stops after init and leaves the status at 1.
                if (TextUtils.isEmpty(placeId))
                    return;

                Logger.debug(TAG, " invoke toutiao spladhAd " + (System.currentTimeMillis() - MainApplication.launchTimeMillis));
                Logger.debug(TAG, " invoke toutiao spladhAd " + TTSdkImpl.this.hashCode());

                // A timeOut of 0 or less falls back to 2000. For example, 0 becomes 2000 and 1500
                // stays 1500.
                SplashAdLoader2.getInstance().loadSplashAd(activity, placeId, timeOut > 0 ? timeOut : 2000, immBack,
                        new TTAdNative.SplashAdListener() {
                            @Override
                            public void onError(int code, String message) {
                                AdManager.getInstance().onSplashFailed();
                                AdManager.getInstance().setSplashError(message);
                                Logger.debug(TAG, "111头条开屏加载失败 " + message);
                                if (mSplashCallback != null)
                                    funRegistry.invokeJsFunction(mSplashCallback, EMPTY_ARGS);
                                mPreloadStatus = 3;
                            }

                            @Override
                            public void onTimeout() {
                                AdManager.getInstance().onSplashFailed();
                                AdManager.getInstance().setSplashError("获取头条广告超时");
                                Logger.debug(TAG, "111头条开屏加载超时");
                                if (mSplashCallback != null)
                                    funRegistry.invokeJsFunction(mSplashCallback, EMPTY_ARGS);
                                mPreloadStatus = 3;
                            }

                            @Override
                            public void onSplashAdLoad(TTSplashAd ad) {
                                AdManager.getInstance().onSplashLoaded();
                                Logger.debug(TAG, "111toutiao onSplashAdLoad" + (System.currentTimeMillis() - MainApplication.launchTimeMillis));
                                // Same hand-off as the native preload: answer a waiting callback
                                // or park the ad for _loadSplash, then set status 2.
                                if (mSplashCallback != null) {
                                    funRegistry.invokeJsFunction(mSplashCallback, callbackObj(ad));
                                } else {
                                    mSplashAd = ad;
                                }
                                mPreloadStatus = 2;
                            }
                        });
            }
        });
    }

    @Override
    public void onSplashAdShow(Object ad, AdConfig config) {
        manager.setSplashShown(true);
        if (ad instanceof TTSplashAd) {
            Logger.debug(TAG, "loadSplash result toutiao " + ad);
            touTiaoListener.onSplashAdShow((TTSplashAd) ad, config);
        }

    }

    /**
     * loadSplash and loadFullSplash differ only in the immBack flag given to the splash loader:
     * false here and true in loadFullSplash.
     */
    public void loadSplash(String jsSign, String placeId, Object itemContainer, int tolerateTime, final Object callback) {
        _loadSplash(jsSign, placeId, itemContainer, tolerateTime, callback, false);
    }

    public void loadFullSplash(String jsSign, String placeId, Object itemContainer, int tolerateTime, final Object callback) {
        _loadSplash(jsSign, placeId, itemContainer, tolerateTime, callback, true);
    }

    /**
     * Answers a splash request with a parked preload when there is one. Otherwise it requests a
     * new splash ad on the activity's UI thread, answering the JS callback at most once and not at
     * all after stopSplash.
     */
    private void _loadSplash(String jsSign, final String placeId, Object itemContainer, final int timeout, final Object callback, final boolean immBack) {
        Logger.debug(TAG, " loadSplash " + placeId);
        Logger.debug(TAG, "头条 loadSplash " + timeout + " time == " + (System.currentTimeMillis() - MainApplication.launchTimeMillis));
        // Stored before the status check so that a preload still in flight answers this callback.
        mSplashCallback = callback;
        // Status 2 hands over the parked splash ad once; once it is gone a new request is made.
        // While the preload is in flight (status 1) it answers the callback stored above. Status 3
        // falls through to a fresh request.
        if (mPreloadStatus != 0) {
            if (mPreloadStatus == 2) {
                if (mSplashAd != null) {
                    Logger.debug(TAG, " loadSplash 这边的预加载回调过去了 ");
                    funRegistry.invokeJsFunction(mSplashCallback, callbackObj(mSplashAd));
                    mSplashAd = null;
                    return;
                }
            }
            if (mPreloadStatus == 1) {
                return;
            }

        }

        Logger.debug(TAG, "real loadSplash ");

        // This needs the activity from setTouTiaoParams. After stopSplash the field is null until
        // setTouTiaoParams runs again.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    PangleAdInitializer.init(activity, DeviceUtils.getAppName(activity), AppConfig.debug, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Recorded after init, so the time marks the start of the request itself, not of
                // SDK setup.
                splashFetchTime = System.currentTimeMillis();

                manager.onSplashRequest();

                if (activity == null)
                    return;

                if (TextUtils.isEmpty(placeId))
                    return;

                // Same 2000 fallback as the preload. The listeners below answer the callback
                // parameter of this call, not the shared mSplashCallback.
                SplashAdLoader2.getInstance().loadSplashAd(activity, placeId, timeout > 0 ? timeout : 2000, immBack,
                        new TTAdNative.SplashAdListener() {
                            @Override
                            public void onError(int code, String message) {
                                // manager is updated before the stop and once-only checks, so its
                                // state reflects every result, including ones the script never
                                // sees.
                                manager.onSplashFailed();
                                manager.setSplashError(message);
                                Logger.debug(TAG, "头条开屏加载失败 " + message);
                                if (isStopSplash)
                                    return;
                                if (hasExecuteCallback)
                                    return;
                                hasExecuteCallback = true;
                                funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                            }

                            @Override
                            public void onTimeout() {
                                manager.onSplashFailed();
                                manager.setSplashError("获取头条广告超时");
                                Logger.debug(TAG, "头条开屏加载超时");
                                if (isStopSplash)
                                    return;
                                if (hasExecuteCallback)
                                    return;
                                hasExecuteCallback = true;
                                funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                            }

                            @Override
                            public void onSplashAdLoad(TTSplashAd ad) {
                                // The loaded state is reported before the stop check, so manager
                                // records the load even after stopSplash.
                                manager.onSplashLoaded();
                                if (isStopSplash) {
                                    return;
                                }
                                Logger.debug(TAG, "toutiao onSplashAdLoad" + (System.currentTimeMillis() - MainApplication.launchTimeMillis));
                                if (hasExecuteCallback)
                                    return;
                                // The flag is set before the JS call, so the first of error,
                                // timeout or load wins.
                                hasExecuteCallback = true;
                                funRegistry.invokeJsFunction(callback, callbackObj(ad));
                            }
                        });
            }
        });
    }

    @Override
    public String getProviderId() {
        return "7";
    }

    /**
     * Initializes the SDK with the application context, then delegates to load(). tolerateTime
     * becomes load()'s x and loadCount its ad count, so 1 yields a single ad and larger counts
     * yield the array form.
     */
    public void loadBanner(String jsSign, String placeId, Object itemContainer, int tolerateTime, final Object callback, int loadCount) {
        Logger.debug(this, "loadCount === " + loadCount);
        try {
            PangleAdInitializer.init(appContext, DeviceUtils.getAppName(appContext), AppConfig.debug, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        load(jsSign, placeId, itemContainer, tolerateTime, callback, loadCount);
    }

    /**
     * Requests one native express ad sized mubanWidth by 0 and answers with the first ad. An error
     * or an empty or null list gives no arguments. It uses appContext, so it does not need
     * activity.
     */
    public void loadMuban(String jsSign, String placeId, Object itemContainer, int x, final Object callback, int x2) {
        Logger.debug(TAG, "头条 loadMuban" + placeId + " adStyle == " + x2);
        try {
            PangleAdInitializer.init(appContext, DeviceUtils.getAppName(appContext), AppConfig.debug, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without an ad manager the method returns and the callback is never invoked. The reward,
        // express and full-screen loaders below do the same.
        TTAdManager ttAdManager = PangleAdInitializer.getAdManager();
        if (ttAdManager == null)
            return;

        ttAdManager.createAdNative(appContext).loadNativeExpressAd(new AdSlot.Builder()
                .setCodeId(placeId).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(mubanWidth, 0).setImageAcceptedSize(480, 320).build(), new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int i, String s) {
                Log.w(TAG, "load muban error : " + i + ", " + s);
                funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                    return;
                }

                funRegistry.invokeJsFunction(callback, callbackObj(ads.get(0)));
            }
        });

    }

    /**
     * manager is told first, then SplashAdLoader2.clear() runs, then isStopSplash stops any
     * _loadSplash listener that still fires from reaching the script, and the activity is dropped.
     */
    public void stopSplash() {
        Log.e(TAG, "toutiao stopSplash ");
        manager.onSplashStopped();
        SplashAdLoader2.getInstance().clear();
        this.isStopSplash = true;
        this.activity = null;
    }

    /**
     * Loads one reward video with an accepted image size of 1080 by 1920 and orientation 1, built
     * from activity. The script is answered on load, not on caching, because both cache callbacks
     * are empty.
     */
    public void loadRewardVideoAd(String jsSign, String placeId, Object itemContainer, int x, final Object callback) {
        Logger.debug(this, "loadRewardVideoAd");
        try {
            PangleAdInitializer.init(appContext, DeviceUtils.getAppName(appContext), AppConfig.debug, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TTAdManager ttAdManager = PangleAdInitializer.getAdManager();
        if (ttAdManager == null)
            return;

        ttAdManager.createAdNative(activity).loadRewardVideoAd(new AdSlot.Builder()
                        .setCodeId(placeId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setOrientation(1).build(),
                new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.w(TAG, "load rewardVideo error : " + code + ", " + message);
                        funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        funRegistry.invokeJsFunction(callback, callbackObj(ad));
                    }

                    @Override
                    public void onRewardVideoCached() {

                    }

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

                    }
                });
    }

    /**
     * Loads one interaction express ad sized w by h, built from activity. An error and an empty or
     * null list both answer with no arguments. Otherwise the first ad is passed on.
     */
    public void loadExpressAd(String jsSign, String placeId, Object itemContainer, int x, int w, int h, final Object callback) {
        Logger.debug(TAG, "loadExpressAd == " + placeId);

        try {
            PangleAdInitializer.init(appContext, DeviceUtils.getAppName(appContext), AppConfig.debug, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TTAdManager ttAdManager = PangleAdInitializer.getAdManager();
        if (ttAdManager == null)
            return;
        ttAdManager.createAdNative(activity).loadInteractionExpressAd(new AdSlot.Builder()
                .setCodeId(placeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(w, h)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.debug(TAG, "code == " + code + " message ==  " + message);
                funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                    return;
                }
                Logger.debug(TAG, "onNativeExpressAdLoad ");
                funRegistry.invokeJsFunction(callback, callbackObj(ads.get(0)));
            }
        });
    }

    /**
     * Full-screen video with no express size. Errors give no arguments, and the ad is passed on at
     * load time because the cache callbacks do nothing.
     */
    public void loadFullScreenVideoAd(String jsSign, String placeId, Object itemContainer, int x, final Object callback) {
        Logger.debug(this, "loadFullScreenVideoAd");

        try {
            PangleAdInitializer.init(appContext, DeviceUtils.getAppName(appContext), AppConfig.debug, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TTAdManager ttAdManager = PangleAdInitializer.getAdManager();
        if (ttAdManager == null)
            return;
        ttAdManager.createAdNative(activity).loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId(placeId)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                funRegistry.invokeJsFunction(callback, callbackObj(ad));
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    /**
     * Same as the overload above, except it sets an accepted express view size of w by h and logs
     * the place id and size on each event.
     */
    public void loadFullScreenVideoAd(String jsSign, String placeId, Object itemContainer, int x, int w, int h, final Object callback) {
        Logger.debug(this, "loadFullScreenVideoAd" + placeId + " width == " + w + " height ==  " + h);

        try {
            PangleAdInitializer.init(appContext, DeviceUtils.getAppName(appContext), AppConfig.debug, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TTAdManager ttAdManager = PangleAdInitializer.getAdManager();
        if (ttAdManager == null)
            return;
        ttAdManager.createAdNative(activity)
                .loadFullScreenVideoAd(new AdSlot.Builder()
                        .setCodeId(placeId)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(w, h)
                        .setOrientation(1)
                        .build(), new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Logger.debug(this, "loadFullScreenVideoAd onError" + placeId + " code == " + code + " message ==  " + message);
                        funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        Logger.debug(this, "onFullScreenVideoAdLoad" + placeId);
                        funRegistry.invokeJsFunction(callback, callbackObj(ad));
                    }

                    @Override
                    public void onFullScreenVideoCached() {

                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                    }
                });
    }
}
