/*
 * Sends user action reports to the server. reportAction combines the common request parameters,
 * the caller's params and the action code, adding extra only when it is given. It then enqueues
 * the request on the shared HttpClient. Gson parses the reply into an ApiResponse of
 * ProgramLogResult, which goes to the caller's callback or to a default one.
 */
package dev.calnotia.chelaile.sdk.user.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.calnotia.chelaile.sdk.LocationParamInjector;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.ApiResponse;
import dev.calnotia.chelaile.sdk.core.HttpClient;
import dev.calnotia.chelaile.sdk.core.JsonCallback;
import dev.calnotia.chelaile.sdk.core.JsonRequest;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ProgramLogResult;
import dev.calnotia.chelaile.sdk.core.ParamsProvider;

/** The user data on the server named by its ApiConfig, requested with the app's common parameters. */
public class UserRemoteSource {
    protected final Context context;
    protected final ApiConfig config;
    protected final ParamsProvider paramsProvider;

    public UserRemoteSource(Context context, ApiConfig config, ParamsProvider paramsProvider) {
        this.context = context;
        this.config = config;
        this.paramsProvider = paramsProvider;
    }

    /** Reports what the user did (action code, e.g. 25 favourite added, 24 removed) with its params. */
    public void reportAction(int action, String extra, OptionalParam param, JsonCallback<ProgramLogResult> callback) {
        // The parameters are added in this order: the common ones first, then the caller's, then
        // the action code.
        OptionalParam params = paramsProvider.getRequestParams().copy().putAll(param).put("action", action);
        // A null extra leaves the key out of the request entirely.
        if (extra != null) {
            params.put("extra", extra);
        }
        // With no callback given, a plain JsonCallback receives the outcome, so the request is
        // never built with a null callback.
        final JsonCallback<ProgramLogResult> cb = callback != null ? callback : new JsonCallback<ProgramLogResult>();
        HttpClient.getInstance(context).enqueue(new JsonRequest<ProgramLogResult>(
                LocationParamInjector.request(config, "/wow/user!reportAction.action", params), cb) {
            @Override
            public ApiResponse<ProgramLogResult> parseResponse(String body) {
                // The anonymous TypeToken keeps ApiResponse<ProgramLogResult> as the full target
                // type for Gson despite erasure.
                return new Gson().fromJson(body, new TypeToken<ApiResponse<ProgramLogResult>>() {
                }.getType());
            }
        });
    }
}
