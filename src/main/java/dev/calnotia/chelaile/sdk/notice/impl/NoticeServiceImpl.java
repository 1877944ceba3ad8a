/*
 * Fetches notices for a station name. It merges the provider, common and caller params, adds
 * stnName, and builds the URL for /notice/listByStn.action. It then enqueues a JsonRequest whose
 * parser turns the JSON into ApiResponse<NoticeListEntity> and forwards the outcome to the
 * callback. A weak reference to the last call lets each new query cancel the previous one if that
 * call is still reachable.
 */
package dev.calnotia.chelaile.sdk.notice.impl;

import android.content.Context;

import com.a.c.l;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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
import dev.calnotia.chelaile.sdk.notice.api.NoticeListEntity;

import java.lang.ref.WeakReference;

/**
 * 公告服务
 */

public class NoticeServiceImpl implements NoticeService {

    /**
     * These fields have package visibility, so classes in this package can read or replace them.
     */
    Context context;
    ApiConfig config;
    ParamsProvider paramsProvider;
    ParamsProvider commonParamsProvider;
    private WeakReference<l> noticeCall;

    public NoticeServiceImpl(Context context, ApiConfig config, ParamsProvider paramsProvider) {
        this.context = context;
        this.config = config;
        this.paramsProvider = paramsProvider;
        commonParamsProvider = ParamsFactory.create(context);
    }

    /**
     * 导入指定参数
     *
     * @return 参数
     */
    protected OptionalParam buildParams() {
        return paramsProvider.getRequestParams().copy().addAll(commonParamsProvider.getRequestParams());
    }

    /**
     * A null reference or a collected call is a no-op; otherwise h() is called on the live call.
     */
    private void cancelCall(WeakReference<l> call) {
        if (call != null) {
            l abstractCall = call.get();
            if (abstractCall != null) {
                abstractCall.h();
            }
        }
    }

    /**
     * 生成请求接口
     */
    protected String buildUrl(ApiConfig config, String path, OptionalParam params) {
        return LocationParamInjector.request(config, path, params);
    }


    @Override
    public Cancelable getNoticesByStation(String stationName, OptionalParam param, final NoticeCallback<NoticeListEntity> callback) {
        // Cancels the previous station query from this instance before a new one is built.
        cancelCall(noticeCall);
        OptionalParam params = buildParams();
        // Caller params are added after the provider and common params, and stnName is put last,
        // just before the URL is built.
        if (param != null) {
            params.addAll(param);
        }
        //站点名称
        params.put("stnName", stationName);

        // The URL is built only after stnName is in params, so the station name is part of the
        // request.
        String url = buildUrl(config, "/notice/listByStn.action", params);
        JsonRequest<NoticeListEntity> jsonRequest = new JsonRequest<NoticeListEntity>(url, new JsonCallback<NoticeListEntity>() {
            @Override
            public void onSuccess(NoticeListEntity feedListEntity) {
                super.onSuccess(feedListEntity);
                // The callback is used without a null check here, so callers must pass a non-null
                // callback on both the success and the failure path.
                callback.onSuccess(feedListEntity);
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                callback.onFailure(error);

            }
        }) {
            @Override
            public ApiResponse<NoticeListEntity> parseResponse(String json) {
                try {
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic type ApiResponse<NoticeListEntity> for Gson
                    // despite type erasure.
                    return gson.fromJson(json, new TypeToken<ApiResponse<NoticeListEntity>>() {
                    }.getType());
                } catch (Exception e) {
                    // A parsing exception is reported with the raw JSON, and null is returned
                    // instead of throwing.
                    ErrorReporter.reportParseError(d(), json);
                    return null;
                }
            }
        };

        l noticeLCall = HttpClient.getInstance(context).enqueue(jsonRequest);
        // Replaces the stored reference, so the next getNoticesByStation cancels this call; the
        // returned handle allows cancelling it earlier.
        noticeCall = new WeakReference<l>(noticeLCall);
        return new RequestHandle(noticeLCall);
    }
}
