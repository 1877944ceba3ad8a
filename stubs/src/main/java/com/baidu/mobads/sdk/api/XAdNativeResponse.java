package com.baidu.mobads.sdk.api;

/* Stand-in for the Baidu ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public interface XAdNativeResponse extends NativeResponse {
}
