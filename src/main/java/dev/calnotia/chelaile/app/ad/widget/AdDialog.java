/*
 * Shows an interstitial ad as a dialog fragment. showAd stores the ad, picture and config and
 * shows the fragment, and onCreateView later reads those fields to bind the InterstitialView. Each
 * way out leads to close or to onCancel, and onStart reports exposure at most once per showAd
 * call.
 */
package dev.calnotia.chelaile.app.ad.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.view.InterstitialView;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.lib.ads.AdConfig;

/** An interstitial ad in a dialog, drawn by InterstitialView: its picture, text, label and close button. */
public class AdDialog extends DialogFragment {
    private AdEventListener eventListener;
    private AdWrapper ad;
    private Drawable image;
    private AdConfig config;
    private ViewGroup adContainer;
    /**
     * Reset by showAd, so onStart, which runs again each time the dialog comes back to the
     * foreground, does not repeat onExposure.
     */
    private boolean exposureReported;

    public void setEventListener(AdEventListener listener) {
        eventListener = listener;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void showAd(AdWrapper ad, Drawable image, AdConfig config, Activity activity) {
        this.ad = ad;
        this.image = image;
        this.config = config;
        exposureReported = false;
        // The fields are set before show because the view is created later; the activity must be a
        // FragmentActivity or the cast throws.
        show(((FragmentActivity) activity).getSupportFragmentManager(), "ad_dialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cll_dialog_interstitial_ad, container, false);
        InterstitialView adView = view.findViewById(R.id.cll_ad_container);
        // Null until the view is created, so getAdContainer returns null before then.
        adContainer = adView;
        // The end of the countdown, a skip, and the handler passed last all close the dialog; link
        // clicks are ignored here.
        adView.bind(ad, image, config, new AdSkipView.AdSkipListener() {
            @Override
            public void onTimeReached() {
                close();
            }

            @Override
            public void onSkipped() {
                close();
            }

            @Override
            public void onLinkClick(String link) {
            }
        }, v -> close());
        adView.setOnClickListener(v -> {
            if (eventListener != null) {
                eventListener.onClick(ad);
            }
        });
        return view;
    }

    private void close() {
        // Allowing state loss lets a countdown that ends after the activity has saved its state
        // dismiss the dialog without an IllegalStateException.
        dismissAllowingStateLoss();
        if (eventListener != null) {
            eventListener.onClose();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (eventListener != null && ad != null && !exposureReported) {
            exposureReported = true;
            eventListener.onExposure(ad);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back press or a tap outside: the listener gets onCancel, not onClose.
        super.onCancel(dialog);
        if (eventListener != null) {
            eventListener.onCancel();
        }
    }
}
