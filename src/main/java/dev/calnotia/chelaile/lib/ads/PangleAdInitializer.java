/*
 * Initializes the Pangle TTAdSdk at most once per process through a shared flag. init rejects a
 * null context and passes the application context, while initWithListener passes the context as
 * given and reports completion to a listener. getAdManager returns null until one of them has run.
 */
package dev.calnotia.chelaile.lib.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

public class PangleAdInitializer {

    private static boolean initialized;

    /**
     * The flag only shows that init was called, because it is set right after TTAdSdk.init returns
     * and not in a success callback.
     */
    public static TTAdManager getAdManager() {
        if(!initialized) {
            return null;
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, String appName, boolean debug, boolean canUsePhoneState){
        if(context == null){
            return;
        }
        initSdk(context.getApplicationContext(), appName, debug, canUsePhoneState);
    }

    private static void initSdk(Context context, String appName, boolean debug, boolean canUsePhoneState) {
        //防止重复初始化导致再初始化异常
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context, appName, debug, canUsePhoneState), null);
            initialized = true;
        }
    }


    /**
     * If initialization already ran, the callback is never invoked, so a listener passed to
     * initWithListener after that gets no onFinish call.
     */
    private static void initSdk(Context context, String appName, boolean debug, boolean canUsePhoneState, TTAdSdk.InitCallback initCallback) {
        //防止重复初始化导致再初始化异常
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context, appName, debug, canUsePhoneState), initCallback);
            initialized = true;
        }
    }

    public interface InitFinishListener{
        void onFinish();
    }


    /**
     * Success and failure both call onFinish, so the listener cannot tell them apart; it must not
     * be null.
     */
    public static void initWithListener(Context context, String appName, boolean debug, boolean canUsePhoneState, InitFinishListener listener){
        initSdk(context, appName, debug, canUsePhoneState, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                listener.onFinish();
            }

            @Override
            public void fail(int i, String s) {
                listener.onFinish();
            }
        });
    }


    /**
     * canUsePhoneState is captured, and the custom controller reports it to the SDK.
     */
    private static TTAdConfig buildConfig(Context context, String appName, boolean debug, boolean canUsePhoneState) {
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(appName)
                .titleBarTheme(0)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                .debug(debug) //测试阶段打开，可以通过日志排查问题
                .directDownloadNetworkType(4) //允许直接下载的网络状态
                .supportMultiProcess(false)
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        // canUsePhoneState decides whether the SDK may use phone state.
                        return canUsePhoneState;
                    }
                })
                .build();
    }
}
