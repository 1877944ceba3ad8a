package dev.calnotia.chelaile.app.util;

import android.content.Context;

import dev.calnotia.chelaile.core.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts for stations and arrival times: short station names, clock times and minutes to come.
 */
public final class StationNameFormatter {
    private static final int MAX_NAME_LENGTH = 8;

    private StationNameFormatter() {
    }

    /** The name, cut to eight characters with an ellipsis when longer. */
    public static String format(String name) {
        if (name == null) {
            return "";
        }
        name = name.trim();
        return name.length() > MAX_NAME_LENGTH ? name.substring(0, MAX_NAME_LENGTH) + "…" : name;
    }

    public static String format(Context context, String name) {
        return format(name);
    }

    /** An epoch time in milliseconds as HH:mm. */
    public static String formatClock(long timeMillis) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(timeMillis));
    }

    /** Minutes from now until an epoch time in milliseconds, or "arriving soon" under a minute. */
    public static String formatTime(Context context, long arrivalMillis) {
        long minutes = (arrivalMillis - System.currentTimeMillis()) / 60000;
        return minutes < 1 ? context.getString(R.string.cll_bus_detail_arriving_soon)
                : minutes + context.getString(R.string.cll_bus_board_minute);
    }

    /** Seconds until the bus arrives as minutes to come; "--" when unknown (negative). */
    public static String format(Context context, int seconds) {
        if (seconds < 0) {
            return "--";
        }
        return seconds < 60 ? context.getString(R.string.cll_bus_detail_arriving_soon)
                : (seconds + 59) / 60 + context.getString(R.string.cll_bus_board_minute);
    }

    public static boolean isValidTime(long time) {
        return time > 0;
    }
}
