package dev.calnotia.chelaile.app.util;

import android.content.Context;
import android.text.TextUtils;

import dev.calnotia.chelaile.sdk.query.api.LineEntity;

/**
 * Texts for lines: the line name with its "路" suffix, terminals, service time and direction.
 */
public final class LineNameUtils {
    private LineNameUtils() {
    }

    /** "1" becomes "1路"; a name that is not a plain number (or already ends in 路/线) stays. */
    public static String formatLineName(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return TextUtils.isDigitsOnly(name) ? name + "路" : name;
    }

    public static String getLineName(Context context, String name) {
        return formatLineName(context, name);
    }

    /** "起点 → 终点". */
    public static String getStartEndName(Context context, LineEntity line) {
        return nonNull(line.getStartSn()) + " → " + nonNull(line.getEndSn());
    }

    public static String formatTerminals(Context context, LineEntity line) {
        return getStartEndName(context, line);
    }

    public static String formatDirection(Context context, LineEntity line) {
        return "开往 " + nonNull(line.getEndSn());
    }

    /** "首 06:00 末 22:30", or empty when the line has no times. */
    public static String formatServiceTime(Context context, LineEntity line) {
        if (TextUtils.isEmpty(line.getFirstTime()) && TextUtils.isEmpty(line.getLastTime())) {
            return "";
        }
        return "首 " + nonNull(line.getFirstTime()) + " 末 " + nonNull(line.getLastTime());
    }

    /** "3-5", or one number when both ends are equal. */
    public static String formatRange(int min, int max) {
        return min == max ? String.valueOf(min) : min + "-" + max;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
