package dev.calnotia.androidkit.rom;

import android.content.Context;
import android.provider.Settings;

/** Navigation bar switches that vendor systems keep in the system settings. */
public final class NavigationBarUtils {

    private NavigationBarUtils() {
    }

    /** EMUI: the user has folded the navigation bar away. */
    public static boolean isNavigationBarHidden(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0) != 0;
    }

    /** MIUI: the bar is on unless full-screen gestures replace it. */
    public static boolean isNavigationBarEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) == 0;
    }

    /** 0 three buttons, 1 two buttons, 2 gestures. */
    public static int getNavigationMode(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0);
    }
}
