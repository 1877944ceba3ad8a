package dev.calnotia.chelaile.kpi;

import android.content.Context;

import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.ParamsProvider;

/** The KPI (usage figures) module: the server and parameters its reports go with. */
public final class KpiSdk {
    private static Context context;
    private static ParamsProvider params;
    private static ApiConfig apiConfig;

    private KpiSdk() {
    }

    public static void init(Context ctx, ParamsProvider provider) {
        init(ctx, provider, ApiConfig.DEFAULT);
    }

    public static void init(Context ctx, ParamsProvider provider, ApiConfig config) {
        context = ctx.getApplicationContext();
        params = provider;
        apiConfig = config;
    }

    public static void release() {
        context = null;
        params = null;
        apiConfig = null;
    }
}
