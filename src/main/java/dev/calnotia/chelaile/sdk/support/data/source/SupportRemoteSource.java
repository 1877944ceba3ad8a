package dev.calnotia.chelaile.sdk.support.data.source;

import android.content.Context;

import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.ParamsProvider;

/** The support data on the server named by its ApiConfig, requested with the app's common parameters. */
public class SupportRemoteSource {
    protected final Context context;
    protected final ApiConfig config;
    protected final ParamsProvider paramsProvider;

    public SupportRemoteSource(Context context, ApiConfig config, ParamsProvider paramsProvider) {
        this.context = context;
        this.config = config;
        this.paramsProvider = paramsProvider;
    }
}
