/*
 * Loads GroMore full-screen interstitial ads for one activity and reports load results to the
 * callback given at construction. loadAd creates a new ad and starts loading it, and
 * getInterstitialAd returns the latest one, or null before the first load.
 */
package dev.calnotia.chelaile.lib.ads;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;

/**
 * GroMore interstitial (full) ad loader: one ad per loadAd call, handed out by getInterstitialAd.
 */
public class NetworkListenerManager {

    private final Activity activity;
    private final GMInterstitialFullAdLoadCallback loadCallback;
    private GMInterstitialFullAd interstitialAd;

    public NetworkListenerManager(Activity activity, GMInterstitialFullAdLoadCallback loadCallback) {
        this.activity = activity;
        this.loadCallback = loadCallback;
    }

    public GMInterstitialFullAd getInterstitialAd() {
        return interstitialAd;
    }

    public void loadAd(String adUnitId) {
        // Each call replaces the held ad, so earlier ads are no longer reachable here.
        interstitialAd = new GMInterstitialFullAd(activity, adUnitId);
        interstitialAd.loadAd(null, loadCallback);
    }
}
