package dev.calnotia.chelaile.app.ad.listener;

import com.baidu.mobads.sdk.api.SplashAd;

import dev.calnotia.chelaile.lib.ads.AdConfig;

/** Events of a Baidu splash ad, for the splash page. */
public interface BaiduSplashCallback {
    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onSplashShow(AdConfig adConfig);

    void onSplashAdShow(SplashAd splashAd, AdConfig adConfig);
}
