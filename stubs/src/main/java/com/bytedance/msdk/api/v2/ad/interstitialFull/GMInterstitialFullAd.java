package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;

/* Stand-in for the GroMore mediation SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class GMInterstitialFullAd {
    public GMInterstitialFullAd(Activity activity, String adUnitId) {
    }

    /** Answers "no ad" through onInterstitialFullLoadFail on the main thread. */
    public void loadAd(Object slot, final GMInterstitialFullAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onInterstitialFullLoadFail(new AdError(AdError.ERROR_CODE_NO_AD, "没有广告")));
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
    }

    public boolean isReady() {
        return false;
    }

    public void showAd(Activity activity) {
    }
}
