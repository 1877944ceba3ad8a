/*
 * Loads and shows a Baidu express interstitial for the mediation SDK. load sets the SDK permission
 * flags, creates the ad for the slot id in the service config, attaches a listener that turns SDK
 * events into mediation callbacks, and then starts loading. mIsLoadSuccess is set when loading
 * succeeds and answers isReady. showAd does nothing until load has created the ad.
 */
package dev.calnotia.chelaile.app.module.jsEngine.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.interstitial.GMCustomInterstitialAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.support.log.Logger;

public class BdInterstitialAdapter extends GMCustomInterstitialAdapter {
    private static final String TAG = BdInterstitialAdapter.class.getSimpleName();

    private ExpressInterstitialAd mInterAd;
    private boolean mIsLoadSuccess;

    @Override
    public void load(final Context context, GMAdSlotInterstitial gmAdSlotInterstitial, GMCustomServiceConfig serviceConfig) {
        Log.i(TAG, " Thread = " + Thread.currentThread().getName() + "   加载到自定义的banner了 serviceConfig = " + serviceConfig);
        // Reading the device ID follows the user's ad personalisation preference, location and
        // storage are allowed, and the app list is not. All four flags are set before the ad
        // object is created.
        MobadsPermissionSettings.setPermissionReadDeviceID(AppPreferences.getInstance(context).isAdPersonalised());
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
        MobadsPermissionSettings.setPermissionAppList(false);
        mInterAd = new ExpressInterstitialAd(context, serviceConfig.getADNNetworkSlotId());
        mInterAd.setLoadListener(new ExpressInterstitialListener() {

            @Override
            public void onADLoaded() {
                Logger.debug(TAG, " onAdReady ");
                // The flag is set before the success callback, so isReady already returns true
                // when the mediation layer reacts. Nothing in this class clears it.
                mIsLoadSuccess = true;
                // Under client bidding, the load result carries a price derived by
                // NumberUtil.getValue from the ad's ECPM level. Otherwise it carries no price.
                if (isClientBidding()) {
                    double price = NumberUtil.getValue(mInterAd.getECPMLevel());
                    callLoadSuccess(price);
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onNoAd(int reason, String message) {
                Logger.debug(TAG, " onNoAd  " + reason + message);
                // No ad and a failed load are both reported as a load failure that carries the
                // SDK's own code and message.
                callLoadFail(new GMCustomAdError(reason, message));
            }

            @Override
            public void onAdFailed(int reason, String message) {
                Logger.debug(TAG, " onAdFailed  " + reason + message);
                callLoadFail(new GMCustomAdError(reason, message));
            }

            @Override
            public void onAdCacheFailed() {

            }

            @Override
            public void onAdCacheSuccess() {

            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onADExposed() {
                Logger.debug(TAG, "onAdPresent ");
                // Exposure is what counts as the interstitial being shown to the mediation layer,
                // not the call to showAd.
                callInterstitialShow();
            }

            @Override
            public void onADExposureFailed() {

            }

            @Override
            public void onAdClick() {
                callInterstitialAdClick();
            }

            @Override
            public void onAdClose() {
                callInterstitialClosed();
            }
        });
        mInterAd.load();
    }

    @Override
    public void showAd(Activity activity) {
        Log.i(TAG, "自定义的showAd");
        // Guards against showAd arriving before load has created the ad.
        if (mInterAd != null) {
            mInterAd.show(activity);
        }
    }

    @Override
    public boolean isReady() {
        return mIsLoadSuccess;
    }

    // 竞价类型 1 为客户端竞价
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }
}
