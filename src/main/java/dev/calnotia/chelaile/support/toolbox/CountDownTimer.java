/*
 * Counts down on the main looper. start sets an absolute deadline and posts the tick. Each tick
 * reports the time left through onTick and posts itself again, until the deadline has passed; then
 * it calls onFinish and stops.
 */
package dev.calnotia.chelaile.support.toolbox;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down millisInFuture from start() on the main thread, telling the time left every interval
 * until it has passed.
 */
public class CountDownTimer {

    private final long millisInFuture;
    private final long interval;
    private long deadline;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                onFinish();
                return;
            }
            onTick(left);
            // The next tick waits no longer than the time left, so the last tick falls close to
            // the deadline. With interval 1000 and 300 ms left, it waits 300 ms.
            handler.postDelayed(this, Math.min(interval, left));
        }
    };

    public CountDownTimer(long millisInFuture, long interval) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
    }

    public void start() {
        // Removing any pending tick first keeps a restarted timer from running two tick chains at
        // once.
        handler.removeCallbacks(tick);
        deadline = System.currentTimeMillis() + millisInFuture;
        handler.post(tick);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    protected void onTick(long millisUntilFinished) {
    }

    protected void onFinish() {
    }
}
