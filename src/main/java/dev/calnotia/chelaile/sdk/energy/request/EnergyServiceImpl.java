/*
 * Builds and sends the request for an account's energy data. requestMyEnergy merges base
 * parameters, caller options and the account's id and secret into a URL built by
 * LocationParamInjector. It queues a JsonRequest on HttpClient and parses the reply with Gson into
 * an ApiResponse of EnergyResult. Outcomes flow through JsonCallback into the caller's
 * SdkCallback. Each call first hands the loader kept from the previous call to cancelLoader, then
 * stores a weak reference to the new one.
 */
package dev.calnotia.chelaile.sdk.energy.request;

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
import dev.calnotia.chelaile.sdk.energy.model.EnergyResult;
import dev.calnotia.chelaile.sdk.user.api.Account;

import java.lang.ref.WeakReference;

public class EnergyServiceImpl implements EnergyService {
    private Context context;
    private ApiConfig requester;
    private ParamsProvider paramsSource;
    private ParamsProvider defaultParams;
    /**
     * Weak, so this field never keeps a loader alive; once the loader is collected, cancelLoader
     * finds nothing and skips it.
     */
    private WeakReference<l> loaderRef;

    public EnergyServiceImpl(Context context, ApiConfig requester, ParamsProvider paramsSource) {
        this.context = context;
        this.requester = requester;
        this.paramsSource = paramsSource;
        defaultParams = ParamsFactory.create(context);
    }

    /**
     * Starts from paramsSource's request parameters via copy(), then adds defaultParams'
     * parameters on top.
     */
    protected OptionalParam buildParams() {
        return (paramsSource.getRequestParams()).copy().putAll(defaultParams.getRequestParams());
    }

    protected String buildUrl(ApiConfig requester, String uri, OptionalParam params) {
        return LocationParamInjector.request(requester, uri, params);
    }

    /**
     * Does nothing when no request has been made yet (null reference) or when the referent has
     * been collected.
     */
    private void cancelLoader(final WeakReference<l> loaderRef) {
        if (loaderRef != null) {
            l loader = loaderRef.get();
            if (loader != null) {
                loader.h();
            }
        }
    }

    @Override
    public Cancelable requestMyEnergy(Account bean, OptionalParam options, final SdkCallback<EnergyResult> callback) {
        // drop the previous request if it is still pending
        cancelLoader(loaderRef);
        String url = "/energy/myEnergy.action";
        OptionalParam params = new OptionalParam();
        // bean must not be null; its id and secret are sent as accountId and secret.
        params.put("accountId", bean.getAccountId());
        params.put("secret", bean.getSecret());
        // Parameters are merged in this order: base parameters from buildParams, then options,
        // then the account fields.
        String requestUrl = buildUrl(requester, url, buildParams().putAll(options).putAll(params));
        JsonRequest<EnergyResult> jsonRequest = new JsonRequest<EnergyResult>(requestUrl, new JsonCallback<EnergyResult>() {
            @Override
            public void onSuccess(EnergyResult result) {
                super.onSuccess(result);
                if (callback != null) {
                    callback.onSuccess(result);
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
            public ApiResponse<EnergyResult> parseResponse(String data) {
                try {
                    // The anonymous TypeToken keeps the generic type, so Gson builds an
                    // EnergyResult inside ApiResponse rather than a plain map.
                    return new Gson().fromJson(data, new TypeToken<ApiResponse<EnergyResult>>() {
                    }.getType());
                } catch (Exception ex) {
                    // Any parse failure is reported together with the raw text and returns null
                    // instead of throwing.
                    ErrorReporter.reportParseError(d(), data);
                    return null;
                }
            }

        };
        // The loader is kept for the next call's cancel step and is wrapped in the returned
        // RequestHandle.
        l requestLoader = HttpClient.getInstance(context).enqueue(jsonRequest.a(false));
        loaderRef = new WeakReference<>(requestLoader);
        return new RequestHandle(requestLoader);
    }
}
