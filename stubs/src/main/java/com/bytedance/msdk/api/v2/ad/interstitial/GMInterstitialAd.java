package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;

import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.api.AdError;

/* Stand-in for the GroMore ad SDK class of the same name: no ad is ever loaded, so it is never ready. */
public class GMInterstitialAd {
    private ITTAdapterInterstitialListener listener;

    public boolean isReady() {
        return false;
    }

    public void setAdInterstitialListener(ITTAdapterInterstitialListener listener) {
        this.listener = listener;
    }

    /** Nothing to show: answers "no ad" through onInterstitialShowFail. */
    public void showAd(Activity activity) {
        if (listener != null) {
            listener.onInterstitialShowFail(new AdError(AdError.ERROR_CODE_NO_AD, "没有广告"));
        }
    }
}
