package dev.calnotia.chelaile.sdk.reminder.data.source;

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
import dev.calnotia.chelaile.sdk.core.ParamsProvider;
import dev.calnotia.chelaile.sdk.core.ProgramLogResult;
import dev.calnotia.chelaile.sdk.core.RequestError;

/** Reminder requests to the server: registers the device's push client id for bus reminders. */
public class ReminderRemoteSource {
    public static final String PATH_REGISTER = "/push/registerCid.action";

    private final Context context;
    private final ApiConfig config;
    private final ParamsProvider paramsProvider;

    public ReminderRemoteSource(Context context, ApiConfig config, ParamsProvider paramsProvider) {
        this.context = context;
        this.config = config;
        this.paramsProvider = paramsProvider;
    }

    public void register(String udid, String cid, final ReminderCallback<ProgramLogResult> callback) {
        OptionalParam params = paramsProvider.getRequestParams().copy().put("udid", udid).put("cid", cid);
        String url = LocationParamInjector.request(config, PATH_REGISTER, params);
        HttpClient.getInstance(context).enqueue(new JsonRequest<ProgramLogResult>(url, new JsonCallback<ProgramLogResult>() {
            @Override
            public void onSuccess(ProgramLogResult data) {
                super.onSuccess(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                callback.onError(error);
            }
        }) {
            @Override
            public ApiResponse<ProgramLogResult> parseResponse(String json) {
                return new Gson().fromJson(json, new TypeToken<ApiResponse<ProgramLogResult>>() {
                }.getType());
            }
        });
    }
}
