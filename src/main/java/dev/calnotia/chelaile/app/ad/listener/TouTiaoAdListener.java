package dev.calnotia.chelaile.app.ad.listener;

import com.bytedance.sdk.openadsdk.TTSplashAd;

import dev.calnotia.chelaile.lib.ads.AdConfig;

/** A Pangle splash ad is ready to show. */
public interface TouTiaoAdListener {
    void onSplashAdShow(TTSplashAd splashAd, AdConfig adConfig);
}
