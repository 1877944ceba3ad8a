package dev.calnotia.chelaile.app.module.busPay.card;

import android.content.Context;

import dev.calnotia.chelaile.core.base.prefs.AppPreferences;

/**
 * Whether the user has opened the bus card: init reads it from what AppPreferences keeps.
 */
public final class BusCardController {

    private static boolean enabled;

    public static void init(Context context) {
        enabled = AppPreferences.getInstance(context).getBusCodeOpenInfo() != null;
    }

    public static boolean isEnabled(Context context) {
        enabled = AppPreferences.getInstance(context).getBusCodeOpenInfo() != null;
        return enabled;
    }
}
