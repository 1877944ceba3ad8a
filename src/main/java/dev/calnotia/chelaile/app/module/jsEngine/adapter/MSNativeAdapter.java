/*
 * Loads one native ad through the app's own AppApiDelegate.getAd for a custom native slot of the
 * bytedance mediation SDK. load builds an OptionalParam from the shared JS fixed config plus a
 * bidding flag, an api name, the slot's pid, the network slot id and a trace id, then waits for
 * the callback. On success the AdEntity is wrapped in an MSNativeAd, priced in bidding mode, and
 * reported as a one-item list. On failure the request error's code and message become the load
 * failure.
 */
package dev.calnotia.chelaile.app.module.jsEngine.adapter;

import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import dev.calnotia.androidkit.utils.DeviceIds;
import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.app.module.jsEngine.jsbridge.JsFixedConfig;
import dev.calnotia.chelaile.app.module.jsEngine.vender.GMSdkImpl;
import dev.calnotia.chelaile.sdk.app.proxy.AdLoadCallback;
import dev.calnotia.chelaile.sdk.app.proxy.AppApiDelegate;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;

import java.util.Collections;
import java.util.Map;

public class MSNativeAdapter extends GMCustomNativeAdapter {
    @Override
    public void load(final Context context, GMAdSlotNative gmAdSlotNative, final GMCustomServiceConfig serviceConfig) {
        Log.e(GMSdkImpl.TAG, " MSNativeAdapter is invoke " + serviceConfig.getADNNetworkSlotId() + " pid == " + (gmAdSlotNative.getParams() != null ? gmAdSlotNative.getParams().get("pid") : null) + " isBidding == " + isBidding());
        // pid defaults to an empty string when the slot has no params map or no pid entry. A pid
        // entry must be a String for the cast below to succeed.
        String params = "";
        if (gmAdSlotNative.getParams() != null) {
            if (gmAdSlotNative.getParams().get("pid") != null) {
                params = (String) gmAdSlotNative.getParams().get("pid");
            }
        }
        // biddingType is sent as 1 or 0 from the same check that later decides pricing. traceid
        // joins the device udid and the current time in milliseconds with an underscore: udid abc
        // at 1234 ms gives abc_1234.
        OptionalParam optionalParam = new OptionalParam()
                .add(JsFixedConfig.getInstance(context).getJsFixedConfig())
                .add("biddingType", Integer.valueOf(isBidding() ? 1 : 0))
                .add("apiName", "meishu")
                .add("pid", params)
                .add("apiPlace", serviceConfig.getADNNetworkSlotId())
                .add("traceid", DeviceIds.getUdid(context) + "_" + System.currentTimeMillis());
        AppApiDelegate.getInstance().getAd(optionalParam, new AdLoadCallback<AdEntity>() {
            @Override
            public void onSuccess(AdEntity adEntity) {
                Log.e(GMSdkImpl.TAG, " onMSNativeAdLoaded ");
                MSNativeAd nativeAd = new MSNativeAd(context, adEntity);
                // A negative eCPM is clamped, so -3 becomes a bid price of 0.0. Outside bidding
                // mode no price is set.
                if (isBidding()) {
                    double cpm = adEntity.getEcpm();
                    if (cpm < 0) {
                        cpm = 0d;
                    }
                    Log.e(GMSdkImpl.TAG, " onMSNativeAdLoaded and cpm == " + cpm);
                    nativeAd.setBiddingPrice(cpm);
                }
                // One request always yields exactly one ad, in an immutable list.
                callLoadSuccess(Collections.singletonList(nativeAd));
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(GMSdkImpl.TAG, " onMSNativeAdLoaded error " + error.code + error.message);
                // The request error's code goes through NumberUtil.getValue and is then cast to
                // int for the mediation error.
                callLoadFail(new GMCustomAdError((int) NumberUtil.getValue(error.code), error.message));
            }
        });
    }


    /**
     * A bidding type of 1 from the base adapter counts as bidding; it drives both the biddingType
     * parameter and pricing.
     */
    public boolean isBidding() {
        return getBiddingType() == 1;
    }


    /**
     * Hands the bid result to the base class, then only logs it.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        Log.e(GMSdkImpl.TAG, " GDTNativeAd receiveBidResult  win == " + win + " winnerPrice == " + winnerPrice + " loseReason == " + loseReason);
    }


}
