package com.huawei.hms.ads;

/* Stand-in for the Huawei ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class HwAds {
    public static void init(android.content.Context context) {
    }
}
