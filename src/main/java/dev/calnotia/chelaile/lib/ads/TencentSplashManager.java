/*
 * Process-wide singleton around Tencent SplashAD. showSplash creates an ad and fetches and shows
 * it at once in the container, while fetchSplashOnly fetches without showing and returns the ad
 * for the caller to show later. Both replace the single stored ad, so only the latest is kept.
 */
package dev.calnotia.chelaile.lib.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

public class TencentSplashManager {

    private SplashAD splashAd;

    private static volatile TencentSplashManager instance;

    private TencentSplashManager() {

    }

    /**
     * Double-checked locking; the volatile field keeps a partly built instance from being seen.
     */
    public static TencentSplashManager getInstance() {
        if (instance == null) {
            synchronized (TencentSplashManager.class) {
                if (instance == null) {
                    instance = new TencentSplashManager();
                }
            }
        }
        return instance;
    }

    /**
     * 立即展示腾讯广告
     *
     * @param activity
     * @param adContainer   广告展示容器
     * @param skipContainer 跳过按钮视图
     * @param adId
     * @param fetchDelay    拉取广告的超时时长
     * @param splashADListener
     */
    public void showSplash(Activity activity, ViewGroup adContainer, View skipContainer, String adId, int fetchDelay, SplashADListener splashADListener) {
        // fetchDelay is given to the constructor as the fetch timeout.
        splashAd = new SplashAD(activity, adId, splashADListener, fetchDelay);
        splashAd.fetchAndShowIn(adContainer);
    }


    /**
     * 只拉取广告，不展示
     * @param activity
     * @param skipContainer 跳过按钮视图
     * @param adId
     * @param fetchDelay    拉取广告的超时时长
     * @param splashADListener
     */
    public SplashAD fetchSplashOnly(Activity activity, View skipContainer,String adId, int fetchDelay, SplashADListener splashADListener) {
        splashAd = new SplashAD(activity, adId, splashADListener, fetchDelay);
        // Only fetches; showing it is left to the caller through the returned object.
        splashAd.fetchAdOnly();
        return splashAd;
    }

}
