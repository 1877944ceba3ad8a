/*
 * Reads the language and large-font values from the chelaile.settings file into fields. The
 * getters return only what the last load read, so before any load they give the defaults.
 */
package dev.calnotia.chelaile.app.module.setting;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's settings, read from their preferences file. */
public class SettingPreferences {
    public static final String PREFS_NAME = "chelaile.settings";
    /** 1 is simplified Chinese, 2 traditional. */
    public static final int LANGUAGE_DEFAULT = 1;

    private final SharedPreferences prefs;
    private int language = LANGUAGE_DEFAULT;
    private boolean largeFont;

    public SettingPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void load() {
        // A missing key falls back to LANGUAGE_DEFAULT, the same value the field holds before any
        // load.
        language = prefs.getInt("language", LANGUAGE_DEFAULT);
        largeFont = prefs.getBoolean("largeFont", false);
    }

    public int getDisplayMode() {
        return language;
    }

    public boolean isLargeFont() {
        return largeFont;
    }
}
