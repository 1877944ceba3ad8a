package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomNetworks;
import com.bytedance.msdk.api.v2.ad.custom.interstitial.GMCustomInterstitialAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

/*
 * Stand-in for the GroMore mediation SDK class of the same name (the real SDK is not available here):
 * a load goes to the slot's custom interstitial networks (GMCustomNetworks); the winner shows the ad,
 * and without one the load answers "no ad" through onInterstitialFullLoadFail on the main thread.
 */
public class GMInterstitialFullAd {
    private final Activity activity;
    private final String adUnitId;
    private GMCustomInterstitialAdapter winner;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void loadAd(Object slot, final GMInterstitialFullAdLoadCallback callback) {
        GMCustomNetworks.load(activity, GMCustomNetworks.INTERSTITIAL, adUnitId,
                (adapter, config) -> ((GMCustomInterstitialAdapter) adapter).load(activity, new GMAdSlotInterstitial(), config),
                won -> {
                    winner = (GMCustomInterstitialAdapter) won;
                    if (winner == null) {
                        callback.onInterstitialFullLoadFail(new AdError(AdError.ERROR_CODE_NO_AD, "没有广告"));
                    } else {
                        callback.onInterstitialFullAdLoad();
                    }
                });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
    }

    public boolean isReady() {
        return winner != null && winner.isReady();
    }

    public void showAd(Activity activity) {
        if (winner != null) {
            winner.showAd(activity);
        }
    }
}
