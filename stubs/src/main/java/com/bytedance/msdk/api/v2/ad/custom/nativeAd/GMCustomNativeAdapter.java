package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.List;

/* Stand-in for the GroMore mediation SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public abstract class GMCustomNativeAdapter extends GMCustomBaseAdapter {
    private List<? extends GMCustomNativeAd> ads;

    public abstract void load(Context context, GMAdSlotNative slot, GMCustomServiceConfig serviceConfig);

    /** Self-rendered native slot (as opposed to an express template). */
    public boolean isNativeAd() {
        return true;
    }

    /** The ads bid at the first one's price; the mediation hands the winner's ads to the app. */
    public void callLoadSuccess(List<? extends GMCustomNativeAd> ads) {
        this.ads = ads;
        if (ads.isEmpty()) {
            callLoadFail(new GMCustomAdError(20005, "没有广告"));
        } else {
            callLoadSuccess(ads.get(0).getBiddingPrice());
        }
    }

    public List<? extends GMCustomNativeAd> getAds() {
        return ads;
    }
}
