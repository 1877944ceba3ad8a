/*
 * Built once per process. On creation it records the current time and adds one to a launch counter
 * kept in private preferences, then reports both values as startTime and startCount.
 */
package dev.calnotia.chelaile.kpi;

import android.content.Context;

import dev.calnotia.chelaile.sdk.core.OptionalParam;

/** The KPI session: when this process started and how many times the app has been started. */
public final class KpiSessionParams {
    private static KpiSessionParams instance;
    private final long startTime = System.currentTimeMillis();
    private final int startCount;

    private KpiSessionParams(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("chelaile.kpi", Context.MODE_PRIVATE);
        // A first run reads 0 and stores 1, and the fifth process stores 5. The count goes up only
        // when the singleton is first built, and apply writes it in the background.
        startCount = prefs.getInt("startCount", 0) + 1;
        prefs.edit().putInt("startCount", startCount).apply();
    }

    /**
     * synchronized keeps the stored counter from being raised twice when first calls race.
     */
    public static synchronized KpiSessionParams getInstance(Context context) {
        if (instance == null) {
            instance = new KpiSessionParams(context.getApplicationContext());
        }
        return instance;
    }

    public OptionalParam getParams() {
        return new OptionalParam().put("startTime", startTime).put("startCount", startCount);
    }
}
