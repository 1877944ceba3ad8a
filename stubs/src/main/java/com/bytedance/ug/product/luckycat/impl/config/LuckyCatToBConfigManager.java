/*
 * Stand-in for the ByteDance LuckyCat SDK's config manager: builds the task API's URLs and POSTs
 * JSON to them. The task API host is the app's API host (ApiConfig, -Dchelaile.api).
 */
package com.bytedance.ug.product.luckycat.impl.config;

import android.os.Build;

import dev.calnotia.chelaile.sdk.core.ApiConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class LuckyCatToBConfigManager {

    private static final LuckyCatToBConfigManager INSTANCE = new LuckyCatToBConfigManager();

    public static LuckyCatToBConfigManager getInstance() {
        return INSTANCE;
    }

    /** The url on the app's API host, with the device's platform and OS version added. */
    public String addCommonParams(String url, boolean withDevice) {
        URI uri = URI.create(url);
        String out = ApiConfig.DEFAULT.baseUrl() + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        if (withDevice) {
            out += (out.contains("?") ? "&" : "?") + "device_platform=android&os_api=" + Build.VERSION.SDK_INT;
        }
        return out;
    }

    /** Blocking JSON POST; the body read (at most maxLength bytes), or null when the call fails. */
    public String executePost(int maxLength, String url, JSONObject params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(params.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0 && bo.size() < maxLength; ) {
                    bo.write(buf, 0, Math.min(n, maxLength - bo.size()));
                }
            }
            return new String(bo.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
