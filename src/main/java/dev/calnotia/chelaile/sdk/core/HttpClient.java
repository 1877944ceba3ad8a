package dev.calnotia.chelaile.sdk.core;

import android.content.Context;

import com.a.c.l;
import com.a.c.m;

/** The process-wide request queue the API clients send through. */
public final class HttpClient {

    private static final int TIMEOUT_MS = 10000;
    private static HttpClient instance;
    private static boolean enabled = true;

    private final m queue;

    private HttpClient(m queue) {
        this.queue = queue;
    }

    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient(new m(TIMEOUT_MS, 0));
        }
        return instance;
    }

    public static m getRequestQueue(Context context) {
        return getInstance(context).queue;
    }

    /** Drops the queue; the next getInstance makes a new one. */
    public static synchronized void reset() {
        if (instance != null) {
            instance.queue.stop();
            instance = null;
        }
    }

    /** While disabled, requests are dropped unsent. */
    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** Whether a request whose connection failed is sent once more. */
    public static void retryRequest(boolean on) {
        getRequestQueue(null).setRetries(on ? 1 : 0);
    }

    public <T> l<ApiResponse<T>> enqueue(JsonRequest<T> request) {
        if (!enabled) {
            request.h();
            return request;
        }
        return queue.a(request);
    }
}
