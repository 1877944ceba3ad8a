/*
 * Initializes the mediation ad SDK at most once per process, using a config built by buildConfig.
 * That config sets the app name to the package name, debug mode from the show flag, the publisher
 * device id from the Android id, Pangle display options and a privacy config. buildConfig is
 * public, so a caller can build the same config without initializing.
 */
package dev.calnotia.chelaile.lib.ads;

import android.content.Context;
import android.provider.Settings;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;

public class MediationSdkInit {

    private static boolean initialized;

    public static void init(Context context, boolean show) {
        initSdk(context, show);
    }


    /**
     * The flag is set only after initialize returns; if initialize throws, it stays false and the
     * next call tries again.
     */
    private static void initSdk(Context context, boolean show) {
        //防止重复初始化导致再初始化异常
        if (!initialized) {
            GMMediationAdSdk.initialize(context, buildConfig(context, show));
            initialized = true;
        }
    }

    /**
     * The show flag only switches the SDK's debug mode. The publisher device id may be null when
     * getAndroidId fails.
     */
    public static GMAdConfig buildConfig(Context context, boolean show) {

        GMAdConfig config = new GMAdConfig.Builder()
                // 聚合管理平台中获取的聚合平台appID
                .setAppId("YOUR_APP_ID")
                // 配置App名称
                .setAppName(context.getPackageName())
                // 设置是否打开debug模式
                .setDebug(show)
                //自定义设备信息
                .setPublisherDid(getAndroidId(context))
                //不开启adn测试模式
                .setOpenAdnTest(false)
                // 为pangle广告位设置透出配置
                .setPangleOption(new GMPangleOption.Builder()
                        .setIsPaid(false)
                        .setTitleBarTheme(1)
                        .setAllowShowNotify(true)
                        .setAllowShowPageWhenScreenLock(false)
                        .setDirectDownloadNetworkType(4)
                        .setIsUseTextureView(true)  //使用TextureView控件播放视频
                        .setNeedClearTaskReset()
                        .setKeywords("")
                        .build())
                .setPrivacyConfig(new GMPrivacyConfig() {
                    @Override
                    public String getMacAddress() {
                        return "";
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        //true,可使用手机状态
                        return true;
                    }
                })
                .build();
        return config;
    }



    /**
     * Any exception while reading the id is printed, and null is returned instead.
     */
    public static String getAndroidId(Context context) {
        String androidId;
        try {
            androidId = Settings.System.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            androidId = null;
        }
        return androidId;
    }

}
