package com.bytedance.sdk.openadsdk;

/* Stand-in for the Pangle ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public abstract class TTCustomController {
    public boolean isCanUsePhoneState() {
        return true;
    }
}
