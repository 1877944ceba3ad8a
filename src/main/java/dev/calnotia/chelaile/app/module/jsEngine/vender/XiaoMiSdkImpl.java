package dev.calnotia.chelaile.app.module.jsEngine.vender;

import android.app.Activity;
import android.util.Log;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;

import dev.calnotia.chelaile.app.module.jsEngine.jsbridge.FunRegistry;
import dev.calnotia.chelaile.lib.ads.AdConfig;

/**
 * Xiaomi (MIUI) ad adaptor handed to scripts by newInstance("XIAOMISDK"); it keeps the banner host
 * and the loaded NativeAd, which AdInteractionBinder registers the shown view with.
 */
public class XiaoMiSdkImpl extends SdkAdaptor {

    private static final String TAG = "XiaoMiSdkImpl";

    private Activity bannerActivity;
    private NativeAd nativeAd;

    public XiaoMiSdkImpl(FunRegistry funRegistry) {
        super(funRegistry);
    }

    public XiaoMiSdkImpl setBannerParam(Activity activity) {
        this.bannerActivity = activity;
        return this;
    }

    /**
     * 小米原生广告: JS gets the ad data, or an empty argument list when there is no ad.
     */
    public void loadBanner(String source, String placeId, Object json, int timeout, final Object callback, int count) {
        nativeAd = new NativeAd();
        nativeAd.load(placeId, new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoadSuccess(NativeAdData data) {
                funRegistry.invokeJsFunction(callback, callbackObj(data));
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                Log.e(TAG, "无广告 errorCode == " + errorCode + " errorMsg == " + errorMsg);
                funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
            }
        });
    }

    @Override
    public Object getBannerObject() {
        return nativeAd;
    }

    @Override
    public String getProviderId() {
        return "xiaomi";
    }

    @Override
    public void onSplashAdShow(Object obj, AdConfig mIconBean) {
    }
}
