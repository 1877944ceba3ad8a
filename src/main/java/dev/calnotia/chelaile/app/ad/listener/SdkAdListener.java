package dev.calnotia.chelaile.app.ad.listener;

/** Events of an SDK ad shown in a slot: render failure, exposure, click, close, ready. */
public interface SdkAdListener extends AdEventListener {
    void onExposure(String adKey, Object ad);

    void onClick(String adKey, Object ad);

    void onClose(String adKey, Object ad);

    void onReady();

    @Override
    default void onAdExposure(String adKey, Object ad) {
        onExposure(adKey, ad);
    }

    @Override
    default void onAdClicked(String adKey, Object ad) {
        onClick(adKey, ad);
    }

    @Override
    default void onAdClosed(String adKey, Object ad) {
        onClose(adKey, ad);
    }

    @Override
    default void onVideoComplete() {
    }
}
