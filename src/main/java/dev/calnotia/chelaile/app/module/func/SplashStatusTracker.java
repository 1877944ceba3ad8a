package dev.calnotia.chelaile.app.module.func;

import android.os.Handler;
import android.os.Looper;

/** Watches an SDK splash that closes itself: if it is still up after its longest time, the splash ends. */
public class SplashStatusTracker {
    public static final long MAX_SHOW_MILLIS = 6000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable onOverdue;

    public SplashStatusTracker(Runnable onOverdue) {
        this.onOverdue = onOverdue;
    }

    public void start() {
        handler.removeCallbacks(onOverdue);
        handler.postDelayed(onOverdue, MAX_SHOW_MILLIS);
    }

    public void stop() {
        handler.removeCallbacks(onOverdue);
    }
}
