package dev.calnotia.chelaile.app.ad;

import android.content.Context;

import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.app.module.AdNavigator;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.report.KpiReporter;
import dev.calnotia.chelaile.sdk.core.OptionalParam;

/**
 * Monitoring of the app's own (API) ads: the ad's own exposure and click URLs are reported, and a
 * click opens the ad's link.
 */
public class AdMonitor {

    public static void monitorShow(Context context, AdEntity entity) {
        KpiReporter.report(entity, entity.getExposeUrl(), null);
    }

    /**
     * points are down x, down y, up x, up y inside the ad view; they go with the click report.
     */
    public static void monitorClick(Context context, AdEntity entity, int[] points, String link, Refer refer) {
        OptionalParam params = new OptionalParam()
                .put("down_x", points[0]).put("down_y", points[1])
                .put("up_x", points[2]).put("up_y", points[3]);
        if (refer != null) {
            params.putAll(refer.getRequestParams());
        }
        KpiReporter.report(entity, entity.getClickUrl(), params);
        AdNavigator.open(context, link);
    }
}
