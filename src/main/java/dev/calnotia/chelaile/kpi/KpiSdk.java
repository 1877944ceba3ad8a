package dev.calnotia.chelaile.kpi;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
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

    /**
     * Sends one of the app's own reports to the KPI server (/kpi/report.action, as ad hits go to
     * /adpub/track): its event name and values, with the module's parameters. Nothing is sent
     * before init (the user has not agreed to the privacy terms yet) or after release.
     */
    public static void report(String event, Object... values) {
        ApiConfig config = apiConfig;
        ParamsProvider provider = params;
        if (config == null || provider == null) {
            return;
        }
        List<String> texts = new ArrayList<>();
        for (Object value : values) {
            texts.add(String.valueOf(value));
        }
        OptionalParam param = provider.getRequestParams().copy();
        param.put("event", event).put("values", new Gson().toJson(texts));
        KpiClient.send(config.buildUrl("/kpi/report.action", param), null);
    }

    public static void release() {
        context = null;
        params = null;
        apiConfig = null;
    }
}
