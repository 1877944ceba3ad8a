/*
 * Makes one blocking GET to the configured server's address endpoint with the given parameters. It
 * reads the JSON body and parses its data member into IpInfo. The callback runs on the calling
 * thread, and only when an ip value is present. Every failure, whether a network error, a null
 * body or a missing data member, is logged or silently skipped without calling the callback.
 */
package dev.calnotia.chelaile.kpi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ResultCallback;
import dev.calnotia.chelaile.support.log.Logger;

/** Asks the server for the device's outside address. Blocking: call it off the main thread. */
public final class IpApi {

    private IpApi() {
    }

    /** The callback runs only when an address came back. */
    public static void fetchIp(OptionalParam params, ResultCallback<IpInfo> callback) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ApiConfig.DEFAULT.buildUrl("/kpi/ip.action", params)).openConnection();
            // 10 s to connect and 10 s for each read, so a dead network fails within a bounded
            // time instead of blocking the caller for good.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                JsonObject body = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
                // A body without data, or a JSON null body, gives no info and therefore no
                // callback.
                IpInfo info = body != null && body.has("data")
                        ? new Gson().fromJson(body.get("data"), IpInfo.class) : null;
                if (info != null && info.ip != null) {
                    callback.onResult(info);
                }
            }
        } catch (Exception e) {
            // The callback runs inside the try, so an exception it throws is also caught and
            // logged here.
            Logger.warn("IpApi", String.valueOf(e));
        } finally {
            // conn is still null when building the URL or opening the connection failed, so
            // disconnect runs only on a connection that was created.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
