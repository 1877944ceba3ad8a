package dev.calnotia.chelaile.app.ad.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import dev.calnotia.chelaile.lib.ads.AdConfig;

/**
 * The skip button of a splash or interstitial ad: counts down the ad's seconds ("跳过 3"), tells
 * its listener when time is up or the user skips, and measures how long the splash was shown.
 * An SDK that runs its own countdown (GDT) only feeds the remaining time in.
 */
public class AdSkipView extends AppCompatTextView {

    public interface AdSkipListener {
        void onTimeReached();

        void onSkipped();

        void onLinkClick(String link);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSkipListener listener;
    private String skipText = "跳过";
    private int seconds = 4;
    private int remaining;
    private boolean counting;
    private boolean sdkCountDown;
    private long timerStart;
    private long splashInterval;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!counting) {
                return;
            }
            if (remaining <= 0) {
                counting = false;
                if (listener != null) {
                    listener.onTimeReached();
                }
                return;
            }
            setText(skipText + " " + remaining);
            remaining--;
            handler.postDelayed(this, 1000);
        }
    };

    public AdSkipView(Context context) {
        this(context, null);
    }

    public AdSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(skipText);
        setOnClickListener(v -> {
            counting = false;
            handler.removeCallbacks(tick);
            if (listener != null) {
                listener.onSkipped();
            }
        });
    }

    public void setOnSkipCallback(AdSkipListener listener) {
        this.listener = listener;
    }

    /** The label an interstitial shows instead of a countdown. */
    public void setInterstitialSkip(String text) {
        skipText = text;
        setText(text);
    }

    /** The ad's duration (seconds, carried as its retry count) and whether it may be skipped. */
    public void setAdConfig(AdConfig adConfig) {
        seconds = adConfig.getRetryCount();
        setEnabled(adConfig.isCacheEnabled());
    }

    /** Starts the wait for the ad: its count running out before an ad shows is the time limit. */
    public void startTimer() {
        timerStart = SystemClock.elapsedRealtime();
        startCountDown();
    }

    public void stopTimer() {
        pauseCountDown();
        if (timerStart > 0) {
            splashInterval = SystemClock.elapsedRealtime() - timerStart;
            timerStart = 0;
        }
    }

    public void cancelTimer() {
        timerStart = 0;
        counting = false;
        handler.removeCallbacks(tick);
    }

    /** Milliseconds from startTimer to stopTimer (or to now while running). */
    public long getSplashInterval() {
        return timerStart > 0 ? SystemClock.elapsedRealtime() - timerStart : splashInterval;
    }

    public void startCountDown() {
        if (sdkCountDown) {
            return;
        }
        setVisibility(VISIBLE);
        remaining = seconds;
        counting = true;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void pauseCountDown() {
        counting = false;
        handler.removeCallbacks(tick);
    }

    public void resumeCountDown() {
        if (!sdkCountDown && !counting && remaining > 0) {
            counting = true;
            handler.post(tick);
        }
    }

    /** The SDK counts down itself: this view only shows what it is told. */
    public void attachGdt() {
        sdkCountDown = true;
        pauseCountDown();
    }

    public void setGdtCountDown(long millisUntilFinished) {
        setText(skipText + " " + Math.round(millisUntilFinished / 1000f));
    }
}
