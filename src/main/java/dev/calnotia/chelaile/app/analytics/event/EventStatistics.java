package dev.calnotia.chelaile.app.analytics.event;

import android.content.Context;

import dev.calnotia.chelaile.kpi.KpiSdk;

/** Line and remind screen events: each method reports one named event with its values to the KPI server. */
public final class EventStatistics {

    private EventStatistics() {
    }

    private static void onEvent(Context context, String event, Object... values) {
        KpiSdk.report(event, values);
    }

    public static void onArrivalAnalysisShow(Context context, String v1) {
        onEvent(context, "onArrivalAnalysisShow", v1);
    }

    public static void onDepartTimetableClick(Context context) {
        onEvent(context, "onDepartTimetableClick");
    }

    public static void onRemindButtonClick(Context context, String v1) {
        onEvent(context, "onRemindButtonClick", v1);
    }

    public static void onSubwayStationEnter(Context context, Object v1) {
        onEvent(context, "onSubwayStationEnter", v1);
    }

}
