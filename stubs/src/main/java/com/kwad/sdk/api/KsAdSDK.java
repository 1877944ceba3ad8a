package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/* Stand-in for the Kuaishou ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class KsAdSDK {

    /** Code and message the SDK gives when no ad fills the slot. */
    private static final int NO_AD = 40003;
    private static final String NO_AD_MSG = "无广告返回";

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager() {
        private void noAd(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }

        @Override
        public void loadNativeAd(KsScene scene, NativeAdListener listener) {
            noAd(() -> listener.onError(NO_AD, NO_AD_MSG));
        }

        @Override
        public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
            noAd(() -> listener.onError(NO_AD, NO_AD_MSG));
        }

        @Override
        public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
            noAd(() -> listener.onError(NO_AD, NO_AD_MSG));
        }

        @Override
        public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
            noAd(() -> listener.onError(NO_AD, NO_AD_MSG));
        }
    };

    public static boolean init(Context context, SdkConfig config) {
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
