package dev.calnotia.chelaile.app.ad.data.source;

import android.content.Context;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.kpi.KpiClient;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ParamsProvider;

/**
 * The ad server: tells it that the user closed an ad (/adpub/track, type close), with the ad's
 * report parameters and the app's common parameters.
 */
public class RemoteAdDataSource implements AdDataSource {

    private final ApiConfig apiConfig;
    private final ParamsProvider paramsProvider;

    public RemoteAdDataSource(Context context, ApiConfig apiConfig, ParamsProvider paramsProvider) {
        this.apiConfig = apiConfig;
        this.paramsProvider = paramsProvider;
    }

    @Override
    public void load(AdWrapper adWrapper) {
        OptionalParam params = new OptionalParam();
        if (paramsProvider != null) {
            params.putAll(paramsProvider.getRequestParams());
        }
        params.putAll(adWrapper.buildReportParam()).put("type", "close").put("aid", adWrapper.getAid());
        KpiClient.send(apiConfig.buildUrl("/adpub/track", params), null);
    }
}
