package dev.calnotia.androidkit.utils;

import android.graphics.Color;
import android.text.TextUtils;

/** Parses colours sent by the server: "#RRGGBB", "#AARRGGBB", or the same without '#'. */
public final class ColorParser {

    private ColorParser() {
    }

    /** Transparent when the text is no colour. */
    public static int parseColor(String color) {
        return parseColor(color, Color.TRANSPARENT);
    }

    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        String c = color.trim();
        if (!c.startsWith("#")) {
            c = "#" + c;
        }
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
