/*
 * Sends ad failure reports to the exhibitfailed path under the default API base url. Each report
 * method gathers its own values and adds the application's params when the application instance
 * exists. It then builds a url with those values as the query string. KpiClient sends that url
 * with a callback that ignores the response.
 */
package dev.calnotia.chelaile.app.ad;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.kpi.KpiClient;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.OptionalParam;

/**
 * 广告曝光失败上报
 *
 */
public class AdFailureReporter {

    /**
     * Starts from the wrapper's report params, so each report carries that ad's own fields.
     */
    public static void reportExhibitFailed(final AdWrapper adWrapper) {
        OptionalParam param = new OptionalParam().putAll(adWrapper.buildReportParam());
        if (ChelaileApplication.getInstance() != null) {
            param.putAll(ChelaileApplication.getInstance().getAppParams());
        }
        String url = buildUrl(ApiConfig.DEFAULT.baseUrl() + "/exhibitfailed", param);
        // The response is ignored; nothing here retries or tells the caller whether the send
        // worked.
        KpiClient.send(url, new dev.calnotia.chelaile.sdk.core.RequestCallback() {
            @Override
            public void onResponse(Object object) {

            }
        });
    }

    public static void reportJsFailed(String pid) {
        // Reports a JS engine failure: the query carries jsEngine=failed together with the given
        // pid.
        OptionalParam param = new OptionalParam().put("jsEngine", "failed")
                .put("pid", pid);
        if (ChelaileApplication.getInstance() != null) {
            param.putAll(ChelaileApplication.getInstance().getAppParams());
        }
        String url = buildUrl(ApiConfig.DEFAULT.baseUrl() + "/exhibitfailed", param);
        KpiClient.send(url, new dev.calnotia.chelaile.sdk.core.RequestCallback() {
            @Override
            public void onResponse(Object object) {

            }
        });
    }

    private static String buildUrl(String url, OptionalParam param) {
        // Applies param onto the app params when available, then encodes everything as the query string.
        if (ChelaileApplication.getInstance() == null) {
            return url + "?" + param.toQueryString();
        }
        return url + "?" + ChelaileApplication.getInstance().getAppParams().putAll(param).toQueryString();
    }
}
