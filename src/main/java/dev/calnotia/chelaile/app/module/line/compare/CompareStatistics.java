package dev.calnotia.chelaile.app.module.line.compare;

import android.content.Context;

import dev.calnotia.chelaile.kpi.KpiSdk;

/** Statistics of the line compare card, reported to the KPI server: its clicks and the exposure of the cards around it. */
public final class CompareStatistics {
    private CompareStatistics() {
    }

    private static void onEvent(String event, Object... values) {
        KpiSdk.report(event, values);
    }

    public static void onAddClick(Context context) {
        onEvent("onAddClick");
    }

    public static void onEditClick(Context context) {
        onEvent("onEditClick");
    }

    public static void onDeleteClick(Context context) {
        onEvent("onDeleteClick");
    }

    public static void reportExposure(Context context, String... values) {
        onEvent("reportExposure", (Object[]) values);
    }
}
