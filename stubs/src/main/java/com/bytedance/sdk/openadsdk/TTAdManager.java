package com.bytedance.sdk.openadsdk;

import android.content.Context;

/* Stand-in for the Pangle ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
