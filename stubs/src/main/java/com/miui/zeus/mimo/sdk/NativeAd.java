package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/* Stand-in for the MIUI ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class NativeAd {

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData data);

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }

    /** Answers "no ad" through onAdLoadFailed on the main thread. */
    public void load(String upId, final NativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoadFailed(-300, "没有广告"));
    }

    public void registerAdView(View view, NativeAdInteractionListener listener) {
    }
}
