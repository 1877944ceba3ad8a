package com.sina.weibo.sdk.openapi;

/** Stand-in for the Weibo SDK's IWBAPI. */
public interface IWBAPI {
    boolean isWBAppInstalled();
}
