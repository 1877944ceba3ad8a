/*
 * Installs Java-backed globals into a Rhino scope so ad scripts can use timers, load further
 * scripts, create ad SDK wrappers, keep local storage and make HTTP calls. doBinds puts the base
 * set into jsScope. setAdParams later rebinds newInstance to a loader that carries the layout and,
 * when asked, the SDK instances that doPreload started from the stored preload list. Timeouts and
 * intervals are scheduled on a small thread pool, but each firing is posted to the main looper, so
 * script callbacks run on the main thread. destroy stops the pool and drops the Android context.
 */
package dev.calnotia.chelaile.app.module.jsEngine.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import dev.calnotia.chelaile.app.ad.AdLayout;
import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.ad.PreLoadSdkData;
import dev.calnotia.chelaile.app.module.ad.PreLoadSdkEntity;
import dev.calnotia.chelaile.app.module.func.AdManager;
import dev.calnotia.chelaile.app.module.jsEngine.MyStorage;
import dev.calnotia.chelaile.app.module.jsEngine.Utils;
import dev.calnotia.chelaile.app.module.jsEngine.vender.BaiduSdkImpl;
import dev.calnotia.chelaile.app.module.jsEngine.vender.GMSdkImpl;
import dev.calnotia.chelaile.app.module.jsEngine.vender.GdtSdkImpl;
import dev.calnotia.chelaile.app.module.jsEngine.vender.HuaWeiSdkImpl;
import dev.calnotia.chelaile.app.module.jsEngine.vender.KSSdkImpl;
import dev.calnotia.chelaile.app.module.jsEngine.vender.TTSdkImpl;
import dev.calnotia.chelaile.app.module.jsEngine.vender.XiaoMiSdkImpl;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.kpi.anchor.ErrorReporter;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class FunRegistry extends JsBridge {

    /**
     * Base for every script URL built by Require; a slash is added only when the base lacks a
     * trailing one. It is public, static and mutable, so changing it affects every Require
     * instance.
     */
    public static String jsBase = "https://js.example/adpub/js/android/js/";

    static final String TAG = FunRegistry.class.getName() + "Console";

    private Context androidContext;
    /**
     * The pool threads never run script code; they only post to mainHandler, so two threads are
     * enough. After destroy calls shutdownNow, the pool rejects new work, so setTimeout and
     * setInterval must not be called after destroy.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * incrementAndGet starting from 0 makes the first timeout id 1. Timeout and interval ids come
     * from separate counters, so the same number can name one of each.
     */
    private AtomicInteger idxTimeout = new AtomicInteger(0);
    /**
     * Holds only timeouts that are still pending. An entry leaves when its callback runs, when
     * clearTimeout removes it, or through the isDone check in setTimeout.
     */
    private Map<Integer, ScheduledFuture<?>> futureTimeouts = new ConcurrentHashMap<>();

    private AtomicInteger idxInterval = new AtomicInteger(0);
    /**
     * Interval entries stay until clearInterval removes them, because a fixed-rate task never
     * completes on its own.
     */
    private Map<Integer, ScheduledFuture<?>> futureIntervals = new ConcurrentHashMap<>();

    /**
     * Caller-supplied query parameters. They are merged with the local fixed parameters into the
     * query string of splash and download-on-request script URLs.
     */
    private OptionalParam mParam;

    /**
     * Instances created by doPreload and passed to the loader in setAdParams. doPreload never
     * resets them, so a type missing from the current preload list keeps its instance from an
     * earlier call, or stays null.
     */
    private GdtSdkImpl mGdtPreload;
    private KSSdkImpl mKsPreload;
    private BaiduSdkImpl mBDPreload;
    private GMSdkImpl mGMPreload;
    private TTSdkImpl mTTPreload;

    /**
     * Replaces the newInstance global bound by doBinds, so it must run after doBinds. An Activity
     * and preloaded SDKs are attached only when the context is an Activity. With a plain Context,
     * the loader gets the layout but a null activity.
     */
    public void setAdParams(AdLayout adLayoutInfo, boolean isPreload) {
        SdkLoader sdkLoader = new SdkLoader(this).setAdConfig(adLayoutInfo);
        if (androidContext instanceof Activity) {
            sdkLoader.setActivity((Activity) androidContext);
            if (isPreload) {
                // Runs first so the setters below receive the instances this call created rather
                // than older ones.
                doPreload();
                sdkLoader.setTtSdk(mTTPreload);
                sdkLoader.setGdtSdk(mGdtPreload);
                sdkLoader.setKsSdk(mKsPreload);
                sdkLoader.setBaiduSdk(mBDPreload);
                sdkLoader.setGmSdk(mGMPreload);
            }
        }
        bind("newInstance", sdkLoader);
    }

    public Context getAndroid() {
        return this.androidContext;
    }

    public void setAndroid(Context context) {
        this.androidContext = context;
    }

    public FunRegistry(Context androidContext, org.mozilla.javascript.Context jsContext, ScriptableObject jsScope) {
        super(jsContext, jsScope);
        this.androidContext = androidContext;

    }

    public void setParam(OptionalParam param) {
        this.mParam = param;
    }

    /**
     * Returns the new id right away. The delay counts on a pool thread, and the callback then runs
     * later on the main thread with no arguments.
     */
    public Integer setTimeout(final Object callback, int time) {
        final Integer id = idxTimeout.incrementAndGet();
        ScheduledFuture<?> future = scheduler.schedule(onMainThread(new Runnable() {
            public void run() {
                try {
                    // A Throwable escaping here would propagate from a Runnable posted to the main
                    // looper, so every failure is caught and only printed.
                    Utils.invokeJsMethodSmartly(callback, jsContext, jsScope, null);
                } catch (Throwable e) {
                    e.printStackTrace(System.out);
                } finally {
                    // The id is removed whether the callback succeeds or fails, so a later
                    // clearTimeout with the same id finds nothing and does nothing.
                    futureTimeouts.remove(id);
                }
            }
        }), time, TimeUnit.MILLISECONDS);
        futureTimeouts.put(id, future);
        // The scheduled task is done as soon as it has posted the callback. With a short delay
        // that can happen before put, and this removal keeps a finished entry out of the map.
        if (future.isDone()) {
            futureTimeouts.remove(id);
        }
        return id;
    }

    public Integer clearTimeout(Integer id) {
        // Cancelling only stops a timeout whose delay has not yet elapsed. Once the callback has
        // been posted to the main thread, it still runs.
        ScheduledFuture<?> future = futureTimeouts.remove(id);
        if (future != null) {
            future.cancel(true);
        }

        return id;
    }

    /**
     * The first call comes after `time` ms and then every `time` ms. For example, 500 posts at
     * about 500, 1000 and 1500 ms. ScheduledExecutorService rejects a period of zero or less with
     * IllegalArgumentException. Because each firing only posts, a busy main thread lets several
     * callbacks queue up rather than skipping any.
     */
    public Integer setInterval(final Object callback, int time) {
        final int id = idxInterval.incrementAndGet();
        ScheduledFuture<?> future = scheduler.scheduleAtFixedRate(onMainThread(new Runnable() {
            public void run() {
                try {
                    Utils.invokeJsMethodSmartly(callback, jsContext, jsScope, null);
                } catch (Throwable e) {
                    e.printStackTrace(System.err);
                }
            }
        }), time, time, TimeUnit.MILLISECONDS);
        futureIntervals.put(id, future);
        return id;
    }

    /** A timer's callback runs on the main thread, where the SDK and Http callbacks call into the script too. */
    private Runnable onMainThread(final Runnable callback) {
        return new Runnable() {
            public void run() {
                mainHandler.post(callback);
            }
        };
    }

    public Integer clearInterval(Integer id) {
        // Unknown or already-cleared ids are ignored. Callbacks already posted to the main handler
        // still run after the cancel.
        ScheduledFuture<?> future = futureIntervals.remove(id);
        if (future != null) {
            future.cancel(true);
        }

        return id;
    }

    /**
     * Starts a preload for each stored entity, using the numeric adType to pick the wrapper and
     * call. Only an Activity context qualifies, so after destroy this does nothing. Types 1 and 2
     * share mTTPreload, so with entities of both types only the later one stays referenced. Types
     * 6 and 7 reuse one mGMPreload, even across calls. Types outside 1 to 7 are skipped.
     */
    public void doPreload() {
        if (androidContext instanceof Activity) {
            AppPreferences pref = AppPreferences.getInstance(androidContext);
            PreLoadSdkData preLoadSdkData = pref.getPreLoadSdkData();
            if (preLoadSdkData != null && preLoadSdkData.hasEntities()) {
                List<PreLoadSdkEntity> entities = preLoadSdkData.getEntities();
                for (PreLoadSdkEntity entity : entities) {
                    int adType = entity.getAdType();
                    switch (adType) {
                        case 1:
                            mTTPreload = new TTSdkImpl(this);
                            mTTPreload.preloadSplashAd((Activity) androidContext, entity.getPlacementId(), entity.getTimeout(),
                                    entity.isFullScreen());
                            break;
                        case 2:
                            mTTPreload = new TTSdkImpl(this);
                            mTTPreload.preloadSplashNativeAd((Activity) androidContext, entity.getPlacementId(), entity.getTimeout(),
                                    entity.isFullScreen());
                            break;
                        case 3:
                            mGdtPreload = new GdtSdkImpl(this);
                            mGdtPreload.preloadSplashNativeAd((Activity) androidContext, entity.getPlacementId(), entity.getTimeout(),
                                    entity.isFullScreen());
                            break;
                        case 4:
                            mKsPreload = new KSSdkImpl(this);
                            mKsPreload.preloadSplashNativeAd((Activity) androidContext, entity.getPlacementId(), entity.getTimeout(), entity.isFullScreen());
                            break;
                        case 5:
                            mBDPreload = new BaiduSdkImpl(this);
                            mBDPreload.preloadSplashNativeAd((Activity) androidContext, entity.getPlacementId(), entity.getTimeout(), entity.isFullScreen());
                            break;
                        case 6:
                            if (mGMPreload == null) {
                                mGMPreload = new GMSdkImpl(this);
                            }
                            mGMPreload.preloadSplash((Activity) androidContext, entity.getPlacementId(), entity.getTimeout());
                            break;
                        case 7:
                            if (mGMPreload == null) {
                                mGMPreload = new GMSdkImpl(this);
                            }
                            mGMPreload.preloadBanner((Activity) androidContext, entity.getPlacementId(), entity.getTimeout());
                            break;
                    }
                }
            }
        }
    }

    /**
     * Builds the base globals. The http flag becomes Require's forceHttp. This binds an
     * unconfigured newInstance, so calling it after setAdParams would discard the configured
     * loader. Both storages are built from androidContext as it is now, so it must not be null
     * yet.
     */
    public void doBinds(boolean http) {
        bind("setTimeout", new SetTimeoutFunction(this));
        bind("clearTimeout", new ClearTimeoutFunction(this));
        bind("setInterval", new SetIntervalFunction(this));
        bind("clearInterval", new ClearIntervalFunction(this));
        bind("require", new Require(this, http));
        bind("newInstance", new SdkLoader(this));
        bind("LocalStorage", new MyStorage(androidContext, "h5-storage"));
        bind("Http", new Http(jsContext, jsScope, androidContext));
    }

    private void bind(String name, Object value) {
        // putProperty overwrites any existing property of the same name, so rebinding a name
        // replaces the earlier value.
        ScriptableObject.putProperty(jsScope, name, value);
    }

    /**
     * Calls a script function from any thread. It uses the Context already entered on the calling
     * thread, or creates one when there is none. The generic result is an unchecked cast, so a
     * wrong T fails in the caller. Any exception, including a non-Function argument, returns null,
     * which callers cannot tell apart from a null result.
     */
    public <T> T invokeJsFunction(Object fun, Object... params) {
        try {
            org.mozilla.javascript.Context threadJsCtx = org.mozilla.javascript.Context.getCurrentContext();
            if (threadJsCtx == null) {
                Log.w(TAG, "No Context for current thread. Init a new one.");
                threadJsCtx = new com.c.a.f(androidContext.getApplicationContext()).a();
                // Level -1 puts Rhino in interpreted mode, which needs no generated bytecode.
                threadJsCtx.setOptimizationLevel(-1);
            }
            Function function = (Function) fun;
            Scriptable scope = function.getParentScope();
            if (null == scope) {
                // A function without its own parent scope is run against the bridge's global
                // scope.
                scope = jsScope;
            }
            // The call runs in this thread's Context: the script thread may be inside jsContext now.
            return (T) function.call(threadJsCtx, scope, null, params);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public void destroy() {
        // shutdownNow cancels all pending timeouts and intervals at once and interrupts the pool
        // threads. Callbacks already posted to mainHandler are not affected.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        androidContext = null;
    }

    /**
     * Backs the script's require(name, download, forcache). It appends ".do" to name and picks a
     * loading path. Splash scripts always go through cacheableJs. Others use adJs when download is
     * true and cacheableJs otherwise. It then evaluates the text with Utils.invokeJsAsRequire and
     * returns the result, or returns null when loading or evaluation fails.
     */
    public static class Require extends BridgeFunction {

        private FunRegistry registry;
        private boolean forceHttp;
        /**
         * Static, so only the first script error in the whole process is reported, across every
         * Require instance.
         */
        private static boolean JS_ERROR_REPORT;

        /**
         * Set only by the two-argument constructor, which doBinds uses. The one-argument
         * constructor leaves it null.
         */
        private MyStorage storage;

        public Require(FunRegistry registry) {
            this.registry = registry;
        }

        public Require(FunRegistry registry, boolean http) {
            this.registry = registry;
            this.forceHttp = http;
            this.storage = new MyStorage(registry.getAndroid(), "cache/jsengine");
        }


        /**
         * Worked example: require("x", true) loads x.do through adJs, while require("x") loads it
         * through cacheableJs and may read the cached copy. A missing first argument makes args[0]
         * throw, so the call returns null.
         */
        @Override
        public Object call(org.mozilla.javascript.Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            String fileName;
            try {
                fileName = args[0] + ".do";
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            Log.w(TAG, "require resource " + fileName + " " + (System.currentTimeMillis() - MainApplication.launchTimeMillis));
            boolean needDownload;
            try {
                // Boolean.valueOf accepts only the text "true" in any case. A script true or
                // "TRUE" gives true, but 1 becomes "1" and gives false.
                needDownload = args.length > 1 && Boolean.valueOf(String.valueOf(args[1]));
            } catch (Exception e) {
                e.printStackTrace();
                needDownload = false;
            }

            boolean forcache = false;

            try {
                forcache = args.length > 2 && Boolean.valueOf(String.valueOf(args[2]));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String script;
            if (fileName.contains("splashAd")) {
                AdManager.getInstance().onSplashJsLoadStart();
                // needDownload does not change how a splash script is fetched; it only matters for
                // the evaluation check below.
                script = cacheableJs(fileName, forcache);
                AdManager.getInstance().onSplashJsLoadEnd();
            } else {
                script = needDownload?adJs(fileName):cacheableJs(fileName, forcache);
            }
            if (script == null || "".equals(script)) {
                Log.e(TAG, "resource not found:" + fileName);
                return null;
            } else {
                if (fileName.contains("splashAd")) {
                    // require(name, false, true) on a splash script downloads it with forcache=1
                    // and stores it, but returns null without evaluating it.
                    if(!forcache || needDownload){
                        try {
                            return Utils.invokeJsAsRequire(registry.jsContext, registry.jsScope, script);
                        } catch (Exception e) {
                            if (!JS_ERROR_REPORT) {
                                ErrorReporter.reportJsError(e.getMessage(), fileName);
                                JS_ERROR_REPORT = true;
                            }
                            return null;
                        }
                    }
                    return null;
                } else {
                    try {
                        return Utils.invokeJsAsRequire(registry.jsContext, registry.jsScope, script);
                    } catch (Exception e) {
                        if (!JS_ERROR_REPORT) {
                            ErrorReporter.reportJsError(e.getMessage(), fileName);
                            JS_ERROR_REPORT = true;
                        }
                        return null;
                    }
                }
            }
        }

        /**
         * Caches under "/cached/js/" plus the file name. forcache skips reading the cache. A
         * cached splash script is always discarded, so splash scripts are downloaded every time
         * but still written back. On a download failure nothing is stored and null is returned.
         */
        private String cacheableJs(String fileName, boolean forcache) {
            Logger.debug(TAG, "cacheableJs start " + fileName + " " + (System.currentTimeMillis() - MainApplication.launchTimeMillis));
            String prefixCache = "/cached/js/";
            String cached = forcache?null:storage.get(prefixCache + fileName);
            if (cached != null && !"".equals(cached)&& fileName.contains("splashAd")) {
                cached = null;
            }
            if (cached == null || "".equals(cached)) {//缓存无数据下载
                String url = jsBase + (jsBase.endsWith("/") ? "" : "/") + fileName;
                if (fileName.contains("splashAd")) {
                    OptionalParam params;
                    // Without mParam only the local fixed parameters are sent. Otherwise mParam is
                    // merged with them.
                    if (registry.mParam == null) {
                        params = JsFixedConfig.getInstance(MainApplication.getInstance().getAppContext()).localGetParams();
                    } else {
                        params = registry.mParam.merge(JsFixedConfig.getInstance(MainApplication.getInstance().getAppContext()).localGetParams());
                    }
                    if(forcache){
                        params.put("forcache",1);
                    }
                    url = url + "?" + params.toQueryString();
                }
                try {
                    cached = Utils.readUrl(url);
                } catch (Exception e) {
                    Log.e(TAG, "Cannot download:" + url, e);
                    return null;
                } catch (Throwable throwable) {
                    Log.e(TAG, "Cannot download:" + url, throwable);
                    return null;
                }
                Log.w(TAG, "Download resource from " + url + " and cache it into " + fileName);
                // Whatever readUrl returned is stored, even an empty string. call treats an empty
                // string as not found.
                storage.set(prefixCache + fileName, cached);
            }
            Logger.debug(TAG, "cacheableJs end " + fileName + " " + (System.currentTimeMillis() - MainApplication.launchTimeMillis));
            return cached;
        }


        //广告请求的js  每次请求
        private String adJs(String fileName) {
            // Never reads or writes the cache and always adds the query parameters. A failed read
            // returns null, which call logs as resource not found.
            String url;
            if (registry.mParam == null) {
                url = jsBase + (jsBase.endsWith("/") ? "" : "/") + fileName + "?" + JsFixedConfig.getInstance(MainApplication.getInstance().getAppContext()).localGetParams().toQueryString();
            } else {
                url = jsBase + (jsBase.endsWith("/") ? "" : "/") + fileName + "?" + (registry.mParam.merge(JsFixedConfig.getInstance(MainApplication.getInstance().getAppContext()).localGetParams()).toQueryString());
            }
            try {
                return Utils.readUrl(url);
            } catch (Exception e) {
                Log.e(TAG, "无法读取url:" + url, e);
            } catch (Throwable throwable) {
                Log.e(TAG, "无法读取url:" + url, throwable);
            }
            return null;
        }
    }

    /**
     * Backs the script's newInstance(pid): each recognised pid yields a wrapper, and any other pid
     * logs and returns null. When adConfig is null, as for the loader bound by doBinds, wrappers
     * come back without layout parameters. A preloaded instance given through a setter is returned
     * on every matching call, except ttSdk, which is handed out only once.
     */
    static class SdkLoader extends BridgeFunction {

        /**
         * Stays null unless setAdParams ran with an Activity context, so wrappers may get a null
         * activity.
         */
        private Activity activity;
        private AdLayout adConfig;


        private GdtSdkImpl gdtSdk;
        private KSSdkImpl ksSdk;
        private BaiduSdkImpl baiduSdk;
        private GMSdkImpl gmSdk;

        private TTSdkImpl ttSdk;


        public SdkLoader setAdConfig(AdLayout adConfig) {
            this.adConfig = adConfig;
            return this;
        }

        public SdkLoader setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        private FunRegistry registry;

        public SdkLoader(FunRegistry registry) {
            this.registry = registry;
        }

        public void setGdtSdk(GdtSdkImpl gdtSdk) {
            this.gdtSdk = gdtSdk;
        }

        public void setKsSdk(KSSdkImpl ksSdk) {
            this.ksSdk = ksSdk;
        }

        public void setBaiduSdk(BaiduSdkImpl baiduSdk) {
            this.baiduSdk = baiduSdk;
        }

        public void setTtSdk(TTSdkImpl ttSdk) {
            this.ttSdk = ttSdk;
        }
        public void setGmSdk(GMSdkImpl gmSdk) {
            this.gmSdk = gmSdk;
        }

        @Override
        public Object call(org.mozilla.javascript.Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            String pid;
            try {
                // String.valueOf turns any argument, including null, into text. Only a missing
                // argument ends in the catch.
                pid = String.valueOf(args[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if ("GDTSDK".equals(pid)) {
                GdtSdkImpl sdk = gdtSdk;
                if (sdk == null) {
                    sdk = new GdtSdkImpl(registry);
                }
                if (adConfig != null) {
                    sdk.setGdtParams(activity ,adConfig.getAdContainer(),adConfig.getAdView(),adConfig.getTemplate())
                            .setGdtNativeParams(activity,adConfig.getClickHandler(),adConfig.getAdId())
                            .setGdtMubanWidth(adConfig.getLayoutMode());
                }
                return sdk;
            } else if ("BaiduSDK".equals(pid)) {
                BaiduSdkImpl sdk = baiduSdk == null ? new BaiduSdkImpl(registry) : baiduSdk;
                if (adConfig != null) {
                    sdk.setBaiduParams(adConfig.getCardContainer(), adConfig.getCardDelegate())
                            .setBaiduParams(adConfig.getDisplayer());
                }
                return sdk;
            } else if ("TOUTIAOSDK".equals(pid)) {
                TTSdkImpl sdk = (ttSdk == null) ? new TTSdkImpl(registry) : ttSdk;
                // Clears the field so the next request for this pid builds a new instance rather
                // than reusing the preloaded one.
                ttSdk = null;//使用一次销毁
                if (adConfig != null) {
                    sdk.setTouTiaoParams(activity, adConfig.getPageAdapter())
                            .setMubanParams(adConfig.getPosition());
                }
                return sdk;
            } else if ("XIAOMISDK".equals(pid)) {
                // This wrapper and the one built below are never preloaded, so every call creates
                // a new instance.
                XiaoMiSdkImpl sdk = new XiaoMiSdkImpl(registry);
                if (adConfig != null) {
                    sdk.setBannerParam(adConfig.getTargetActivity());
                }
                return sdk;
            } else if ("KUAISHOUSDK".equals(pid)) {
                // This branch applies no layout parameters, even when adConfig is set.
                return ksSdk == null ? new KSSdkImpl(registry) : ksSdk;
            }else if ("HUAWEISDK".equals(pid)) {
                Logger.debug("devuser","HuaWeiSDK i am invoke");
                HuaWeiSdkImpl huaWeiSdk = new HuaWeiSdkImpl(registry);
                if (adConfig != null) {
                    huaWeiSdk.setSplashParam(adConfig.getJumpActivity(),adConfig.getJumpListener());
                    huaWeiSdk.setNativeParam(adConfig.getEventListener(),adConfig.getAdId());
                }
                return huaWeiSdk;
            }else if ("GROMORESDK".equals(pid)) {
                GMSdkImpl gmSdk = this.gmSdk == null ? new GMSdkImpl(registry) : this.gmSdk;
                if (adConfig != null) {
                    gmSdk.setGMParam(adConfig.getDialogActivity())
                            .setGdtParams(adConfig.getDialogActivity(),adConfig.getCloseListener());
                }
                return gmSdk;
            } else {
                Log.e(TAG, "SDK not found:" + pid);
                return null;
            }
        }
    }

    /**
     * Script form is setTimeout(callback, ms), and it returns the id from the registry. Script
     * numbers arrive as Number, and intValue truncates, so 1.9 becomes 1. A missing or non-numeric
     * delay returns null and schedules nothing.
     */
    static class SetTimeoutFunction extends BridgeFunction {

        private FunRegistry registry;

        public SetTimeoutFunction(FunRegistry registry) {
            this.registry = registry;
        }

        @Override
        public Object call(org.mozilla.javascript.Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            Object callback;
            Integer timeout;
            try {
                callback = args[0];
                timeout = ((Number) args[1]).intValue();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return registry.setTimeout(callback, timeout);
        }
    }

    /**
     * Same argument rules as SetTimeoutFunction. An IllegalArgumentException from a non-positive
     * delay is raised outside the try block, so it propagates to the script.
     */
    static class SetIntervalFunction extends BridgeFunction {

        private FunRegistry registry;

        public SetIntervalFunction(FunRegistry registry) {
            this.registry = registry;
        }

        @Override
        public Object call(org.mozilla.javascript.Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            Object callback;
            Integer timeout;
            try {
                callback = args[0];
                timeout = ((Number) args[1]).intValue();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return registry.setInterval(callback, timeout);
        }
    }

    static class ClearTimeoutFunction extends BridgeFunction {

        private FunRegistry registry;

        public ClearTimeoutFunction(FunRegistry registry) {
            this.registry = registry;
        }

        @Override
        public Object call(org.mozilla.javascript.Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            Integer id;
            try {
                id = ((Number) args[0]).intValue();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            registry.clearTimeout(id);
            // Always returns 0, whether or not the id named a pending timeout.
            return 0;
        }
    }

    static class ClearIntervalFunction extends BridgeFunction {

        private FunRegistry registry;

        public ClearIntervalFunction(FunRegistry registry) {
            this.registry = registry;
        }

        @Override
        public Object call(org.mozilla.javascript.Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            Integer id;
            try {
                id = ((Number) args[0]).intValue();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            registry.clearInterval(id);
            // Always returns 0, whether or not the id named a live interval.
            return 0;
        }
    }


    /**
     * Base for every bridge function here. When the script converts one of them to a primitive, as
     * in string concatenation, it gets the Java toString() of the object.
     */
    abstract static class BridgeFunction extends BaseFunction {
        @Override
        public Object getDefaultValue(Class<?> hint) {
            return toString();
        }
    }

}
