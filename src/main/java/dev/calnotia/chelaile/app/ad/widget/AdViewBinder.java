package dev.calnotia.chelaile.app.ad.widget;

import android.app.Activity;
import android.view.ViewGroup;

import dev.calnotia.chelaile.app.ad.AdInteractionBinder;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.listener.AdClickListener2;

/** Ties an ad to the view showing it: a tap goes to the listener, which then reports and opens the ad. */
public class AdViewBinder {
    private final Activity activity;
    private final AdClickListener2 listener;
    private AdWrapper ad;
    private ViewGroup container;

    public AdViewBinder(Activity activity, AdClickListener2 listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void bindAd(final AdWrapper ad, final ViewGroup container) {
        this.ad = ad;
        this.container = container;
        if (container != null) {
            container.setOnClickListener(v -> listener.onAdClick(ad, container));
        }
    }

    /** Reports the show, unless the ad's show was reported already (as the exposure callbacks do first). */
    public void onAdShow() {
        if (ad != null && !ad.isShown()) {
            ad.reportShow();
        }
    }

    /** Reports the click and opens the ad's link. */
    public void onAdClick() {
        if (ad != null) {
            new AdInteractionBinder(listener).performClick(activity, container, ad, null);
        }
    }
}
