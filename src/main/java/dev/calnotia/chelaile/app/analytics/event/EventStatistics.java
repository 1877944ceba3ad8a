package dev.calnotia.chelaile.app.analytics.event;

import android.content.Context;

import java.util.Arrays;

import dev.calnotia.chelaile.support.log.Logger;

/** Line and remind screen events: each method records one named event with its values. */
public final class EventStatistics {

    private EventStatistics() {
    }

    private static void onEvent(Context context, String event, Object... values) {
        Logger.info("EventStatistics", event + " " + Arrays.toString(values));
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
