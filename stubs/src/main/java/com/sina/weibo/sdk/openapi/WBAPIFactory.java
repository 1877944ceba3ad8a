package com.sina.weibo.sdk.openapi;

import android.content.Context;

/** Stand-in for the Weibo SDK's WBAPIFactory: Weibo is not installed here. */
public final class WBAPIFactory {
    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return () -> false;
    }
}
