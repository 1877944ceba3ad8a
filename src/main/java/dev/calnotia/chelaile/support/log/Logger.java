/*
 * Sends app log messages to android.util.Log at the debug, info, warn and error levels. The tag is
 * either passed in or taken from a caller object's simple class name. The varargs overloads join
 * their parts with single spaces.
 */
package dev.calnotia.chelaile.support.log;

import android.util.Log;

/** The app's log: a thin wrapper of android.util.Log. */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(Object caller, String msg) {
        // The caller must be non-null, and only its class's simple name is used, as the tag.
        debug(caller.getClass().getSimpleName(), msg);
    }

    /** Logs the parts joined by spaces. */
    public static void debug(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void debug(Throwable t) {
        Log.d("Logger", String.valueOf(t), t);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Logs the parts under the caller's class name. */
    public static void info(Object caller, Object... parts) {
        Log.i(caller.getClass().getSimpleName(), join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // A space goes before each part except when nothing has been written yet. So a, null,
            // 3 gives "a null 3". An empty first part adds no space, so "", x gives "x". No parts
            // give an empty string.
            sb.append(sb.length() > 0 ? " " : "").append(part);
        }
        return sb.toString();
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Logs under the caller's class name. */
    public static void logWithCaller(Object caller, String msg) {
        debug(caller.getClass().getSimpleName(), msg);
    }
}
