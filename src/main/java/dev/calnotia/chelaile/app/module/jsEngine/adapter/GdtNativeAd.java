/*
 * Wraps a GDT self-rendered ad as a GroMore custom native ad. The constructor copies the GDT ad's
 * title, description, icon and image into the GroMore fields. registerViewForInteraction binds the
 * GDT data to the shown container and turns GDT exposure and click events into GroMore's show and
 * click callbacks. onResume and onDestroy pass the host's lifecycle on to the GDT data, which this
 * object holds for its whole life.
 */
package dev.calnotia.chelaile.app.module.jsEngine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * A GDT self-rendered ad handed to GroMore: its texts and images, and show and click passed on.
 */
public class GdtNativeAd extends GMCustomNativeAd {

    private final Context context;
    /**
     * The GDT ad this object stands for; every callback and lifecycle call below goes through it.
     */
    private final NativeUnifiedADData adData;

    public GdtNativeAd(Context context, NativeUnifiedADData adData, GMAdSlotNative slot) {
        this.context = context;
        this.adData = adData;
        setTitle(adData.getTitle());
        setDescription(adData.getDesc());
        setIconUrl(adData.getIconUrl());
        setImageUrl(adData.getImgUrl());
        setAdImageMode(3);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, GMViewBinder viewBinder) {
        // GDT binds only to its own NativeAdContainer. With any other container no binding is
        // made, but the listener below is still set.
        if (container instanceof NativeAdContainer) {
            adData.bindAdToView(context, (NativeAdContainer) container, null, clickViews);
        }
        // Exposure and click are passed to GroMore so it counts them; errors and status changes
        // are not passed on.
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                callNativeAdShow();
            }

            @Override
            public void onADClicked() {
                callNativeAdClick();
            }

            @Override
            public void onADError(AdError error) {
            }

            @Override
            public void onADStatusChanged() {
            }
        });
    }

    @Override
    public void onResume() {
        adData.resume();
    }

    @Override
    public void onDestroy() {
        adData.destroy();
    }
}
