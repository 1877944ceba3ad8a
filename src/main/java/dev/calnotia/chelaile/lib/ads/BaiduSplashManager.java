/*
 * Process-wide singleton that builds Baidu SplashAd objects from request extras. loadAndShow
 * creates an ad and loads and shows it at once in the given container, while fetchSplashAd adds
 * "fetchAd"="false" and hands the created ad back for the caller to drive. Both store the new ad
 * in one shared field, so only the latest ad is held.
 */
package dev.calnotia.chelaile.lib.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashAdListener;

public class BaiduSplashManager {

    private static volatile BaiduSplashManager instance;

    private SplashAd splashAd;

    private BaiduSplashManager() {
    }

    /**
     * Double-checked locking; the volatile field ensures another thread never sees a half-built
     * instance.
     */
    public static BaiduSplashManager getInstance() {
        if (instance == null) {
            synchronized (BaiduSplashManager.class) {
                if (instance == null) {
                    instance = new BaiduSplashManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载并立即显示百度开屏广告
     *
     * @param activity           上下文，建议 Activity
     * @param splashContainer    广告展示的容器
     * @param timeoutMS          拉取广告的超时时长
     * @param adPlaceId          广告 id
     * @param displayDownloadInfo 是否隐藏apk下载信息
     * @param userDialogFrame    是否使用dialog框
     * @param splashAdListener   事件监听
     */
    public void loadAndShow(
            Context activity,
            ViewGroup splashContainer,
            long timeoutMS,
            String adPlaceId,
            boolean displayDownloadInfo,
            boolean userDialogFrame,
            SplashAdListener splashAdListener) {

        // The flag is inverted before sending: per the parameter comment it means "hide", so true
        // sends "false". The timeout goes as a millisecond string, e.g. 3000 becomes "3000".
        RequestParameters.Builder builder = new RequestParameters.Builder()
                .addExtra(
                        "displayDownloadInfo",
                        String.valueOf(!displayDownloadInfo))
                .addExtra(
                        "use_dialog_frame",
                        String.valueOf(userDialogFrame))
                .addExtra(
                        "timeout", String.valueOf(timeoutMS));
        splashAd = new SplashAd(activity, adPlaceId, builder.build(), splashAdListener);
        // Any exception thrown while loading or showing is printed and swallowed, so the caller is
        // not told through a return value or a thrown error.
        try {
            splashAd.loadAndShow(splashContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 只创建百度开屏广告，不拉取
     */
    public SplashAd fetchSplashAd(
            Context activity,
            ViewGroup splashContainer,
            String devId,
            String adPlaceId,
            int timeoutMS,
            boolean displayDownloadInfo,
            boolean userDialogFrame,
            SplashAdListener splashAdListener) {

        RequestParameters.Builder builder = new RequestParameters.Builder()
                .addExtra("timeout", String.valueOf(timeoutMS))
                .addExtra("displayDownloadInfo", String.valueOf(!displayDownloadInfo))
                .addExtra("use_dialog_frame", String.valueOf(userDialogFrame))
                .addExtra("fetchAd", "false");
        // The previous ad in the field is replaced by this one.
        splashAd = new SplashAd(activity, adPlaceId, builder.build(), splashAdListener);
        return splashAd;
    }

}
