package com.huawei.hms.ads;

/* Stand-in for the Huawei ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public abstract class AdListener {
    public void onAdFailed(int errorCode) {
    }

    public void onAdClicked() {
    }
}
