package dev.calnotia.chelaile.app.ad.listener;

/** Events of an interstitial template ad. */
public interface ExpressAdListener {
    void onAdClick(Object ad);

    void onAdClose();

    void onAdExposed();
}
