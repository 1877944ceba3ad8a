package dev.calnotia.chelaile.app.module.func;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dev.calnotia.chelaile.app.ad.AdLayout;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.module.ad.SplashAdStaticService;
import dev.calnotia.chelaile.app.module.jsEngine.JsEvaluator;
import dev.calnotia.chelaile.app.module.jsEngine.JsFunction;
import dev.calnotia.chelaile.app.module.jsEngine.Utils;
import dev.calnotia.chelaile.app.module.jsEngine.jsbridge.JsAnchorConfig;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.SplashStatic;
import dev.calnotia.chelaile.sdk.query.api.SplashStaticData;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;

/**
 * Asks the server's ad script for the splash ad (position "04") on a background thread and hands
 * the answer to its callback on the main thread. The skip button's count running out first tries
 * the ad cached on the device (loadLocalAd); no answer within the time limit skips the splash.
 * Each load also fetches the server's static splash ads: SplashAdStaticService stores them and
 * their ids, in the server's order, become the list a later start's loadLocalAd picks from.
 */
public class SplashAdLoader {
    public interface LoadCallback {
        void onJsResult(Object result);

        void onJsError(String reason);

        void onLocalAd(AdWrapper adWrapper);

        void onSkip();

        void onLocalAdStart();
    }

    /** The script module whose invokeAds(pid, scheme, params, callback) picks an ad. */
    static final String AD_SCRIPT = "feedAd";
    static final String SPLASH_PID = "04";
    /** Slot of the splash scope in JsEvaluator.SPARSE_ARRAY. */
    static final int SPLASH_SLOT = 1;
    /** How long a first launch waits for the script; other launches wait longer. Both outlast the skip count (4 s). */
    public static final long FIRST_LAUNCH_TIMEOUT = 5000, TIMEOUT = 6000;
    private static final ExecutorService JS_THREAD = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoadCallback callback;
    private boolean answered;
    private final Runnable timeout = () -> answer(() -> callback.onSkip());

    private SplashAdLoader() {
    }

    public static SplashAdLoader create(Activity activity) {
        return new SplashAdLoader();
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public void load(final Activity activity, final AdLayout adLayout, final OptionalParam impParam,
                     final OptionalParam param, boolean firstLaunch) {
        mainHandler.postDelayed(timeout, firstLaunch ? FIRST_LAUNCH_TIMEOUT : TIMEOUT);
        QueryFactory.getInstance().querySplashData(new QueryApi.Callback<SplashStaticData>() {
            @Override
            public void onSuccess(SplashStaticData data) {
                SplashAdStaticService.enqueue(activity.getApplicationContext(), SplashAdStaticService.createIntent(data));
                List<Long> ids = new ArrayList<>();
                for (SplashStatic s : data.getStatics()) {
                    ids.add(s.getId());
                }
                AppPreferences.getInstance(activity).setSplashStaticList(ids);
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
        JS_THREAD.execute(() -> {
            try {
                JsAnchorConfig config = JsEvaluator.evaluate(activity, SPLASH_SLOT, impParam, adLayout);
                Context cx = JsEvaluator.threadContext();
                ScriptableObject scope = config.getScope();
                Object module = Utils.invokeJsMethod("require", cx, scope, scope, AD_SCRIPT, true);
                Object fn = module instanceof Scriptable ? ScriptableObject.getProperty((Scriptable) module, "invokeAds") : null;
                if (!(fn instanceof Function)) {
                    answer(() -> callback.onJsError("no " + AD_SCRIPT + ".invokeAds"));
                    return;
                }
                NativeObject params = new NativeObject();
                for (Map.Entry<String, String> e : param.toMap().entrySet()) {
                    ScriptableObject.putProperty(params, e.getKey(), e.getValue());
                }
                ((Function) fn).call(cx, scope, scope, new Object[]{SPLASH_PID, "splash", params, new JsFunction() {
                    @Override
                    public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                        Object result = args.length > 0 ? args[0] : null;
                        answer(() -> callback.onJsResult(result));
                        return null;
                    }
                }});
            } catch (Throwable e) {
                answer(() -> callback.onJsError(String.valueOf(e.getMessage())));
            }
        });
    }

    /** The ad stored on the device from an earlier start, if one is still valid; else the splash is skipped. */
    public void loadLocalAd(Activity activity) {
        mainHandler.removeCallbacks(timeout);
        answered = true;
        if (callback == null) {
            return;
        }
        callback.onLocalAdStart();
        new dev.calnotia.chelaile.app.module.ad.SplashAdLoader(activity,
                AppPreferences.getInstance(activity).getSplashStaticList(), adWrapper -> {
            if (callback == null) {
                return;
            }
            if (adWrapper != null) {
                callback.onLocalAd(adWrapper);
            } else {
                callback.onSkip();
            }
        }).start();
    }

    /** Only the first answer counts; it is delivered on the main thread. */
    private void answer(final Runnable delivery) {
        mainHandler.post(() -> {
            if (answered || callback == null) {
                return;
            }
            answered = true;
            mainHandler.removeCallbacks(timeout);
            delivery.run();
        });
    }

    public void release() {
        mainHandler.removeCallbacks(timeout);
        callback = null;
    }
}
