package dev.calnotia.chelaile.app.module.web;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Url helpers of the web screens.
 */
public final class WebUrlUtils {

    /**
     * The url to share: the app's own stats_* parameters are left out.
     */
    public static String toShareUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.startsWith("stats_")) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.build().toString();
    }
}
