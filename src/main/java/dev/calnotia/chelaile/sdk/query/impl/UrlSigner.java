/*
 * Signs request URLs by appending a timestamp and a URL-encoded signature string. The signature is
 * built from the path, udid, accountId, the same timestamp and a fixed salt suffix.
 */
package dev.calnotia.chelaile.sdk.query.impl;

import android.text.TextUtils;

import dev.calnotia.chelaile.app.util.UrlEncoder;
import dev.calnotia.chelaile.support.log.Logger;

import okhttp3.HttpUrl;

/**
 * URL 签名
 */
public class UrlSigner {

    /**
     * Empty parts are skipped. Through signUrl, action is HttpUrl.encodedPath, which starts with
     * "/", so the string opens with "action=".
     */
    private static final String buildSignString(String action, String udid, String accountId, long timeStamp) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(action)) {
            builder.append("action=" + action);
        }
        if (!TextUtils.isEmpty(udid)) {
            builder.append("&udid=" + udid);
        }
        if (!TextUtils.isEmpty(accountId)) {
            builder.append("&accountId=" + accountId);
        }
        builder.append("&timeStamp=" + timeStamp);
        // the salt is kept out of the log
        String unsalted = builder.toString();
        builder.append("#SIGN_SALT");

        Logger.debug(UrlSigner.class.getSimpleName(), unsalted);
        return UrlEncoder.encode(builder.toString(), "UTF-8");
    }


    /**
     * Appends the current timestamp and a signature built from the path, udid and accountId of the url.
     */
    public static final String signUrl(String baseUrl) {

        // baseUrl must be an absolute http or https URL; otherwise parse returns null and the next
        // line throws.
        HttpUrl requestUrl = HttpUrl.parse(baseUrl);
        String action = requestUrl.encodedPath();
        String udid = requestUrl.queryParameter("udid");
        String accountId = requestUrl.queryParameter("accountId");
        long timeStamp = System.currentTimeMillis();

        // The same timeStamp goes into both the query and the signed string, so the two match.
        // baseUrl should already hold a query, since the new parts are joined with "&".
        return new StringBuilder(baseUrl)
                .append("&timeStamp=").append(timeStamp)
                .append("&cryptoSignStr=").append(buildSignString(action, udid, accountId, timeStamp)).toString();
    }

    public static String appendSalt(String baseUrl) {
        return baseUrl + "#SIGN_SALT";
    }
}
