package com.miui.zeus.mimo.sdk;

import android.view.View;

/* Stand-in for the MIUI ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class NativeAd {

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }

    public void registerAdView(View view, NativeAdInteractionListener listener) {
    }
}
