package com.huawei.hms.ads.nativead;

/* Stand-in for the Huawei ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public abstract class NativeAd {

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract String getTitle();

    public abstract String getAdSource();

    public abstract Object getMediaContent();
}
