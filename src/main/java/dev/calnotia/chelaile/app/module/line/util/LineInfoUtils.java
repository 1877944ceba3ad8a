package dev.calnotia.chelaile.app.module.line.util;

/** Helpers for the line info page. */
public final class LineInfoUtils {

    private LineInfoUtils() {
    }

    /** The line info entry used before splash data gave one: none. */
    public static String getDefaultEnterLineInfo() {
        return "";
    }
}
