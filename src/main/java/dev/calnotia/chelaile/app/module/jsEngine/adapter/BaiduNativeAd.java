/*
 * Adapts one Baidu feed NativeResponse to the mediation SDK's custom native ad. The constructor
 * copies the title, description, icon and image URLs and picks an image mode from the material
 * type. When the mediation layer calls registerViewForInteraction with its TTNativeAdView, the ad
 * trims the container and draws a logo row into the binder's logo slot. For video it also places a
 * Baidu video view into the media view, then registers the view with the response so its click and
 * exposure callbacks reach callNativeAdClick and callNativeAdShow. The lifecycle overrides only
 * log after delegating to the base class.
 */
package dev.calnotia.chelaile.app.module.jsEngine.adapter;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.bytedance.msdk.adapter.util.DownloadImageTask;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.List;

/**
 * 百度自渲染广告展示
 */

public class BaiduNativeAd extends GMCustomNativeAd {

    private NativeResponse mNativeResponse;
    private static final String TAG = BaiduNativeAd.class.getSimpleName();

    public BaiduNativeAd(NativeResponse nativeResponse) {
        mNativeResponse = nativeResponse;

        // 设置广告标题
        setTitle(nativeResponse.getTitle());

        // 设置推广简介
        setDescription(nativeResponse.getDesc());

        // 设置广告icon的url
        setIconUrl(nativeResponse.getIconUrl());

        // Video material gets mode 5 and anything else mode 2. registerViewForInteraction tests
        // getAdImageMode() == 5 to decide whether to build a video view, so the two values must
        // stay in step.
        if (nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO) {   //视频
            setAdImageMode(5);
        } else {
            setAdImageMode(2);
        }

        // 组图
        setImageList(nativeResponse.getMultiPicUrls());

        setImageUrl(nativeResponse.getImageUrl());
    }

    @Override
    public void registerViewForInteraction(ViewGroup viewGroup, List<View> list, List<View> list1, GMViewBinder gmViewBinder) {

        Logger.debug("GMSdkImplConsole", " onBdAd registerViewForInteraction ");
        if (mNativeResponse == null) return;

        // Only a TTNativeAdView root is handled. For any other ViewGroup nothing is registered, so
        // no click or exposure is ever reported.
        if (viewGroup instanceof TTNativeAdView) {
            TTNativeAdView ttNativeAdView = (TTNativeAdView) viewGroup;
            // When the first child is a NativeAdContainer holding two or more children, its last
            // child is removed before anything else is added.
            if (ttNativeAdView.getChildAt(0) instanceof NativeAdContainer) {
                NativeAdContainer adContainer = (NativeAdContainer) ttNativeAdView.getChildAt(0);
                if (adContainer.getChildCount() >= 2) {
                    adContainer.removeView(adContainer.getChildAt(adContainer.getChildCount() - 1));
                }
            }

            ViewGroup frameLayout = (ViewGroup) ttNativeAdView.findViewById(gmViewBinder.logoLayoutId);
            // The custom logo row is built only when the binder's logo slot exists and the
            // response's style type is outside the set checked by isNativeSmartOpt.
            if (frameLayout != null && !isNativeSmartOpt(mNativeResponse.getStyleType())) {

                frameLayout.setVisibility(View.VISIBLE);
                LinearLayout linearLayout = new LinearLayout(viewGroup.getContext());
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // Two image views, 15x15 dp and 25x13 dp, are filled asynchronously by
                // DownloadImageTask from the logo URLs in the response.
                ImageView baiduLogo = new ImageView(viewGroup.getContext());
                baiduLogo.setLayoutParams(new LinearLayout.LayoutParams(DimenUtils.dp2px(viewGroup.getContext(), 15.0F), DimenUtils.dp2px(viewGroup.getContext(), 15.0F)));
                linearLayout.addView(baiduLogo);

                ImageView adLogo = new ImageView(viewGroup.getContext());
                adLogo.setLayoutParams(new LinearLayout.LayoutParams(DimenUtils.dp2px(viewGroup.getContext(), 25.0F), DimenUtils.dp2px(viewGroup.getContext(), 13.0F)));
                linearLayout.addView(adLogo);
                DownloadImageTask baiduLogoTask = new DownloadImageTask(baiduLogo);
                baiduLogoTask.execute(mNativeResponse.getBaiduLogoUrl());
                DownloadImageTask adLogoTask = new DownloadImageTask(adLogo);
                adLogoTask.execute(mNativeResponse.getAdLogoUrl());

                // The slot is emptied first so repeated registration does not stack logo rows. Its
                // size is then set to 38x13 dp.
                frameLayout.removeAllViews();
                ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                layoutParams.width = DimenUtils.dp2px(viewGroup.getContext(), 38.0F);
                layoutParams.height = DimenUtils.dp2px(viewGroup.getContext(), 13.0F);
                frameLayout.setLayoutParams(layoutParams);
                linearLayout.setBackground(viewGroup.getContext().getResources().getDrawable(R.drawable.cll_bg_bottom_big_pic_1));
                frameLayout.addView(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            TTMediaView ttMediaView = (TTMediaView) ttNativeAdView.findViewById(gmViewBinder.mediaViewId);
            Logger.debug("GMSdkImplConsole", " onBDNative ttMediaView == null is  " + (ttMediaView == null));

            if (ttMediaView != null) {
                Logger.debug("GMSdkImplConsole", " onBaiDuNativeAd 111 ttMediaView size == " + ttMediaView.getChildCount());
                // Previous media content is cleared on every registration. A video view is added
                // only in mode 5, so image ads leave the media view empty here.
                ttMediaView.removeAllViews();
                Logger.debug("GMSdkImplConsole", " onBaiDuNativeAd 222 ttMediaView size == " + ttMediaView.getChildCount());

                if (getAdImageMode() == 5) {
                    XNativeView xNativeView = new XNativeView(viewGroup.getContext());
                    xNativeView.setNativeItem(mNativeResponse);
                    ttMediaView.addView(xNativeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    xNativeView.setNativeViewClickListener(new XNativeView.INativeViewClickListener() {
                        @Override
                        public void onNativeViewClick(XNativeView xNativeView) {
                        }
                    });
                    // render is called only after the response is set and the view is attached to
                    // the media view.
                    xNativeView.render();
                }
            }

            // The whole root view is registered together with both view lists from the mediation
            // layer. Only click and exposure are forwarded, and the other callbacks are
            // intentionally empty.
            mNativeResponse.registerViewForInteraction(ttNativeAdView, list, list1, new NativeResponse.AdInteractionListener() {

                @Override
                public void onAdClick() {
                    callNativeAdClick();
                }

                @Override
                public void onAdUnionClick() {

                }

                @Override
                public void onADExposed() {
                    callNativeAdShow();
                }

                @Override
                public void onADExposureFailed(int i) {

                }

                @Override
                public void onADStatusChanged() {

                }

            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    /**
     * True for style types 28 to 30 and 33 to 37. For these the logo row is not drawn.
     */
    private static boolean isNativeSmartOpt(int type){
        return   type == 28 || type == 29 || type == 30 || type == 33
                || type == 34 || type == 35 || type == 36 || type == 37;
    }
}
