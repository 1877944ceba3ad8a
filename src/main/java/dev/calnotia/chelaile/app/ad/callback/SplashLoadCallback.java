package dev.calnotia.chelaile.app.ad.callback;

import android.graphics.drawable.Drawable;

import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.lib.ads.AdConfig;

/** Result of loading the own API splash image (ApiImpl). */
public interface SplashLoadCallback {
    void onAdLoaded(Drawable drawable, AdConfig adConfig, AdEntity entity);

    void onLoadFailed();

    void onError(String reason);
}
