/*
 * Runs a one-second countdown on the main thread. The tick runnable re-posts itself through a
 * main-looper Handler and shows the remaining seconds; when they reach zero it calls
 * onTimeReached, while a tap stops it and calls onSkipped instead. bindAd sets the length,
 * startCountdown restarts from it, and pause and resume keep the current count.
 */
package dev.calnotia.chelaile.app.ad.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import dev.calnotia.chelaile.lib.ads.AdConfig;

/** The skip button inside a splash ad tip bar: "跳过 N", counting the ad's seconds down. */
public class AdSkipView1 extends AppCompatTextView {
    public interface OnSkipCallback {
        void onTimeReached();

        void onSkipped();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSkipCallback callback;
    private int seconds = 4;
    private int remaining;
    private boolean counting;
    /**
     * Set only by a pause taken while counting, so resume restarts even when remaining is already
     * zero.
     */
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!counting) {
                return;
            }
            // With 3 seconds, 3, 2 and 1 show at 0, 1 and 2 seconds, and onTimeReached fires at 3.
            if (remaining <= 0) {
                counting = false;
                if (callback != null) {
                    callback.onTimeReached();
                }
                return;
            }
            setText("跳过 " + remaining);
            remaining--;
            handler.postDelayed(this, 1000);
        }
    };

    public AdSkipView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("跳过");
        setOnClickListener(v -> {
            stopCountdown();
            if (callback != null) {
                callback.onSkipped();
            }
        });
    }

    public void setOnSkipCallback(OnSkipCallback callback) {
        this.callback = callback;
    }

    /** The ad's seconds (carried as its retry count). */
    public void bindAd(AdConfig adConfig) {
        seconds = adConfig.getRetryCount();
        remaining = seconds;
    }

    public void startCountdown() {
        remaining = seconds;
        counting = true;
        paused = false;
        // Clearing first keeps a repeated start from running two ticks at once.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stopCountdown() {
        counting = false;
        handler.removeCallbacks(tick);
    }

    public void pause() {
        if (counting) {
            paused = true;
        }
        stopCountdown();
    }

    public void resume() {
        // Resuming at zero after a pause posts a tick that fires onTimeReached at once.
        if (!counting && (remaining > 0 || paused)) {
            paused = false;
            counting = true;
            handler.post(tick);
        }
    }
}
