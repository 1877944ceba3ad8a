package dev.calnotia.chelaile.app.ad.stats;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import dev.calnotia.chelaile.kpi.KpiSdk;

/**
 * Traces one ad from its request to its show and clicks: startTrace returns the trace key,
 * reportShow reports the time from request to show, reportClick a click (to the KPI server).
 */
public final class AdStatsUtil {

    private static final Map<String, Long> startTimes = new HashMap<>();
    private static int sequence;

    private AdStatsUtil() {
    }

    public static synchronized String startTrace(Context context, String positionId) {
        String key = positionId + "_" + (++sequence);
        startTimes.put(key, SystemClock.elapsedRealtime());
        return key;
    }

    public static synchronized void reportShow(Context context, Object trace) {
        Long start = startTimes.remove(String.valueOf(trace));
        long cost = start == null ? -1 : SystemClock.elapsedRealtime() - start;
        KpiSdk.report("adShow", trace, cost);
    }

    public static void reportClick(Context context, Object trace, Object view, Object extra) {
        KpiSdk.report("adStatsClick", trace);
    }
}
