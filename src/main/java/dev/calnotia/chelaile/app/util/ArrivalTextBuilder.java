package dev.calnotia.chelaile.app.util;

import android.content.Context;

/**
 * Text of a bus known only from the timetable: its arrival clock time ("08:15"), or "--" without
 * one; the stop count and loading count do not change it. No unit.
 */
public class ArrivalTextBuilder {
    private final String timeText;

    public ArrivalTextBuilder(Context context, int stationCount, long arrivalTime, int loadingCount) {
        timeText = arrivalTime > 0 ? StationNameFormatter.formatClock(arrivalTime) : "--";
    }

    public String getTimeText() {
        return timeText;
    }

    public String getUnitText() {
        return null;
    }
}
