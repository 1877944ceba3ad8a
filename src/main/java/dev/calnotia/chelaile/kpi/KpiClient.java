/*
 * Queues each beacon on one shared background thread, so requests run one at a time in the order
 * they were sent. Each task GETs the URL and reads the whole body as UTF-8. It then calls the
 * callback on that background thread with the body, or with null on failure. A null or empty URL
 * is dropped before queuing, and its callback is never called.
 */
package dev.calnotia.chelaile.kpi;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dev.calnotia.chelaile.sdk.core.RequestCallback;
import dev.calnotia.chelaile.support.log.Logger;

/** Sends tracking beacons: a GET to the URL on a background thread. */
public final class KpiClient {

    /**
     * With a single thread, beacons never run in parallel, and a slow request holds up the ones
     * queued after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private KpiClient() {
    }

    /** The callback gets the response body, or null when the request failed. */
    public static void send(final String url, final RequestCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EXECUTOR.execute(() -> {
            String body = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    // read blocks until data arrives and returns -1 at the end of the stream,
                    // which ends the loop.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    // The body is decoded as UTF-8, whatever charset the response headers name.
                    body = out.toString("UTF-8");
                }
            } catch (IOException | RuntimeException e) {
                // Only IO and runtime errors are caught. body stays null, so the callback is told
                // the request failed.
                Logger.warn("KpiClient", url + " " + e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // The callback runs after the connection is closed, on the executor thread, for failed
            // requests as well.
            if (callback != null) {
                callback.onResponse(body);
            }
        });
    }
}
