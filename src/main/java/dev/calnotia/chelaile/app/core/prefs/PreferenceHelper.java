/*
 * Keeps one process-wide store over the "chelaile.preference" file. Every value is written as a
 * String and read back through getString.
 */
package dev.calnotia.chelaile.app.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's general key/value store (default preferences file).
 */
public final class PreferenceHelper {
    private static PreferenceHelper instance;
    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        // Uses the application context so the singleton keeps no activity alive. The context from
        // the first call decides the store.
        prefs = context.getApplicationContext().getSharedPreferences("chelaile.preference", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) instance = new PreferenceHelper(context);
        return instance;
    }

    public SharedPreferences.Editor putValue(String key, Object value) {
        // The caller must apply or commit the returned editor. String.valueOf makes putValue(k, 3)
        // read back as "3".
        return prefs.edit().putString(key, String.valueOf(value));
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
