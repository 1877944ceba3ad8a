/*
 * Sends HTTP requests for a short-video list and a random novel, parses each JSON reply into an
 * ApiResponse-wrapped entity, and reports the outcome to the caller's callback. Each request
 * merges the provider params, the common params and the optional caller params. It then builds the
 * URL through LocationParamInjector, enqueues the request on the shared HttpClient and keeps a
 * weak reference to the enqueued call. Before a new request of the same kind starts, the previous
 * one is cancelled if it is still reachable, so each instance runs at most one video-list request
 * and one novel request at a time.
 */
package dev.calnotia.chelaile.sdk.interact.impl;

import android.content.Context;

import com.a.c.l;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.calnotia.chelaile.app.module.pastime.entity.RandomNovelEntity;
import dev.calnotia.chelaile.app.module.pastime.entity.VideoListEntity;
import dev.calnotia.chelaile.kpi.anchor.ErrorReporter;
import dev.calnotia.chelaile.sdk.LocationParamInjector;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.ApiResponse;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.HttpClient;
import dev.calnotia.chelaile.sdk.core.JsonCallback;
import dev.calnotia.chelaile.sdk.core.JsonRequest;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ParamsFactory;
import dev.calnotia.chelaile.sdk.core.ParamsProvider;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.core.RequestHandle;

import java.lang.ref.WeakReference;

/**
 * 互动服务实现
 */

public class InteractServiceImpl implements InteractService {

    private Context context;
    private ApiConfig config;
    private ParamsProvider paramsProvider;
    private ParamsProvider commonParamsProvider;
    /**
     * The weak references do not keep finished calls alive; a collected call is simply skipped
     * when cancelling. Each request kind has its own reference, so a video-list request never
     * cancels a novel request.
     */
    private WeakReference<l> videoListCall;
    private WeakReference<l> randomNovelCall;
    public InteractServiceImpl(Context context, ApiConfig config, ParamsProvider paramsProvider) {
        this.context = context;
        this.config = config;
        this.paramsProvider = paramsProvider;
        // Common params come from the context once, at construction, and are then reused for every
        // request.
        commonParamsProvider = ParamsFactory.create(context);
    }

    /**
     * 导入指定参数
     *
     * @return 参数
     */
    protected OptionalParam buildParams() {
        // Starts from paramsProvider's params and adds the common params; each request method adds
        // the caller's params afterwards.
        return paramsProvider.getRequestParams().copy().addAll(commonParamsProvider.getRequestParams());
    }

    /**
     * 生成请求接口
     */
    protected String buildUrl(ApiConfig config, String path, OptionalParam params) {
        return LocationParamInjector.request(config, path, params);
    }


    /**
     * A null reference, or a call already collected, makes this a no-op. Otherwise h() is called
     * on the live call.
     */
    private void cancelCall(WeakReference<l> call) {
        if (call != null) {
            l abstractCall = call.get();
            if (abstractCall != null) {
                abstractCall.h();
            }
        }
    }

    @Override
    public Cancelable getVideoList(OptionalParam param, final InteractCallback<VideoListEntity> callback) {
        // Cancels the earlier video-list call from this instance before the new request is built,
        // so the two do not run side by side.
        cancelCall(videoListCall);

        OptionalParam params = buildParams();
        // The caller's params are optional; with null, the request carries only the provider and
        // common params.
        if (param != null) {
            params.addAll(param);
        }

        String url = buildUrl(config, "/interact/shortvideos", params);

        JsonRequest<VideoListEntity> jsonRequest = new JsonRequest<VideoListEntity>(url, new JsonCallback<VideoListEntity>() {
            @Override
            public void onSuccess(VideoListEntity videoListEntity) {
                // The base handler runs first. A null callback is allowed, and the result is then
                // dropped.
                super.onSuccess(videoListEntity);
                if (callback != null) {
                    callback.onSuccess(videoListEntity);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }

        }) {
            @Override
            public ApiResponse<VideoListEntity> parseResponse(String json) {
                try {
                    Gson gson = new Gson();
                    // The TypeToken keeps the full generic type ApiResponse<VideoListEntity>,
                    // which a plain Class cannot express because of type erasure.
                    return gson.fromJson(json, new TypeToken<ApiResponse<VideoListEntity>>() {
                    }.getType());
                } catch (Exception e) {
                    // Any parsing exception is reported together with d() and the raw JSON, and
                    // null is returned instead of throwing.
                    ErrorReporter.reportParseError(d(), json);
                    return null;
                }
            }
        };

        l call = HttpClient.getInstance(context).enqueue(jsonRequest);
        // Replaces the stored reference after enqueueing, so the next getVideoList cancels this
        // call.
        videoListCall = new WeakReference<l>(call);
        // The handle lets the caller cancel this call separately from the automatic cancellation
        // done by the next request.
        return new RequestHandle(call);
    }

    @Override
    public Cancelable getRandomNovel(OptionalParam param, final InteractCallback<RandomNovelEntity> callback) {
        // Same flow as getVideoList, but it uses randomNovelCall and the randomNovel path, so it
        // cancels only a previous novel request.
        cancelCall(randomNovelCall);
        OptionalParam params = buildParams();
        if (param != null) {
            params.addAll(param);
        }

        String url = buildUrl(config, "/interact/randomNovel", params);

        JsonRequest<RandomNovelEntity> jsonRequest = new JsonRequest<RandomNovelEntity>(url, new JsonCallback<RandomNovelEntity>() {
            @Override
            public void onSuccess(RandomNovelEntity randomNovelEntity) {
                super.onSuccess(randomNovelEntity);
                if (callback != null) {
                    callback.onSuccess(randomNovelEntity);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }

        }) {
            @Override
            public ApiResponse<RandomNovelEntity> parseResponse(String json) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(json, new TypeToken<ApiResponse<RandomNovelEntity>>() {
                    }.getType());
                } catch (Exception e) {
                    // On a parsing failure, the error is reported with the raw JSON and null is
                    // returned, as in getVideoList.
                    ErrorReporter.reportParseError(d(), json);
                    return null;
                }
            }
        };

        l call = HttpClient.getInstance(context).enqueue(jsonRequest);
        randomNovelCall = new WeakReference<l>(call);
        return new RequestHandle(call);
    }
}
