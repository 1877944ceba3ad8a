package dev.calnotia.chelaile.app.module.setting;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/** Applies the user's settings to a page before its views are inflated. */
public class AppSettings {
    private final SettingPreferences preferences;

    public AppSettings(Context context) {
        preferences = new SettingPreferences(context);
    }

    /** Large font mode scales the page's text up. */
    public void apply(Activity activity) {
        preferences.load();
        Configuration configuration = activity.getResources().getConfiguration();
        float scale = preferences.isLargeFont() ? 1.15f : 1f;
        if (configuration.fontScale != scale) {
            configuration.fontScale = scale;
            activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
        }
    }

    /** Whether the user chose large font mode. */
    public static boolean isLargeFontMode(Context context) {
        SettingPreferences preferences = new SettingPreferences(context);
        preferences.load();
        return preferences.isLargeFont();
    }
}
