package dev.calnotia.chelaile.app.module.event;

import android.app.Activity;
import android.content.Intent;

/** Reads which sub-tab a tab-opening intent asks for (0 when it names none). */
public final class IntentTabReader {
    public static final String EXTRA_SUB_TAB = "chelaile.event.sub.tab";

    private IntentTabReader() {
    }

    public static int readSubTab(Intent intent) {
        return intent.getIntExtra(EXTRA_SUB_TAB, 0);
    }

    /** The sub-tab the activity's intent asks for. */
    public static int read(Activity activity) {
        return readSubTab(activity.getIntent());
    }
}
