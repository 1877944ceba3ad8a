/*
 * Takes a splash ad chosen by the script side, filters it, downloads its image and reports the
 * outcome to a SplashLoadCallback. AdManager is marked splash-finished before each report.
 * onSplashAdShow is the entry point. loadAdPic records the start time, and the image callback sets
 * cost, which getCost reads.
 */
package dev.calnotia.chelaile.app.module.jsEngine.vender;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import dev.calnotia.chelaile.app.ad.callback.SplashLoadCallback;
import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.module.func.AdManager;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.lib.image.ImageLoadCallback;
import dev.calnotia.chelaile.lib.image.ImageLoader;
import dev.calnotia.chelaile.support.log.Logger;

import org.mozilla.javascript.NativeObject;

public class ApiImpl {

    private Activity activity;
    private SplashLoadCallback apiListener;
    private AdManager manager;

    //计时
    private long startTime;
    private long cost;


    public ApiImpl(Activity activity, SplashLoadCallback apiListener) {
        this.activity = activity;
        this.apiListener = apiListener;
        manager = AdManager.getInstance();

    }

    /**
     * A null entity finishes the splash without any callback. adData of any type other than
     * NativeObject or AdWrapper does nothing: no callback, and the splash is not marked finished.
     */
    public void onSplashAdShow(Object adData, final AdEntity entity, final AdConfig adConfig) {
        if (entity == null) {
            manager.setSplashFinished(true);
            return;
        }
        if (adData instanceof NativeObject || adData instanceof AdWrapper) {
            // Entities from provider "12" with download type 1 are rejected through onError before
            // any image is requested.
            if ("12".equals(entity.getProvider())) {
                if (entity.getDownloadType() == 1) {
                    //退出
                    manager.setSplashFinished(true);
                    apiListener.onError("讯飞api返回下载类，且DownloadType为1，这种广告不处理被过滤了");
                    return;
                }
            }
            loadAdPic(entity, adConfig);
        }
    }

    /**
     * Milliseconds from the image request to its result. It stays 0 until a load finishes.
     */
    public long getCost() {
        return cost;
    }

    private void loadAdPic(final AdEntity entity, final AdConfig adConfig) {
        final String imageUrl = entity.getImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            manager.setSplashFinished(true);
            apiListener.onLoadFailed();
            return;
        }
        // Timing starts only after the URL check, so a missing URL leaves cost unchanged.
        startTime = System.currentTimeMillis();
        Logger.debug("SplashAdPresenterImpl", "startTime == " + startTime);
        manager.onImageLoadStart(adConfig.isSkipAd());

        ImageLoader.getInstance(activity.getApplicationContext()).loadDrawable(imageUrl, new ImageLoadCallback() {


            @Override
            public void onSuccess(String url, Drawable d) {
                manager.onImageLoadSuccess(adConfig.isSkipAd());
                // cost is set before the listener is called, so a listener that calls getCost sees
                // this load's value.
                cost = System.currentTimeMillis() - startTime;
                Logger.debug("SplashAdPresenterImpl", "cost == " + cost);
                manager.setSplashFinished(true);
                apiListener.onAdLoaded(d, adConfig, entity);
            }

            @Override
            public void onFailure(String url) {
                manager.onImageLoadFail(adConfig.isSkipAd());
                cost = System.currentTimeMillis() - startTime;
                manager.setSplashFinished(true);
                apiListener.onLoadFailed();

            }
        });
    }


}
