package dev.calnotia.chelaile.kpi.tracker;

import android.content.Context;

/** Counts the app's launches for the KPI reports. */
public final class KpiTracker {
    private static Context context;

    private KpiTracker() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
