package com.kwad.sdk.api;

/* Stand-in for the Kuaishou ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public interface KsInterstitialAd {

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }

    void setAdInteractionListener(AdInteractionListener listener);

    void showInterstitialAd(android.app.Activity activity, KsVideoPlayConfig config);

    int getECPM();

    void setBidEcpm(int price);
}
