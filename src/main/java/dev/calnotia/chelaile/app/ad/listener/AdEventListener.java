package dev.calnotia.chelaile.app.ad.listener;

/** Events of an SDK ad shown in a slot, keyed by the slot's ad key. */
public interface AdEventListener {
    void onRenderFail(String adKey, Object ad);

    void onAdExposure(String adKey, Object ad);

    void onAdClicked(String adKey, Object ad);

    void onAdClosed(String adKey, Object ad);

    void onVideoComplete();
}
