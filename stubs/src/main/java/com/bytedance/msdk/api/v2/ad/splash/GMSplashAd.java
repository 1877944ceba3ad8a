package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomNetworks;
import com.bytedance.msdk.api.v2.ad.custom.splash.GMCustomSplashAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/*
 * Stand-in for the GroMore mediation SDK class of the same name (the real SDK is not available here):
 * a load goes to the slot's custom networks (GMCustomNetworks); the winner shows the ad, and without
 * one the load answers "no ad" through onSplashAdLoadFail on the main thread.
 */
public class GMSplashAd {
    private final Activity activity;
    private final String adUnitId;
    private GMSplashAdListener listener;
    private GMCustomSplashAdapter winner;

    public GMSplashAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final GMAdSlotSplash slot, Object networkRequestInfo, final GMSplashAdLoadCallback callback) {
        GMCustomNetworks.load(activity, GMCustomNetworks.SPLASH, adUnitId,
                (adapter, config) -> ((GMCustomSplashAdapter) adapter).load(activity, slot, config),
                won -> {
                    winner = (GMCustomSplashAdapter) won;
                    if (winner == null) {
                        callback.onSplashAdLoadFail(new AdError(AdError.ERROR_CODE_NO_AD, "没有广告"));
                    } else {
                        callback.onSplashAdLoadSuccess();
                    }
                });
    }

    public void showAd(ViewGroup container) {
        if (winner != null) {
            winner.showAd(container);
        }
    }
}
