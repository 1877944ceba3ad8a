package dev.calnotia.chelaile.app.module.screenoff;

import android.content.Context;
import android.content.Intent;

/** Opens the screen-off lock page from the feed shown on the lock screen. */
public final class ScreenOffNavigator {

    public static void showScreenOffLock(Context context) {
        Intent intent = new Intent(context, ScreenOffActivity.class);
        ScreenOffIntentHelper.putScreenOffSource(intent, "backend_lock_screen");
        context.startActivity(intent);
    }
}
