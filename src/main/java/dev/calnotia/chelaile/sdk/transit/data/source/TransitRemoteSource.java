/*
 * Asks the server for transit plans between two points. Each query takes the common request
 * parameters from the ParamsProvider and adds the start and end coordinates. LocationParamInjector
 * builds the request against the configured server, and the request is enqueued on the shared
 * HttpClient. Gson parses the body into an ApiResponse, and each outcome is passed on unchanged to
 * the caller's TransitCallback.
 */
package dev.calnotia.chelaile.sdk.transit.data.source;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.calnotia.chelaile.sdk.LocationParamInjector;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.ApiResponse;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.HttpClient;
import dev.calnotia.chelaile.sdk.core.JsonCallback;
import dev.calnotia.chelaile.sdk.core.JsonRequest;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.transit.api.TransitPlanResult;
import dev.calnotia.chelaile.sdk.transit.remote.impl.TransitCallback;
import dev.calnotia.chelaile.sdk.core.ParamsProvider;

/** The transit data on the server named by its ApiConfig, requested with the app's common parameters. */
public class TransitRemoteSource {
    protected final Context context;
    protected final ApiConfig config;
    protected final ParamsProvider paramsProvider;

    public TransitRemoteSource(Context context, ApiConfig config, ParamsProvider paramsProvider) {
        this.context = context;
        this.config = config;
        this.paramsProvider = paramsProvider;
    }

    /** Ways from start to end (both in map coordinates). */
    public void queryTransitPlans(GeoPoint start, GeoPoint end, final TransitCallback<TransitPlanResult> callback) {
        // The coordinates are put on the result of copy(), not on the provider's params
        // themselves. Start and end must be non-null, since their getters are read here.
        OptionalParam params = paramsProvider.getRequestParams().copy()
                .put("startLat", start.getLat()).put("startLng", start.getLng())
                .put("endLat", end.getLat()).put("endLng", end.getLng());
        HttpClient.getInstance(context).enqueue(new JsonRequest<TransitPlanResult>(
                LocationParamInjector.request(config, "/transit/plan!list.action", params), new JsonCallback<TransitPlanResult>() {
            @Override
            public void onSuccess(TransitPlanResult data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(RequestError error) {
                callback.onFailure(error);
            }
        }) {
            @Override
            public ApiResponse<TransitPlanResult> parseResponse(String body) {
                // The anonymous TypeToken subclass keeps the full generic type
                // ApiResponse<TransitPlanResult> at run time, so Gson can build the nested result.
                // A plain class literal would lose the type argument to erasure.
                return new Gson().fromJson(body, new TypeToken<ApiResponse<TransitPlanResult>>() {
                }.getType());
            }
        });
    }
}
