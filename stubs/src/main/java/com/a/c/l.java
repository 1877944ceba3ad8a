/*
 * Stand-in for the obfuscated HTTP library com.a.c (a Volley-like request queue): the request.
 * Sends itself with HttpURLConnection on the queue's worker thread; the result is delivered on
 * the main thread.
 */
package com.a.c;

import java.util.Map;

public abstract class l<T> {

    private final int method;
    private final String url;
    private final n.a_2 errorListener;
    private volatile boolean canceled;
    private boolean shouldCache;

    protected l(int method, String url, n.a_2 errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    /** The URL. */
    public String d() {
        return url;
    }

    /** Cache key. */
    public String f() {
        return url;
    }

    /** Whether the answer is cached (and a cached one may stand in when no answer comes). */
    public boolean t() {
        return shouldCache;
    }

    /** Cancels: nothing is delivered afterwards. */
    public void h() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Sets whether the answer goes into the cache. */
    public l<?> b(boolean cache) {
        shouldCache = cache;
        return this;
    }

    public int method() {
        return method;
    }

    /** Request body, null for none. */
    public byte[] r() throws a_2 {
        return null;
    }

    /** Extra headers. */
    public Map<String, String> j() throws a_2 {
        return null;
    }

    /** Turns the body into the result (worker thread). */
    protected abstract T parse(String body) throws Exception;

    /** Hands the result on (main thread). */
    protected abstract void deliver(T result);

    /** Hands an error on (main thread). */
    protected void deliverError(s error) {
        if (errorListener != null) {
            errorListener.a(error);
        }
    }
}
