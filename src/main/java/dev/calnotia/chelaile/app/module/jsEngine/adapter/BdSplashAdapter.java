/*
 * Loads a splash ad from an external ad network on behalf of the mediation SDK and passes that
 * network's events back through the base adapter's callbacks. load sets the network's privacy
 * switches, builds the splash through BaiduSplashManager with a listener that forwards dismiss,
 * show, click, loaded and failed events, and then starts loading. showAd later draws the same
 * stored splash into the container it is given, so it depends on load having run first.
 */
package dev.calnotia.chelaile.app.module.jsEngine.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.splash.GMCustomSplashAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import dev.calnotia.chelaile.app.module.jsEngine.vender.GMSdkImpl;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.lib.ads.BaiduSplashManager;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.Map;

public class BdSplashAdapter extends GMCustomSplashAdapter {
    private SplashAd mSkyDexSplash;


    @Override
    public void load(Context context, GMAdSlotSplash splash, final GMCustomServiceConfig serviceConfig) {
        Log.e(GMSdkImpl.TAG, " Thread = " + Thread.currentThread().getName() + "   加载到自定义的BD splash serviceConfig = " + serviceConfig);
        // Device-ID access follows the user's personalised-ads preference, location and storage
        // access are always granted, and app-list access is always denied; these are set before
        // the fetch so they apply to this request.
        MobadsPermissionSettings.setPermissionReadDeviceID(AppPreferences.getInstance(context).isAdPersonalised());
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
        MobadsPermissionSettings.setPermissionAppList(false);
        boolean needCloseDownloadDisplay = AppPreferences.getInstance(context).isNeedCloseDownloadDisplay();
        boolean needBdShowDialog = AppPreferences.getInstance(context).isNeedBdShowDialog();
        // The slot id comes from the mediation service config and the timeout from the slot, while
        // the two preference flags control download display and the dialog.
        mSkyDexSplash = BaiduSplashManager.getInstance().fetchSplashAd(context, null, "", serviceConfig.getADNNetworkSlotId(), splash.getTimeOut(), needCloseDownloadDisplay, needBdShowDialog, new SplashInteractionListener() {
            @Override
            public void onAdDismissed() {
                Logger.debug(GMSdkImpl.TAG, "baidu  onAdDismissed");
                callSplashAdDismiss();
            }

            @Override
            public void onAdPresent() {
                callSplashAdShow();
            }

            @Override
            public void onAdClick() {
                callSplashAdClicked();
            }

            @Override
            public void onADLoaded() {
                // Under client bidding the load success carries a price read from the splash's
                // ECPM level, so the mediation layer can compare it with other bids; otherwise
                // success is reported with no price.
                if (isClientBidding()) {
                    double cpm = NumberUtil.getValue(mSkyDexSplash.getECPMLevel());
                    callLoadSuccess(cpm);
                    Log.e(GMSdkImpl.TAG, " onBdSplashAdLoaded and cpm == " + cpm);
                } else {
                    callLoadSuccess();
                    Log.e(GMSdkImpl.TAG, " onBdSplashAdLoaded and ad is not bidding ad !!!!!");
                }
            }

            @Override
            public void onAdFailed(String reason) {
                Logger.debug(GMSdkImpl.TAG, " baidu onAdFailed");
                // The error code is always 0, so only the reason text tells failures apart.
                callLoadFail(new GMCustomAdError(0, reason));
            }

            @Override
            public void onLpClosed() {
            }

            @Override
            public void onAdCacheSuccess() {
            }

            @Override
            public void onAdCacheFailed() {
            }
        });
        // Loading starts only after the listener is attached, and the outcome arrives later
        // through onADLoaded or onAdFailed.
        mSkyDexSplash.load();
    }

    @Override
    public void showAd(ViewGroup container) {
        // If load never ran, the field is still null and nothing is shown.
        if (mSkyDexSplash != null) {
            mSkyDexSplash.show(container);
        }
    }

    // bidding type 1 is client-side bidding
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> map) {
        // The base class receives the bid result first, and this override adds only a log line.
        super.receiveBidResult(win, winnerPrice, loseReason, map);
        Log.e(GMSdkImpl.TAG, " BdSplashAd receiveBidResult  win == " + win + " winnerPrice == " + winnerPrice + " loseReason == " + loseReason);
    }
}
