package dev.calnotia.chelaile.app.module.line.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs one pending task on the main thread after a delay; a new task or cancel() drops the one
 * still waiting.
 */
public class LineUtil {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public void runAfter(long delayMillis, Runnable task) {
        cancel();
        pending = task;
        handler.postDelayed(task, delayMillis);
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
