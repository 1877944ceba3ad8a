/*
 * Singleton that starts a splash-ad request through the ad SDK. It takes the ad manager from
 * PangleAdInitializer, creates a native ad handle for the activity, sizes the accepted image from
 * the screen, and passes the caller's listener and timeout to the SDK load. The handle and slot
 * from the latest request stay in fields until clear() drops them.
 */
package dev.calnotia.chelaile.lib.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;

import dev.calnotia.androidkit.utils.DimenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏广告
 */
public class SplashAdLoader2 {
    private Map<String, AdSlot> slotCache;
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile SplashAdLoader2 instance = null;
    private TTAdNative adNative;
    private AdSlot slot;

    private SplashAdLoader2() {
        slotCache = new HashMap<>();
    }

    public static SplashAdLoader2 getInstance() {
        if (instance == null) {
            synchronized (SplashAdLoader2.class) {
                if (instance == null) {
                    instance = new SplashAdLoader2();
                }
            }
        }
        return instance;
    }

    public void clear() {
        adNative = null;
        slot = null;
    }

    /**
     * 请求加载开屏广告
     */
    public void loadSplashAd(Activity activity, String codeId, int timeout, boolean isFullScreen, TTAdNative.SplashAdListener splashListener) {
        TTAdManager ttAdManager = PangleAdInitializer.getAdManager();
        // With no ad manager the request ends here and the listener is never called.
        if (ttAdManager == null) {
            return;
        }
        adNative = ttAdManager.createAdNative(activity);

        // Fallback size used only when activity is null.
        int width = 1080;
        int height = 1920;
        //取屏幕宽高
        if (activity != null) {
            width = DimenUtils.getScreenWidth(activity);
            height = DimenUtils.getScreenHeight(activity);
            height += DimenUtils.getStatusBarHeight(activity);
            if (!isFullScreen) {
                // Leaves room below the ad. For example, a 1080x1920 screen with a 60 px status
                // bar and 120 dp at 360 px gives 1920 + 60 - 360, so the slot is 1080x1620.
                height -= DimenUtils.dp2px((Context) activity, 120);
            }
        }
        Log.e("TTSdkImpl", "width == " + width + " height == " + height);
        slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();
        if (adNative != null) {
            adNative.loadSplashAd(slot, splashListener, timeout);
        }
    }

}
