/*
 * Batches int writes to the private PREFS_NAME preferences file. with opens one editor, each put
 * queues a value and returns the same object for chaining, and apply stores the values together.
 */
package dev.calnotia.chelaile.app.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** Writes values of the app's configuration preferences, applied together. */
public final class ConfigEditor {
    public static final String PREFS_NAME = "chelaile.config";
    private final SharedPreferences.Editor editor;

    private ConfigEditor(Context context) {
        editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
    }

    public static ConfigEditor with(Context context) {
        return new ConfigEditor(context);
    }

    public ConfigEditor put(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    /**
     * Values that were put but never applied are not stored. apply updates memory at once and
     * writes the file in the background.
     */
    public void apply() {
        editor.apply();
    }
}
