package dev.calnotia.chelaile.app.module.jsEngine;

import android.util.SparseArray;

import dev.calnotia.chelaile.app.ad.AdLayout;
import dev.calnotia.chelaile.app.module.jsEngine.jsbridge.FunRegistry;
import dev.calnotia.chelaile.app.module.jsEngine.jsbridge.JsAnchorConfig;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.OptionalParam;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

/**
 * Gives each thread its Rhino context and builds the scope an ad script runs in: a FunRegistry
 * with its functions bound. The scope of each slot type (1 = splash) is kept in SPARSE_ARRAY.
 */
public class JsEvaluator {

    public static final SparseArray<JsAnchorConfig> SPARSE_ARRAY = new SparseArray<>();

    private static android.content.Context appContext;

    /** The Rhino context of the calling thread, entered on first use. */
    public static Context threadContext() {
        Context cx = Context.getCurrentContext();
        if (cx == null) {
            cx = new com.c.a.f(appContext).a();
        }
        return cx;
    }

    /**
     * A new scope for one slot: the registry's functions are bound, the request params handed on
     * and, with a layout, the SDK adaptors set up for its views. Scripts come from the API server.
     */
    public static JsAnchorConfig evaluate(android.content.Context context, int slot, OptionalParam param, AdLayout layout) {
        appContext = context.getApplicationContext();
        FunRegistry.jsBase = ApiConfig.DEFAULT.baseUrl() + "/adpub/js/android/js/";
        Context cx = threadContext();
        ScriptableObject scope = cx.initStandardObjects();
        FunRegistry registry = new FunRegistry(context, cx, scope);
        registry.setParam(param);
        registry.doBinds(true);
        if (layout != null) {
            registry.setAdParams(layout, false);
        }
        JsAnchorConfig config = new JsAnchorConfig(registry, scope);
        SPARSE_ARRAY.put(slot, config);
        return config;
    }
}
