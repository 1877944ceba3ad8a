package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.nativeAd.TTNativeAdAppInfo;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomNetworks;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the GroMore mediation SDK class of the same name (the real SDK is not available here):
 * a load goes to the slot's custom networks (GMCustomNetworks) and answers with the winner's ads, or
 * "no ad" through onAdLoadedFail on the main thread.
 */
public class GMUnifiedNativeAd {
    private final Context context;
    private final String adUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(final GMAdSlotNative slot, final GMNativeAdLoadCallback callback) {
        GMCustomNetworks.load(context, GMCustomNetworks.NATIVE, adUnitId,
                (adapter, config) -> ((GMCustomNativeAdapter) adapter).load(context, slot, config),
                winner -> {
                    List<GMNativeAd> ads = new ArrayList<>();
                    if (winner != null) {
                        for (GMCustomNativeAd ad : ((GMCustomNativeAdapter) winner).getAds()) {
                            ads.add(new CustomNativeAd(ad));
                        }
                    }
                    if (ads.isEmpty()) {
                        callback.onAdLoadedFail(new AdError(AdError.ERROR_CODE_NO_AD, "没有广告"));
                    } else {
                        callback.onAdLoaded(ads);
                    }
                });
    }

    /** A custom network's ad as the app sees a GroMore native ad. */
    private static final class CustomNativeAd implements GMNativeAd {
        private final GMCustomNativeAd ad;

        CustomNativeAd(GMCustomNativeAd ad) {
            this.ad = ad;
        }

        @Override
        public String getTitle() {
            return ad.getTitle();
        }

        @Override
        public String getDescription() {
            return ad.getDescription();
        }

        @Override
        public String getImageUrl() {
            return ad.getImageUrl();
        }

        @Override
        public List<String> getImageList() {
            return ad.getImageList();
        }

        @Override
        public int getAdImageMode() {
            return ad.getAdImageMode();
        }

        @Override
        public boolean isExpressAd() {
            // Fixed at false in this stub, so the app treats every ad as self-rendered; in the
            // GroMore SDK, template (express) ads report true here.
            return false;
        }

        @Override
        public TTNativeAdAppInfo getNativeAdAppInfo() {
            return ad.getNativeAdAppInfo();
        }

        @Override
        public void setNativeAdListener(GMNativeAdListener listener) {
            ad.setNativeAdListener(listener);
        }

        @Override
        public void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews, GMViewBinder viewBinder) {
            ad.registerViewForInteraction(container, clickViews, creativeViews, viewBinder);
        }

        @Override
        public void resume() {
            ad.onResume();
        }

        @Override
        public void destroy() {
            ad.onDestroy();
        }
    }
}
