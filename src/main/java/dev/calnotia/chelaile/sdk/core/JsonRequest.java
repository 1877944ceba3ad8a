package dev.calnotia.chelaile.sdk.core;

import com.a.c.l;
import com.a.c.s;

import java.util.Map;

/**
 * A GET request whose body parseResponse turns into an ApiResponse. A success code hands the
 * data to the callback's onSuccess; anything else (no answer, unreadable body, error code)
 * reaches onFailure with a RequestError. A request with t() true keeps its last good answer in
 * ApiCache under f() and falls back to it when no answer comes.
 */
public abstract class JsonRequest<T> extends l<ApiResponse<T>> {

    private final JsonCallback<T> callback;
    private final Map<String, String> headers;

    public JsonRequest(String url, JsonCallback<T> callback) {
        this(url, callback, null);
    }

    public JsonRequest(String url, JsonCallback<T> callback, Map<String, String> headers) {
        this(0, url, callback, headers);
    }

    JsonRequest(int method, String url, JsonCallback<T> callback, Map<String, String> headers) {
        super(method, url, null);
        this.callback = callback;
        this.headers = headers;
    }

    public abstract ApiResponse<T> parseResponse(String body);

    public String getUrl() {
        return d();
    }

    /** Sets whether the answer may be cached; returns this request. */
    public JsonRequest<T> a(boolean cache) {
        b(cache);
        return this;
    }

    @Override
    public Map<String, String> j() {
        return headers;
    }

    @Override
    protected ApiResponse<T> parse(String body) {
        ApiResponse<T> response = parseResponse(body);
        if (t() && response != null && response.isSuccess()) {
            ApiCache.put(f(), body);
        }
        return response;
    }

    @Override
    protected void deliverError(s error) {
        String cached = t() ? ApiCache.get(f()) : null;
        if (cached != null) {
            deliver(parseResponse(cached));
        } else if (callback != null) {
            callback.onFailure(new RequestError(RequestError.NETWORK, error.getMessage()));
        }
    }

    @Override
    protected void deliver(ApiResponse<T> response) {
        if (callback == null) {
            return;
        }
        if (response == null) {
            callback.onFailure(new RequestError(RequestError.PARSE, "数据解析失败"));
        } else if (!response.isSuccess()) {
            callback.onFailure(new RequestError(response.code, response.message));
        } else {
            callback.onSuccess(response.data);
        }
    }
}
