package dev.calnotia.chelaile.app.util;

import android.content.Context;

import dev.calnotia.chelaile.core.R;

import java.util.Locale;

/**
 * Texts of how far an arriving bus still is.
 */
public final class ArrivalStatusHelper {

    private ArrivalStatusHelper() {
    }

    /** Metres as "800m" or, from 1 km, "1.2km"; "" when unknown (negative). */
    public static String formatDistance(int meters) {
        if (meters < 0) {
            return "";
        }
        return meters < 1000 ? meters + "m" : String.format(Locale.CHINA, "%.1fkm", meters / 1000f);
    }

    public static boolean isValidDistance(int meters) {
        return meters >= 0;
    }

    /** A stop count as "N站". */
    public static String formatStationCount(int stops) {
        return stops + "站";
    }

    /** A stop count is known when it is not negative. */
    public static boolean isValidStatus(int stops) {
        return stops >= 0;
    }

    /** "已到站" at 0 stops, "即将到站" at one stop under a minute, else "N站". */
    public static String formatStatus(Context context, int stops, boolean compact, int seconds) {
        if (stops == 0) {
            return context.getString(R.string.cll_normal_has_arrived);
        }
        if (stops == 1 && seconds >= 0 && seconds < 60) {
            return context.getString(R.string.cll_bus_detail_arriving_soon);
        }
        return stops + context.getString(R.string.cll_ui_distance_rule_util_station);
    }

    /** As above for a bus known by the station it heads to (its seconds unknown). */
    public static String formatStatus(Context context, int stops, boolean compact, String stationName) {
        return formatStatus(context, stops, compact, -1);
    }

    public static boolean isValidMinutes(int minutes) {
        return minutes > 0;
    }

    public static String formatMinutes(int minutes) {
        return minutes + "分";
    }
}
