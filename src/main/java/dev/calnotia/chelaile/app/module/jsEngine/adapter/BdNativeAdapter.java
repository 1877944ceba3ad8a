/*
 * Loads Baidu feed ads for the mediation SDK. load sets the permission flags, builds request
 * parameters, and asks a new BaiduNativeManager for feed ads on the configured slot id. Each
 * returned response is wrapped as a BaiduNativeAd and, under client bidding, given a bidding
 * price. The whole list then goes to callLoadSuccess, while failure or no ad goes to callLoadFail.
 * receiveBidResult only logs after delegating to the base class.
 */
package dev.calnotia.chelaile.app.module.jsEngine.adapter;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import dev.calnotia.chelaile.app.module.jsEngine.vender.GMSdkImpl;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 百度自渲染信息流广告适配
 */
public class BdNativeAdapter extends GMCustomNativeAdapter {

    @Override
    public void load(Context context, GMAdSlotNative gmAdSlotNative, GMCustomServiceConfig gmCustomServiceConfig) {
        Log.e(GMSdkImpl.TAG, " Thread = " + Thread.currentThread().getName() + "   加载到自定义的BD Native了 serviceConfig = " + gmCustomServiceConfig);
        MobadsPermissionSettings.setPermissionReadDeviceID(AppPreferences.getInstance(context)
                .isAdPersonalised());
        MobadsPermissionSettings.setPermissionLocation(true);//是否允许获取地理位置
        MobadsPermissionSettings.setPermissionStorage(true);//是否允许读取SDCard中的数据
        MobadsPermissionSettings.setPermissionAppList(false);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .addExtra("displayDownloadInfo", "false")
                .build();

        // The manager is created fresh for every load and lives only as long as this request.
        BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(context, gmCustomServiceConfig.getADNNetworkSlotId());
        mBaiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> list) {

                List<GMCustomNativeAd> src = new ArrayList<>();

                // Wrappers keep the order of the SDK's list. An empty list is still passed on as a
                // success with no ads.
                for (NativeResponse response : list) {
                    BaiduNativeAd tmpBD = new BaiduNativeAd(response);
                    if (isClientBidding()) {
                        // 价格不大于0时按0处理
                        double ecpm = NumberUtil.getValue(response.getECPMLevel());
                        // For example, an ECPM of 12.5 gives a price of 12.5, while 0 or -3 gives
                        // 0.
                        double cpm = 0.0;
                        if (ecpm > cpm) {
                            cpm = ecpm;
                        }
                        tmpBD.setBiddingPrice(cpm);
                        // The log shows the value before clamping, so it may be negative even
                        // though the price set above is not.
                        Log.e(GMSdkImpl.TAG, " onBdNativeAdLoaded and cpm == " + ecpm);
                    }

                    src.add(tmpBD);
                }

                callLoadSuccess(src);

            }

            @Override
            public void onNativeFail(int i, String s) {
                Log.e(GMSdkImpl.TAG, "bd load fail " + s);
                // Load failure and no ad map to the same mediation failure, keeping the SDK's code
                // and message.
                callLoadFail(new GMCustomAdError(i, s));
            }

            @Override
            public void onNoAd(int i, String s) {
                Log.e(GMSdkImpl.TAG, "bd no ad");
                callLoadFail(new GMCustomAdError(i, s));
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }
        });
    }

    // 竞价类型 1 为客户端竞价
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // The base implementation still runs, and this override only adds a log of the outcome.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        Log.e(GMSdkImpl.TAG, " BdNativeAd receiveBidResult  win == " + win +
                " winnerPrice == " + winnerPrice + " loseReason == " + loseReason);
    }
}
