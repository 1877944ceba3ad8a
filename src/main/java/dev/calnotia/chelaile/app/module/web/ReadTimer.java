/*
 * Counts down on the main thread, measuring elapsed uptime at each tick rather than trusting the
 * post delay. start begins the count; pause folds the time since the last mark into what remains;
 * resume continues only after a start and while time is left; reset returns to the full total;
 * release stops ticking and drops the listener.
 */
package dev.calnotia.chelaile.app.module.web;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts the 5 s an article must be read for, ticking each second; it can pause while the page is
 * hidden and go on from where it stopped.
 */
public class ReadTimer {

    public interface Listener {
        void onFinish();

        /** time: whole seconds left; progress: share of the time already read, 0..1. */
        void onTick(int time, float progress);
    }

    private static final long TOTAL_MILLIS = 5000;
    private static final long TICK_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private long remainingMillis = TOTAL_MILLIS;
    private long lastMark;
    private boolean started;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // The time left falls by the real time since the last mark, so a late tick does not
            // slow the count; e.g. with 5000 ms left, a tick 1000 ms later leaves 4000 and calls
            // onTick(4, 0.2).
            remainingMillis = Math.max(0, remainingMillis - (now - lastMark));
            lastMark = now;
            if (remainingMillis == 0) {
                running = false;
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                if (listener != null) {
                    listener.onTick((int) Math.ceil(remainingMillis / 1000.0), (float) (TOTAL_MILLIS - remainingMillis) / TOTAL_MILLIS);
                }
                // The wait never exceeds the time left: with 500 ms left, the next tick comes
                // after 500 ms and finishes.
                handler.postDelayed(this, Math.min(TICK_MILLIS, remainingMillis));
            }
        }
    };

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public long getTotalMillis() {
        return TOTAL_MILLIS;
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }

    public void reset() {
        handler.removeCallbacks(tick);
        running = false;
        started = false;
        remainingMillis = TOTAL_MILLIS;
    }

    public void start() {
        started = true;
        schedule();
    }

    public void pause() {
        if (running) {
            handler.removeCallbacks(tick);
            // Keeps the part of a tick already waited: 3000 ms left at the last tick and a pause
            // 500 ms later leave 2500, and after resume the next tick reports onTick(2, 0.7) with
            // 1500 left.
            remainingMillis = Math.max(0, remainingMillis - (SystemClock.uptimeMillis() - lastMark));
            running = false;
        }
    }

    public void resume() {
        if (started && !running && remainingMillis > 0) {
            schedule();
        }
    }

    public void release() {
        handler.removeCallbacks(tick);
        running = false;
        listener = null;
    }

    private void schedule() {
        running = true;
        lastMark = SystemClock.uptimeMillis();
        handler.postDelayed(tick, Math.min(TICK_MILLIS, remainingMillis));
    }
}
