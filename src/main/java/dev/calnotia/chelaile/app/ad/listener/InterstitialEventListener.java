package dev.calnotia.chelaile.app.ad.listener;

import dev.calnotia.chelaile.app.ad.callback.NativeAdCallback;

/** Events of an interstitial ad shown by an SDK, keyed by the slot's ad key. */
public interface InterstitialEventListener extends NativeAdCallback {
    void onRenderFail(String msg, Object data);

    void onExposure(String msg, Object data);

    void onClick(String msg, Object data);

    void onClose(String msg, Object data);

    void onLoad();

    /** A click on a native interstitial is a click of the interstitial. */
    @Override
    default void onNativeAd(String adKey, Object ad) {
        onClick(adKey, ad);
    }
}
