package com.bytedance.sdk.openadsdk;

/* Stand-in for the Pangle ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public interface TTAdConstant {
    int INTERACTION_TYPE_BROWSER = 2;
    int INTERACTION_TYPE_LANDING_PAGE = 3;
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
