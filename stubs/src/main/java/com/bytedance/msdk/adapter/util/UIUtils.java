package com.bytedance.msdk.adapter.util;

import android.content.Context;

/* Stand-in for the GroMore mediation SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class UIUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
