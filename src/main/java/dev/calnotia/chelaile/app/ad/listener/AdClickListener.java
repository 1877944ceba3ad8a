package dev.calnotia.chelaile.app.ad.listener;

import dev.calnotia.chelaile.app.ad.callback.NativeAdCallback;

/** A native SDK ad of a slot was clicked (key of the slot, the ad if known). */
public interface AdClickListener extends NativeAdCallback {
    void onClick(String adKey, Object ad);

    @Override
    default void onNativeAd(String adKey, Object ad) {
        onClick(adKey, ad);
    }
}
