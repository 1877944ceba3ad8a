package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

/* Stand-in for the GDT ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public void loadAD() {
        AdError.noAd(listener::onNoAD);
    }

    public void show() {
    }

    public void show(Activity activity) {
    }

    public void close() {
    }

    public int getECPM() {
        return -1;
    }

    public void setBidECPM(int price) {
    }
}
