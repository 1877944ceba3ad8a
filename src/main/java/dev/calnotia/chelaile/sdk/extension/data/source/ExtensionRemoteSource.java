package dev.calnotia.chelaile.sdk.extension.data.source;

import android.content.Context;

import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.ParamsProvider;

/** The extension data on the server named by its ApiConfig, requested with the app's common parameters. */
public class ExtensionRemoteSource {
    protected final Context context;
    protected final ApiConfig config;
    protected final ParamsProvider paramsProvider;

    public ExtensionRemoteSource(Context context, ApiConfig config, ParamsProvider paramsProvider) {
        this.context = context;
        this.config = config;
        this.paramsProvider = paramsProvider;
    }
}
