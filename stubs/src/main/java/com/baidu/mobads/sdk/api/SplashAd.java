package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/* Stand-in for the Baidu ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class SplashAd {
    private final SplashAdListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashAdListener listener) {
        this.listener = listener;
    }

    /** Answers "no ad" through onAdFailed on the main thread. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed("无广告返回"));
    }

    public void loadAndShow(ViewGroup container) {
        load();
    }

    public void show(ViewGroup container) {
    }

    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(String price) {
    }
}
