package dev.calnotia.chelaile.app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Ticks on the main thread every interval from start() until cancel(); onTick gets the time since
 * start. start() on a running timer starts it over.
 */
public class TickTimer2 {

    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;
    private boolean stopped = true;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            handler.postDelayed(this, interval);
            onTick(SystemClock.uptimeMillis() - startTime);
        }
    };

    public TickTimer2(long interval) {
        this.interval = interval;
    }

    public void start() {
        handler.removeCallbacks(tick);
        stopped = false;
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(tick, interval);
    }

    public void cancel() {
        stopped = true;
        handler.removeCallbacks(tick);
    }

    public boolean isStopped() {
        return stopped;
    }

    protected void onTick(long elapsedTime) {
    }
}
