package dev.calnotia.chelaile.app.ad.callback;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;

import dev.calnotia.chelaile.lib.ads.AdConfig;

/** Events of a GroMore splash ad, for the splash page. */
public interface GromoreSplashCallback {
    void showSplash(GMSplashAd splashAd, AdConfig adConfig);

    void onSplashShow();

    void onSplashClick();

    void onSplashClose();
}
