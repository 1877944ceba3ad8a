package dev.calnotia.chelaile.app.util;

import android.content.Context;

import dev.calnotia.chelaile.core.R;

/**
 * Text of a bus known only from the timetable: its arrival clock time ("08:15" + "到站"); without
 * one, the stops it still has to go ("3" + "站"), "已到站" at the station, or "--" when neither is
 * known. The loading count does not change it.
 */
public class ArrivalTextBuilder {
    private final String timeText;
    private String unitText;

    public ArrivalTextBuilder(Context context, int stationCount, long arrivalTime, int loadingCount) {
        if (arrivalTime > 0) {
            timeText = StationNameFormatter.formatClock(arrivalTime);
            unitText = context.getString(R.string.cll_arrival_clock_unit);
        } else if (stationCount > 0) {
            timeText = String.valueOf(stationCount);
            unitText = context.getString(R.string.cll_ui_distance_rule_util_station);
        } else {
            timeText = stationCount == 0 ? context.getString(R.string.cll_normal_has_arrived) : "--";
        }
    }

    public String getTimeText() {
        return timeText;
    }

    public String getUnitText() {
        return unitText;
    }
}
