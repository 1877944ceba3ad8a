package dev.calnotia.chelaile.app.module.screenoff;

import android.content.Intent;

/** Tells the lock-screen line view where it was opened from. */
public final class ScreenOffIntentHelper {
    private static final String EXTRA_SOURCE = "chelaile.screen_off_source";

    private ScreenOffIntentHelper() {
    }

    public static void putScreenOffSource(Intent intent, String source) {
        intent.putExtra(EXTRA_SOURCE, source);
    }
}
