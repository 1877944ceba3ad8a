package dev.calnotia.chelaile.app.ad.listener;

import android.view.View;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;

/** Taps and states of an ad style view; a host implements the ones it needs. */
public interface AdClickListener3 {
    default void onAdClick(View view) {
    }

    default void onAdViewClick(View view) {
    }

    default void onBottomClick() {
    }

    default void onAdDislike(AdWrapper wrapper) {
    }

    default void onAdClicked(AdWrapper wrapper) {
    }

    default void onViewCreated(View view) {
    }

    default void onClosed() {
    }

    default void onShown() {
    }
}
