package dev.calnotia.chelaile.app.ad.callback;

/** A native ad of a slot was clicked (key of the slot, the ad if known). */
public interface NativeAdCallback {
    void onNativeAd(String adKey, Object ad);
}
