package dev.calnotia.chelaile.app.ad.widget;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;

/** What happens to the ad in an AdDialog. */
public interface AdEventListener {
    void onExposure(AdWrapper ad);

    void onClick(AdWrapper ad);

    void onLoad();

    void onError(String reason);

    void onClose();

    void onCancel();
}
