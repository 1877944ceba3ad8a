/*
 * Loads native ads through the mediation SDK. loadAd stores its arguments, then either loads at
 * once when the SDK config is already present, or registers a config callback that loads once the
 * config arrives. Results go to the load callback given to the constructor.
 */
package dev.calnotia.chelaile.lib.ads;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

/**
 * <b>功能描述：</b>加载原生广告<br/>
 */
public class NativeAdLoader2 {

    private static final String TAG = "a";

    private String slotId;
    private int adCount;
    private int styleType;
    private Activity activity;
    private GMUnifiedNativeAd nativeAd;
    private GMNativeAdLoadCallback loadCallback;

    /**
     * Config配置监听
     */
    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            GMMediationAdSdk.unregisterConfigCallback(configCallback);
            doLoad(slotId, adCount, styleType);
        }
    };


    public NativeAdLoader2(Activity activity, GMNativeAdLoadCallback loadCallback) {
        this.activity = activity;
        this.loadCallback = loadCallback;
    }

    /**
     * The arguments are stored before branching, because the deferred callback reads them. Calling
     * again before the config arrives overwrites them, and the unregister before register keeps
     * one registration, so only one load runs, with the latest arguments.
     */
    public void loadAd(String slotId, int adCount, int styleType) {
        this.slotId = slotId;
        this.adCount = adCount;
        this.styleType = styleType;
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            doLoad(slotId, adCount, styleType);
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.unregisterConfigCallback(configCallback);
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }


    /**
     * Each call builds a new GMUnifiedNativeAd and replaces the one held before. The slot id is
     * also passed as the "pid" extra.
     */
    private void doLoad(String slotId, int adCount, int styleType) {
        //创建广告请求参数AdSlot,具体参数含义参考文档
        nativeAd = new GMUnifiedNativeAd(activity, slotId);
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(styleType)
                .setImageAdSize(10, 1000)//单位像素px，传入媒体侧实际的广告位大小，必传
                .setBidNotify(true)
                .setAdCount(adCount)
                .setExtraObject("pid", slotId)
                .build();

        nativeAd.loadAd(adSlot, loadCallback);
    }
}
