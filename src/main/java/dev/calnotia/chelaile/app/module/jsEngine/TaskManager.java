package dev.calnotia.chelaile.app.module.jsEngine;

import android.app.Activity;
import android.text.TextUtils;

import dev.calnotia.chelaile.app.ad.AdFailureReporter;
import dev.calnotia.chelaile.app.ad.AdLayout;
import dev.calnotia.chelaile.app.module.jsEngine.jsbridge.JsAnchorConfig;
import dev.calnotia.chelaile.sdk.core.OptionalParam;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks an ad script for the ad of one position: the script named by the scheme ("wxcodeAd.do"),
 * or feedAd.do when the scheme is empty. Scripts run on one background thread; the script hands
 * its ad (or an empty answer) to the callback. A script that fails is reported and gives no ad.
 */
public class TaskManager {

    /** The default script module, whose invokeAds(pid, scheme, params, callback) picks the ad. */
    static final String AD_SCRIPT = "feedAd";

    private static final ExecutorService JS_THREAD = Executors.newSingleThreadExecutor();

    private final Activity activity;
    private AdLayout adLayout;

    public TaskManager(Activity activity) {
        this.activity = activity;
    }

    public void setAdParams(AdLayout adLayout) {
        this.adLayout = adLayout;
    }

    public void invokeAds(final String pid, final String scheme, final OptionalParam param, final JsFunction callback) {
        JS_THREAD.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JsAnchorConfig config = JsEvaluator.evaluate(activity, 0, param, adLayout);
                    Context cx = JsEvaluator.threadContext();
                    ScriptableObject scope = config.getScope();
                    String script = TextUtils.isEmpty(scheme) ? AD_SCRIPT : scheme.replace(".do", "");
                    Object module = Utils.invokeJsMethod("require", cx, scope, scope, script, true);
                    Object fn = module instanceof Scriptable ? ScriptableObject.getProperty((Scriptable) module, "invokeAds") : null;
                    if (!(fn instanceof Function)) {
                        AdFailureReporter.reportJsFailed(pid);
                        return;
                    }
                    NativeObject params = new NativeObject();
                    if (param != null) {
                        for (Map.Entry<String, String> e : param.toMap().entrySet()) {
                            ScriptableObject.putProperty(params, e.getKey(), e.getValue());
                        }
                    }
                    ((Function) fn).call(cx, scope, scope, new Object[]{pid, scheme, params, callback});
                } catch (Throwable e) {
                    e.printStackTrace();
                    AdFailureReporter.reportJsFailed(pid);
                }
            }
        });
    }
}
