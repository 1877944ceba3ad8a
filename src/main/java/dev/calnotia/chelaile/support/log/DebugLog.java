package dev.calnotia.chelaile.support.log;

/** Debug output that only matters while developing; it goes to the debug log. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void print(String message) {
        Logger.debug("DebugLog", message);
    }
}
