package dev.calnotia.chelaile.app.ad.listener;

import android.view.ViewGroup;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;

/** An ad shown in a container was clicked. */
public interface AdClickListener2 {
    void onAdClick(AdWrapper wrapper, ViewGroup container);
}
