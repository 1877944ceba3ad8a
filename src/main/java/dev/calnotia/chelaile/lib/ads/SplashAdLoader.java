/*
 * Loads a mediation splash ad. loadSplashAd creates a new GMSplashAd for the given id, attaches
 * the display listener, builds a slot sized to the screen minus a 120dp bottom strip, and starts
 * the load with the load callback. getSplashAd returns the latest ad, or null before the first
 * load.
 */
package dev.calnotia.chelaile.lib.ads;

import android.app.Activity;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class SplashAdLoader {

    private static final String TAG = "d";

    /**
     * 控制广告底部的布局逻辑 true: 展示应用icon和描述，点击不下载应用
     *
     */
    private boolean forceLoadBottom = false;

    private GMSplashAdListener splashListener;
    private GMSplashAdLoadCallback loadCallback;
    private Activity activity;
    private GMSplashAd splashAd;

    /**
     * 开屏广告加载超时时间，不大于0时使用4000ms
     */
    private int timeoutMs;


    public SplashAdLoader(Activity activity,
                          boolean forceLoadBottom,
                          int timeoutMs,
                          GMSplashAdLoadCallback loadCallback,
                          GMSplashAdListener splashListener
    ) {
        this.activity = activity;
        this.forceLoadBottom = forceLoadBottom;
        this.loadCallback = loadCallback;
        this.splashListener = splashListener;
        this.timeoutMs = timeoutMs;
    }

    public GMSplashAd getSplashAd() {
        return splashAd;
    }

    public void loadSplashAd(String adId) {
        splashAd = new GMSplashAd(activity, adId);
        splashAd.setAdSplashListener(splashListener);

        // E.g. a 1080x2340px screen at density 3 makes 120dp 360px, so the requested size is
        // 1080x1980. A timeout of 0 or less becomes 4000ms.
        GMAdSlotSplash.Builder builder = new GMAdSlotSplash
                .Builder()
                .setImageAdSize(UIUtils.getScreenWidth(activity), UIUtils.getScreenHeight(activity) - UIUtils.dp2px(activity, 120.0F))
                .setTimeOut(timeoutMs <= 0 ? 4000 : timeoutMs)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .setBidNotify(true);
        // forceLoadBottom is applied last, just before build.
        GMAdSlotSplash adSlot = builder.setForceLoadBottom(forceLoadBottom).build();
        splashAd.loadAd(adSlot, null, loadCallback);
    }
}
