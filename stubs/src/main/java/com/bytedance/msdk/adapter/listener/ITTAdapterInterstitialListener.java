package com.bytedance.msdk.adapter.listener;

import com.bytedance.msdk.api.AdError;

/* Stand-in for the GroMore ad SDK interface of the same name: the events of a shown interstitial. */
public interface ITTAdapterInterstitialListener {
    void onInterstitialShow();

    void onInterstitialAdClick();

    void onInterstitialShowFail(AdError adError);

    void onAdLeftApplication();

    void onInterstitialClosed();

    void onAdOpened();
}
