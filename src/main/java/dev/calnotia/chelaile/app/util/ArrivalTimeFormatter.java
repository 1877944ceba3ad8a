package dev.calnotia.chelaile.app.util;

import android.content.Context;

import dev.calnotia.chelaile.core.R;

/**
 * The time until a bus arrives as a value and a unit: "5" + "分", "即将到站" (under a minute, no
 * unit) or "--" (unknown, no unit).
 */
public class ArrivalTimeFormatter {
    private final String timeText;
    private final String unitText;

    public ArrivalTimeFormatter(Context context, int seconds) {
        if (seconds < 0) {
            timeText = "--";
            unitText = null;
        } else if (seconds < 60) {
            timeText = context.getString(R.string.cll_bus_detail_arriving_soon);
            unitText = null;
        } else {
            timeText = String.valueOf((seconds + 59) / 60);
            unitText = "分";
        }
    }

    /** As above; the distance and the state type do not change the text. */
    public ArrivalTimeFormatter(Context context, int seconds, int distance, int type) {
        this(context, seconds);
    }

    public String getTimeText() {
        return timeText;
    }

    public String getUnitText() {
        return unitText;
    }
}
