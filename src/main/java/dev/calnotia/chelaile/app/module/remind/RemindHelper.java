/*
 * Posts delayed reminder checks on a main-thread Handler held by a lazily created singleton;
 * release drops every pending check at once.
 */
package dev.calnotia.chelaile.app.module.remind;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Schedules the checks of pending bus reminders while the main panel is up. */
public final class RemindHelper {
    private static RemindHelper instance;
    /**
     * Bound to the main looper, so checks run on the UI thread whichever thread calls schedule.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized RemindHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RemindHelper();
        }
        return instance;
    }

    public void schedule(Runnable check, long delayMillis) {
        handler.postDelayed(check, delayMillis);
    }

    public void release() {
        // A null token removes all callbacks and messages on this handler, including every check
        // passed to schedule.
        handler.removeCallbacksAndMessages(null);
    }
}
