/*
 * Registered with the mediation SDK to start the Baidu network. initializeADN builds a config with
 * the app sid from AppConfig, initialises it, and at once reports success through callInitSuccess.
 * No failure is ever reported. The two version getters return fixed strings.
 */
package dev.calnotia.chelaile.app.module.jsEngine.adapter;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;

import dev.calnotia.chelaile.app.core.AppConfig;

import java.util.Map;

public class BdAdapterConfig extends GMCustomAdapterConfiguration {
    private final static String TAG = BdAdapterConfig.class.getSimpleName();

    public BdAdapterConfig() {
    }

    @Override
    public void initializeADN(Context context, GMCustomInitConfig gmCustomInitConfig, Map<String, Object> map) {
        Log.i(TAG, "call initializeADN localExtra = " + map);
        BDAdConfig adConfig = new BDAdConfig.Builder()
                .setAppName("示例应用")
                .setAppsid(AppConfig.AdPlacementIds.baiduAppSid)
                .build(context);
        adConfig.init();
        Log.i(TAG, "CustomerAdapterConfig " + Thread.currentThread().getName());

        callInitSuccess();
    }

    @Override
    public String getAdapterSdkVersion() {
        return "1.0.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        return "9.19";
    }
}
