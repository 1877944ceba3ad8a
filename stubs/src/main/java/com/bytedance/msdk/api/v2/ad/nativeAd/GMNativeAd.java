package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.nativeAd.TTNativeAdAppInfo;

import java.util.List;

/* Stand-in for the GroMore mediation SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public interface GMNativeAd {
    String getTitle();

    String getDescription();

    String getImageUrl();

    List<String> getImageList();

    int getAdImageMode();

    boolean isExpressAd();

    TTNativeAdAppInfo getNativeAdAppInfo();

    void setNativeAdListener(GMNativeAdListener listener);

    void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews, GMViewBinder viewBinder);

    void resume();

    void destroy();
}
