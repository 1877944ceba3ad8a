/*
 * Initialization hook for a custom network in the bytedance mediation SDK. It returns fixed
 * adapter and network version strings. initializeADN logs and reports success immediately, so
 * initialization of this network cannot fail.
 */
package dev.calnotia.chelaile.app.module.jsEngine.adapter;

import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;

import dev.calnotia.chelaile.app.module.jsEngine.vender.GMSdkImpl;

import java.util.Map;

public class XFAdapterConfig extends GMCustomAdapterConfiguration {

    private static final String TAG = "XFAdapterConfig";

    @Override
    public String getAdapterSdkVersion() {
        return "1.0.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        return "1.0";
    }

    /**
     * None of the arguments are read; success is reported on the calling thread before the method
     * returns.
     */
    @Override
    public void initializeADN(Context context, GMCustomInitConfig gdtCustomInitConfig, Map<String, Object> extras) {
        Log.e(GMSdkImpl.TAG, " XFAdapterConfig is invoke ");
        //调用上报初始化结果成功函数
        callInitSuccess();
    }
}
