/*
 * Initializes the interstitial network's SDK with the app id from AppConfig when the mediation
 * layer asks, and reports fixed version strings for this adapter and for the network SDK.
 */
package dev.calnotia.chelaile.app.module.jsEngine.adapter;

import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.qq.e.comm.managers.GDTAdSdk;

import dev.calnotia.chelaile.app.core.AppConfig;

import java.util.Map;

public class GdtAdapterConfig extends GMCustomAdapterConfiguration {
    private final static String TAG = "GdtAdapterConfig";
    @Override
    public void initializeADN(Context context, GMCustomInitConfig gmCustomInitConfig, Map<String, Object> map) {
        /**
         *使用者需要在此进行流量方初始化的动作。
         */
        Log.i(TAG,"call initializeADN localExtra = " + map);
        // The application context is passed so the SDK keeps no reference to a short-lived
        // activity.
        GDTAdSdk.init(context.getApplicationContext(), AppConfig.AdPlacementIds.gdtAppId);
        Log.i(TAG, "CustomerAdapterConfig " + Thread.currentThread().getName());
        // Success is reported as soon as the init call returns, with no wait for any completion
        // signal from the SDK.
        callInitSuccess();
    }

    @Override
    public String getAdapterSdkVersion() {
        //依赖的adapter版本号
        return "1.0.0";
    }

    @Override
    public String getNetworkSdkVersion() {
       return "4.440.1310";
    }
}
