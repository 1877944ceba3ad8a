/*
 * Loads and shows a com.qq.e SplashAD for a custom splash slot of the bytedance mediation SDK.
 * load creates the SplashAD with the network slot id and the slot timeout, then only fetches it.
 * The listener maps load, exposure, click and dismiss events onto the matching call* reports.
 * showAd has to come after load, because it uses the SplashAD kept in mSplashAD and does nothing
 * while that is null.
 */
package dev.calnotia.chelaile.app.module.jsEngine.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.splash.GMCustomSplashAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import dev.calnotia.chelaile.app.module.jsEngine.vender.GMSdkImpl;

import java.util.Map;

public class GdtSplashAdapter extends GMCustomSplashAdapter {

    /**
     * Written by load and read by showAd and by onADLoaded for the eCPM. A second load replaces
     * it.
     */
    private SplashAD mSplashAD;
    @Override
    public void load(final Context context, GMAdSlotSplash gdtSplashSlot, GMCustomServiceConfig gdtServiceConfig) {
        Log.e(GMSdkImpl.TAG, " Thread = " + Thread.currentThread().getName() + "   加载到自定义的GDT Splash了 serviceConfig = " + gdtServiceConfig);
        //加载Splash开屏广告
        mSplashAD = new SplashAD(context, gdtServiceConfig.getADNNetworkSlotId(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                callSplashAdDismiss();
            }

            @Override
            public void onNoAD(AdError error) {
                callLoadFail(new GMCustomAdError(error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onADExposure() {
                callSplashAdShow();
            }

            // Presentation and countdown ticks are ignored; the show is reported from onADExposure
            // instead.
            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {
                callSplashAdClicked();
            }

            @Override
            public void onADTick(long l) {

            }

            // mSplashAD is already assigned when this runs, because the callback follows
            // fetchAdOnly on the object that load stored.
            @Override
            public void onADLoaded(long expireTimestamp) {
                //只有竞价合作的时候才上报ecpm
                if (isClientBidding()) {
                    // The eCPM goes through NumberUtil.getValue before it becomes the bid price
                    // passed to callLoadSuccess.
                    double cpm = NumberUtil.getValue(mSplashAD.getECPM());
                    callLoadSuccess(cpm);
                    Log.e(GMSdkImpl.TAG, " onGdtSplashAdLoaded and cpm == " + cpm);
                } else {
                    callLoadSuccess();
                    Log.e(GMSdkImpl.TAG, " onGdtSplashAdLoaded and ad is not bidding ad !!!!!");
                }
            }
        }, gdtSplashSlot.getTimeOut());
        // Fetches without displaying; display waits for showAd to supply a container.
        mSplashAD.fetchAdOnly();
    }

    @Override
    public void showAd(ViewGroup container) {

        // If load never ran, showing does nothing and no show is reported.
        if (mSplashAD != null) {
            mSplashAD.showAd(container);
        }
    }

    // 说明当前广告是否为竞价广告：true为竞价广告；false为非竞价广告
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    /**
     * Hands the bid result to the base class, then only logs it.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        Log.e(GMSdkImpl.TAG, " GdtSplashAd receiveBidResult  win == " + win + " winnerPrice == " + winnerPrice + " loseReason == " + loseReason);
    }


}
