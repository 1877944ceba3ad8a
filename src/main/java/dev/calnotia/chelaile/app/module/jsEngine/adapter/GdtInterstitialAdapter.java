/*
 * Loads and shows interstitial ads from an external network as a custom adapter for the mediation
 * SDK. load creates a UnifiedInterstitialAD tied to the calling activity, with a listener that
 * turns the network's receive, failure, exposure, click, open and close events into the base
 * adapter's callbacks. Readiness lives in mIsLoadSuccess, which the listener sets and clears and
 * isReady reports. showAd displays the ad built by the latest load.
 */
package dev.calnotia.chelaile.app.module.jsEngine.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.interstitial.GMCustomInterstitialAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GdtInterstitialAdapter extends GMCustomInterstitialAdapter {
    private UnifiedInterstitialAD mInterstitialAD;
    /**
     * Set in onADReceive and cleared when the ad is closed or a load finds no ad.
     */
    private boolean mIsLoadSuccess;

    private static final String TAG = "GdtInterstitialAdapter";

    @Override
    public void load(Context context, GMAdSlotInterstitial gmAdSlotInterstitial, final GMCustomServiceConfig serviceConfig) {
        //先加载适配流量方的广告，并获取相应的价格进行上报。
        Log.i(TAG,  " Thread = " + Thread.currentThread().getName() + "   加载到自定义的banner了 serviceConfig = " + serviceConfig);
        // The context must be an Activity, because the cast fails for any other context type.
        mInterstitialAD = new UnifiedInterstitialAD((Activity) context, serviceConfig.getADNNetworkSlotId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                mIsLoadSuccess = true;
                // When client bidding is on, the ECPM is passed with the success so the ad can
                // compete on price.
                if (isClientBidding()) {
                    double cpm = NumberUtil.getValue(mInterstitialAD.getECPM());
                    callLoadSuccess(cpm);
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "无广告 errorCode == " + adError.getErrorCode() + " errorMsg == " + adError.getErrorMsg());
                mIsLoadSuccess = false;
                // The network's own error code and message are passed through unchanged.
                callLoadFail(new GMCustomAdError(adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADOpened() {
                callInterstitialAdOpened();
            }

            @Override
            public void onADExposure() {
                // Exposure, not opening, is what counts as the ad being shown to the mediation
                // layer.
                callInterstitialShow();
            }

            @Override
            public void onADClicked() {
                callInterstitialAdClick();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                // Closing clears readiness, so isReady stays false until a later load receives an
                // ad.
                mIsLoadSuccess = false;
                callInterstitialClosed();
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });
        // The request is made only after the listener exists, so no event can arrive unhandled.
        mInterstitialAD.loadAD();
    }




    @Override
    public void showAd(final Activity activity) {
        Log.i(TAG,"自定义的showAd");
        // Without a prior load there is no ad object and the call does nothing.
        if(null!=mInterstitialAD){
            mInterstitialAD.show(activity);
        }
    }

    @Override
    public boolean isReady() {
        return mIsLoadSuccess;
    }
    // bidding type 1 is client-side bidding
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }
}
