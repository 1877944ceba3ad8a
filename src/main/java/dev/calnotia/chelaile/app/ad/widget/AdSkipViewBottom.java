package dev.calnotia.chelaile.app.ad.widget;

import android.content.Context;
import android.util.AttributeSet;

import dev.calnotia.chelaile.lib.ads.AdConfig;

/** The skip bar at the bottom of a splash ad; it counts down like the tip bar's skip button. */
public class AdSkipViewBottom extends AdSkipView1 {
    public interface SkipCallback extends OnSkipCallback {
    }

    public AdSkipViewBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSkipCallback(SkipCallback callback) {
        super.setOnSkipCallback(callback);
    }

    public void bindConfig(AdConfig adConfig) {
        bindAd(adConfig);
    }

    public void start() {
        startCountdown();
    }

    public void stop() {
        stopCountdown();
    }
}
