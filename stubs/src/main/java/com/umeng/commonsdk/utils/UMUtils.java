// Stand-in for the Umeng common SDK's utilities (no analytics server here).
package com.umeng.commonsdk.utils;

import android.content.Context;

public final class UMUtils {
    private static String channel;

    private UMUtils() {
    }

    public static void setChannel(Context context, String value) {
        channel = value;
    }
}
