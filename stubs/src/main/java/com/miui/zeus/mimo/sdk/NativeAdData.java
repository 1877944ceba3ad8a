package com.miui.zeus.mimo.sdk;

/* Stand-in for the MIUI ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public interface NativeAdData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    int getAdType();
}
