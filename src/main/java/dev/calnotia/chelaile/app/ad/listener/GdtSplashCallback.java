package dev.calnotia.chelaile.app.ad.listener;

import com.qq.e.ads.splash.SplashAD;

import dev.calnotia.chelaile.lib.ads.AdConfig;

/** Events of a GDT splash ad, for the splash page. */
public interface GdtSplashCallback {
    void showFetchedSplash(SplashAD splashAD, AdConfig adConfig);

    void onSplashShow(AdConfig adConfig);

    void onAdExposure();

    void onAdClicked();

    void onAdTick(long millisUntilFinished);

    void onAdDismissed();
}
