package dev.calnotia.chelaile.app.ad.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.lib.ads.AdConfig;

/** An interstitial ad in a dialog: its picture and a close button. */
public class AdDialog extends DialogFragment {
    private AdEventListener eventListener;
    private AdWrapper ad;
    private Drawable image;
    private ViewGroup adContainer;

    public void setEventListener(AdEventListener listener) {
        eventListener = listener;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void showAd(AdWrapper ad, Drawable image, AdConfig config, Activity activity) {
        this.ad = ad;
        this.image = image;
        show(((FragmentActivity) activity).getSupportFragmentManager(), "ad_dialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cll_dialog_interstitial_ad, container, false);
        adContainer = view.findViewById(R.id.cll_ad_container);
        ((ImageView) view.findViewById(R.id.cll_ad_image)).setImageDrawable(image);
        adContainer.setOnClickListener(v -> {
            if (eventListener != null) {
                eventListener.onClick(ad);
            }
        });
        view.findViewById(R.id.cll_ad_close).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (eventListener != null) {
                eventListener.onClose();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (eventListener != null && ad != null) {
            eventListener.onExposure(ad);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (eventListener != null) {
            eventListener.onCancel();
        }
    }
}
