package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

/** Stand-in for QQ's open SDK (Tencent): QQ is not installed here, so single sign-on is never supported. */
public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return false;
    }
}
