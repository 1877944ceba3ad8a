package dev.calnotia.chelaile.kpi.anchor;

import android.content.Context;

import java.util.List;

import dev.calnotia.chelaile.kpi.KpiSdk;

/** Reports problems met while talking to the server, and the pages' anchors, to the KPI server (KpiSdk.report). */
public final class ErrorReporter {

    private static AnchorCallback anchorCallback;

    private ErrorReporter() {
    }

    /** The callback supplies the common parameters each anchor report goes with. */
    public static void init(Context context, AnchorCallback callback) {
        anchorCallback = callback;
    }

    /** An activity started from outside: the stack that started it and the intent's target. */
    public static void report(String stack, String className, String action, String scheme) {
        KpiSdk.report("externalStart", className, action, scheme, stack);
    }

    /** How long a page took to load. */
    public static void report(String page, long costMillis) {
        KpiSdk.report("load", page, costMillis);
    }

    /** The entries a page shows. */
    public static void report(List<?> entries) {
        KpiSdk.report("entries", entries);
    }

    public static void reportJsError(String message, String fileName) {
        KpiSdk.report("jsError", fileName, message);
    }

    public static void reportUdidChange(String udid, String storedUdid) {
        KpiSdk.report("udidChange", storedUdid, udid);
    }

    public static void reportShare(String lineId, String pushMsgId) {
        KpiSdk.report("share", lineId, pushMsgId);
    }

    public static void reportStay(String lineId, String pushMsgId, long readMillis, Object line, Object station) {
        KpiSdk.report("stay", lineId, pushMsgId, readMillis, line, station);
    }

    public static void reportAnchorShow(Object params, String tabId, String tabName, String pageType) {
        KpiSdk.report("anchorShow", pageType, tabId, tabName, params, commonParams());
    }

    public static void reportAnchorClick(Object params, String tabId, String tabName, String pageType) {
        KpiSdk.report("anchorClick", pageType, tabId, tabName, params, commonParams());
    }

    private static Object commonParams() {
        return anchorCallback == null ? "" : anchorCallback.getRequestParams().toMap();
    }

    /** An answer of url that could not be parsed. */
    public static void reportParseError(String url, String body) {
        KpiSdk.report("parseError", url, body);
    }

    /** An error met at url, with what came back. */
    public static void report(String url, String body) {
        KpiSdk.report("error", url, body);
    }
}
