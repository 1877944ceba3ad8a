/*
 * Loads native ads from the com.qq.e unified native SDK for a custom native slot of the bytedance
 * mediation SDK. load does all its work in a Runnable on a thread pool. For a native slot it
 * builds a NativeUnifiedAD bound to the network slot id, copies the video length limits from the
 * slot, and asks for one ad. Each returned item is wrapped in a GdtNativeAd, priced when the
 * adapter is bidding, and the whole list goes to callLoadSuccess. A no-ad answer or any other slot
 * type ends in callLoadFail.
 */
package dev.calnotia.chelaile.app.module.jsEngine.adapter;

import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import dev.calnotia.chelaile.app.module.jsEngine.vender.GMSdkImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GdtNativeAdapter extends GMCustomNativeAdapter {

    @Override
    public void load(final Context context, GMAdSlotNative gmAdSlotNative, final GMCustomServiceConfig serviceConfig) {
        // The type check, SDK setup and request all run inside this Runnable, so every outcome
        // reaches the mediation layer through callLoadSuccess or callLoadFail rather than through
        // load itself.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // Only self-rendered slots are requested; for any other type, a load failure is
                // reported.
                if (isNativeAd()) {
                    Log.i(GMSdkImpl.TAG, "自渲染");
                    // The listener captures context and gmAdSlotNative, so every GdtNativeAd is
                    // built with the same slot that made the request.
                    NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, serviceConfig.getADNNetworkSlotId(), new NativeADUnifiedListener() {
                        @Override
                        public void onADLoaded(List<NativeUnifiedADData> list) {
                            // An empty list from the SDK still ends in callLoadSuccess with an
                            // empty list, not in a failure.
                            List nativeAdList = new ArrayList<>();

                            for (NativeUnifiedADData nativeUnifiedADData : list) {
                                GdtNativeAd nativeAd = new GdtNativeAd(context, nativeUnifiedADData, gmAdSlotNative);
                                // Only in bidding mode does an ad carry a price. A negative eCPM
                                // is clamped, so -5 from the SDK becomes a bid price of 0.0, while
                                // 12.5 passes through unchanged.
                                if (isBidding()) {
                                    double cpm = nativeUnifiedADData.getECPM();
                                    if (cpm < 0) {
                                        cpm = 0d;
                                    }
                                    Log.e(GMSdkImpl.TAG, " onGDTNativeAdLoaded and cpm == " + cpm);
                                    nativeAd.setBiddingPrice(cpm);
                                }
                                nativeAdList.add(nativeAd);
                            }
                            callLoadSuccess(nativeAdList);
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            // A null error still produces a failure, with code 11 and a generic
                            // message, so a no-ad answer is always reported.
                            if (adError != null) {
                                Log.i(GMSdkImpl.TAG, "onNoAD errorCode = " + adError.getErrorCode() + " errorMessage = " + adError.getErrorMsg());
                                callLoadFail(new GMCustomAdError(adError.getErrorCode(), adError.getErrorMsg()));
                            } else {
                                callLoadFail(new GMCustomAdError(11, "no ad"));
                            }
                        }
                    });
                    // Both limits are set before loadData, which starts the request.
                    nativeUnifiedAD.setMaxVideoDuration(gmAdSlotNative.getGMAdSlotGDTOption().getGDTMaxVideoDuration());
                    nativeUnifiedAD.setMinVideoDuration(gmAdSlotNative.getGMAdSlotGDTOption().getGDTMinVideoDuration());
                    // Asks for one ad, but the loop in onADLoaded handles whatever count comes
                    // back.
                    nativeUnifiedAD.loadData(1);
                } else {
                    Log.i(GMSdkImpl.TAG, "其他类型");
                    callLoadFail(new GMCustomAdError(11, "unsupported ad type"));
                }
            }
        });

    }

    /**
     * Starts from full width with automatic height. The width is replaced only when the slot's
     * width is positive: a width of 0 keeps FULL_WIDTH, and 320 gives 320 wide, both with auto
     * height.
     */
    private ADSize getAdSize(GMAdSlotNative gmAdSlotNative) {
        //如果Banner广告位配置的大小是0，那么就采用默认的设置
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        if (gmAdSlotNative.getWidth() > 0) {
            adSize = new ADSize(gmAdSlotNative.getWidth(), ADSize.AUTO_HEIGHT);
        }
        return adSize;
    }

    /**
     * A bidding type of 1 from the base adapter counts as bidding. Any other value skips pricing
     * in onADLoaded.
     */
    public boolean isBidding() {
        return getBiddingType() == 1;
    }

    /**
     * Hands the bid result to the base class first, then only logs it; no state in this adapter
     * changes.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        Log.e(GMSdkImpl.TAG, " GDTNativeAd receiveBidResult  win == " + win + " winnerPrice == " + winnerPrice + " loseReason == " + loseReason);
    }
}
