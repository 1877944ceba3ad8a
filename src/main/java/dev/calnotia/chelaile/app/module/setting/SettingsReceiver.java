/*
 * Subclasses get a DynamicReceiver whose filter matches only the ACTION_SETTINGS_CHANGED
 * broadcast, and they supply their own handling of it.
 */
package dev.calnotia.chelaile.app.module.setting;

import android.content.IntentFilter;

import dev.calnotia.chelaile.app.core.DynamicReceiver;

/** Hears that the user changed a setting. */
public abstract class SettingsReceiver extends DynamicReceiver {
    public static final String ACTION_SETTINGS_CHANGED = "chelaile.settings.changed";

    @Override
    protected IntentFilter createIntentFilter() {
        return new IntentFilter(ACTION_SETTINGS_CHANGED);
    }
}
