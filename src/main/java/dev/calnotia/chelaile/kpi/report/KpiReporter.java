package dev.calnotia.chelaile.kpi.report;

import android.text.TextUtils;

import dev.calnotia.chelaile.kpi.KpiClient;
import dev.calnotia.chelaile.sdk.core.OptionalParam;

/** Reports an ad's tracking URL (show, click, close, request, conversion) with its parameters. */
public final class KpiReporter {

    private KpiReporter() {
    }

    public static void report(String url, OptionalParam params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String query = params == null ? "" : params.toQueryString();
        String full = TextUtils.isEmpty(query) ? url : url + (url.contains("?") ? "&" : "?") + query;
        KpiClient.send(full, null);
    }

    /** The same for the URL of one ad; the ad itself adds nothing to the request. */
    public static void report(Object ad, String url, OptionalParam params) {
        report(url, params);
    }
}
