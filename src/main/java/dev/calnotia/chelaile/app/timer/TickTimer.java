package dev.calnotia.chelaile.app.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks once on the main thread when its duration has passed since start(). start() again restarts
 * the wait; cancel() drops a pending tick.
 */
public class TickTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick(0L);
        }
    };
    private long duration;

    public TickTimer(long duration) {
        this.duration = duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, Math.max(0L, duration));
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    protected void onTick(long millisUntilFinished) {
    }
}
