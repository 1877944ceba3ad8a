package dev.calnotia.chelaile.app.module.line.compare;

import android.content.Context;

import java.util.Arrays;

import dev.calnotia.chelaile.support.log.Logger;

/** Statistics of the line compare card: its clicks and the exposure of the cards around it. */
public final class CompareStatistics {
    private CompareStatistics() {
    }

    private static void onEvent(String event, Object... values) {
        Logger.info("CompareStatistics", event + " " + Arrays.toString(values));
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
