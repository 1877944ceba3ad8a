package dev.calnotia.chelaile.kpi.anchor;

import android.content.Context;
import android.util.Log;

import java.util.List;

/** Records problems met while talking to the server. */
public final class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    private static AnchorCallback anchorCallback;

    private ErrorReporter() {
    }

    /** The callback supplies the common parameters each anchor report goes with. */
    public static void init(Context context, AnchorCallback callback) {
        anchorCallback = callback;
    }

    /** An activity started from outside: the stack that started it and the intent's target. */
    public static void report(String stack, String className, String action, String scheme) {
        Log.w(TAG, "external start " + className + " " + action + " " + scheme + "\n" + stack);
    }

    /** How long a page took to load. */
    public static void report(String page, long costMillis) {
        Log.i(TAG, "load " + page + " " + costMillis + "ms");
    }

    /** The entries a page shows. */
    public static void report(List<?> entries) {
        Log.i(TAG, "entries " + entries);
    }

    public static void reportJsError(String message, String fileName) {
        Log.w(TAG, "js error " + fileName + ": " + message);
    }

    public static void reportUdidChange(String udid, String storedUdid) {
        Log.w(TAG, "udid changed " + storedUdid + " -> " + udid);
    }

    public static void reportShare(String lineId, String pushMsgId) {
        Log.i(TAG, "share line=" + lineId + " push=" + pushMsgId);
    }

    public static void reportStay(String lineId, String pushMsgId, long readMillis, Object line, Object station) {
        Log.i(TAG, "stay line=" + lineId + " push=" + pushMsgId + " " + readMillis + "ms");
    }

    public static void reportAnchorShow(Object params, String tabId, String tabName, String pageType) {
        Log.i(TAG, "anchor show " + pageType + " " + tabId + " " + tabName + " " + params + " " + commonParams());
    }

    public static void reportAnchorClick(Object params, String tabId, String tabName, String pageType) {
        Log.i(TAG, "anchor click " + pageType + " " + tabId + " " + tabName + " " + params + " " + commonParams());
    }

    private static Object commonParams() {
        return anchorCallback == null ? "" : anchorCallback.getRequestParams().toMap();
    }

    /** An answer of url that could not be parsed. */
    public static void reportParseError(String url, String body) {
        Log.w(TAG, "parse error " + url + " <- " + body);
    }

    /** An error met at url, with what came back. */
    public static void report(String url, String body) {
        Log.w(TAG, url + " <- " + body);
    }
}
