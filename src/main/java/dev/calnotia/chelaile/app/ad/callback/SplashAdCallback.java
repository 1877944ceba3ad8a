package dev.calnotia.chelaile.app.ad.callback;

import com.huawei.hms.ads.splash.SplashView;

import dev.calnotia.chelaile.lib.ads.AdConfig;

/** Events of a Huawei splash ad, for the splash page. */
public interface SplashAdCallback {
    void onSplashViewReady(SplashView splashView, AdConfig adConfig);

    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
