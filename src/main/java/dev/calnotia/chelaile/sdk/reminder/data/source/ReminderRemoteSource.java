/*
 * Builds reminder request URLs from the app's common parameters plus per-call ones, enqueues them
 * on the shared HttpClient and passes the Gson-parsed result to a ReminderCallback. register sends
 * the device udid and push cid, while setRemind and queryReminds both go through send, which
 * parses a List<Reminder> instead. Every method is void, so results reach the caller only through
 * the callback.
 */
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
import dev.calnotia.chelaile.sdk.reminder.api.Reminder;

import java.util.List;

/**
 * Reminder requests to the server: registers the device's push client id for bus reminders, and
 * sets and reads the device's arrival alarms at a line's station.
 */
public class ReminderRemoteSource {
    public static final String PATH_REGISTER = "/push/registerCid.action";
    public static final String PATH_SET_REMIND = "/push/remind!set.action";
    public static final String PATH_REMINDS = "/push/remind!list.action";

    private final Context context;
    private final ApiConfig config;
    private final ParamsProvider paramsProvider;

    public ReminderRemoteSource(Context context, ApiConfig config, ParamsProvider paramsProvider) {
        this.context = context;
        this.config = config;
        this.paramsProvider = paramsProvider;
    }

    public void register(String udid, String cid, final ReminderCallback<ProgramLogResult> callback) {
        // put returns the param set, so udid and cid chain onto copy() of the provider's common
        // params.
        OptionalParam params = paramsProvider.getRequestParams().copy().put("udid", udid).put("cid", cid);
        // LocationParamInjector.request turns the server config, path and params into the URL
        // string that JsonRequest takes.
        String url = LocationParamInjector.request(config, PATH_REGISTER, params);
        HttpClient.getInstance(context).enqueue(new JsonRequest<ProgramLogResult>(url, new JsonCallback<ProgramLogResult>() {
            @Override
            public void onSuccess(ProgramLogResult data) {
                // The base JsonCallback handler runs before the caller's callback; in send the
                // caller's callback is called directly.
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
                // The anonymous TypeToken subclass keeps the generic ApiResponse<ProgramLogResult>
                // type so Gson can build it despite erasure; a new Gson is made for each response.
                return new Gson().fromJson(json, new TypeToken<ApiResponse<ProgramLogResult>>() {
                }.getType());
            }
        });
    }

    /** Turns the arrival alarm of a line (lineId, lineDirection) at a station (stationId, stationName) on or off. */
    public void setRemind(OptionalParam param, boolean on, ReminderCallback<List<Reminder>> callback) {
        // The flag goes to the server as a number: on=true sends on=1, false sends on=0.
        send(PATH_SET_REMIND, param.copy().put("on", on ? 1 : 0), callback);
    }

    /** The arrival alarms kept for a line at a station (the same params). */
    public void queryReminds(OptionalParam param, ReminderCallback<List<Reminder>> callback) {
        // These are the same params as setRemind without the on flag, and the reply is parsed as a
        // List<Reminder> as well.
        send(PATH_REMINDS, param, callback);
    }

    private void send(String path, OptionalParam param, final ReminderCallback<List<Reminder>> callback) {
        // The common params are copied first and the caller's param is added with putAll, so every
        // request carries both sets.
        String url = LocationParamInjector.request(config, path, paramsProvider.getRequestParams().copy().putAll(param));
        HttpClient.getInstance(context).enqueue(new JsonRequest<List<Reminder>>(url, new JsonCallback<List<Reminder>>() {
            @Override
            public void onSuccess(List<Reminder> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(RequestError error) {
                callback.onError(error);
            }
        }) {
            @Override
            public ApiResponse<List<Reminder>> parseResponse(String json) {
                // This is the same TypeToken pattern as in register, here for
                // ApiResponse<List<Reminder>>.
                return new Gson().fromJson(json, new TypeToken<ApiResponse<List<Reminder>>>() {
                }.getType());
            }
        });
    }
}
