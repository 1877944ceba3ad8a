package com.bytedance.sdk.open.douyin.c;

import android.app.Activity;

/** Stand-in for the Douyin open SDK's (obfuscated) API object: b() tells whether Douyin is installed; it is not here. */
public class a_2 {
    public a_2(Activity activity) {
    }

    public boolean b() {
        return false;
    }
}
