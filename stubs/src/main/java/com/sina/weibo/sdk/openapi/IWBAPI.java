package com.sina.weibo.sdk.openapi;

import android.app.Activity;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/** Stand-in for the Weibo SDK's IWBAPI: Weibo answers a share at the sharing screen's activity result. */
public interface IWBAPI {
    boolean isWBAppInstalled();

    void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly);
}
