package dev.calnotia.chelaile.app.stat.event;

import android.content.Context;

import dev.calnotia.chelaile.kpi.KpiSdk;

/** Web page and line screen events: each method reports one named event with its values to the KPI server. */
public final class EventTracker {

    private EventTracker() {
    }

    private static void onEvent(Context context, String event, Object... values) {
        KpiSdk.report(event, values);
    }

    public static void track(Context context) {
        onEvent(context, "track");
    }

    public static void trackBusPay(Context context, String v1) {
        onEvent(context, "trackBusPay", v1);
    }

    public static void trackReadProgress(Context context, Object v1, boolean v2) {
        onEvent(context, "trackReadProgress", v1, v2);
    }

}
