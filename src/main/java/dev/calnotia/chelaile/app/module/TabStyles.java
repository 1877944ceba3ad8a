package dev.calnotia.chelaile.app.module;

import android.app.Activity;

/**
 * The bottom home tab's look: normal, or (once the home list is scrolled far) the refresh state
 * that takes the list back up.
 */
public final class TabStyles {
    private TabStyles() {
    }

    public static void applyDefault(Activity activity) {
        if (activity instanceof PanelHostActivity) ((PanelHostActivity) activity).showTabNormal();
    }

    public static void applyScrolled(Activity activity) {
        if (activity instanceof PanelHostActivity) ((PanelHostActivity) activity).showTabRefreshing();
    }
}
