/*
 * Stand-in for com.a.c (Volley-like HTTP library): the request queue. Each request is sent with
 * HttpURLConnection on a worker thread; the parsed result or the error is posted to the main looper.
 */
package com.a.c;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class m {

    private final ExecutorService workers = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "http-queue");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final int timeoutMs;
    private volatile int retries;

    public m(int timeoutMs, int retries) {
        this.timeoutMs = timeoutMs;
        this.retries = retries;
    }

    /** Adds a request: it is sent at once; a stopped queue keeps it unsent, as the library does. */
    public <T> l<T> a(final l<T> request) {
        if (!workers.isShutdown()) {
            workers.execute(() -> run(request));
        }
        return request;
    }

    /** How often a request whose connection failed is sent again. */
    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void stop() {
        workers.shutdownNow();
    }

    /**
     * No cache is read or written here. Every attempt goes to the network and t() is never
     * consulted, unlike Volley's queue, which answers a shouldCache request from its cache while
     * it holds a fresh entry.
     */
    private <T> void run(final l<T> request) {
        s error = null;
        for (int attempt = 0; attempt <= retries && !request.isCanceled(); attempt++) {
            try {
                final T result = request.parse(send(request));
                main.post(() -> {
                    if (!request.isCanceled()) {
                        request.deliver(result);
                    }
                });
                return;
            } catch (s e) {
                error = e;
                break;
            } catch (IOException e) {
                error = new s(0, String.valueOf(e), e);
            } catch (Exception e) {
                error = new s(0, String.valueOf(e), e);
                break;
            }
        }
        if (error != null) {
            final s failure = error;
            main.post(() -> {
                if (!request.isCanceled()) {
                    request.deliverError(failure);
                }
            });
        }
    }

    private String send(l<?> request) throws IOException, s {
        HttpURLConnection c = (HttpURLConnection) new URL(request.d()).openConnection();
        c.setConnectTimeout(timeoutMs);
        c.setReadTimeout(timeoutMs);
        Map<String, String> headers = request.j();
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        byte[] body = request.r();
        if (request.method() == 1) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                if (body != null) {
                    os.write(body);
                }
            }
        }
        int status = c.getResponseCode();
        InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
        String text = in == null ? "" : read(in);
        c.disconnect();
        if (status >= 400) {
            throw new s(status, "HTTP " + status + " " + text, null);
        }
        return text;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int k; (k = is.read(buf)) > 0; ) {
                bo.write(buf, 0, k);
            }
            return new String(bo.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
