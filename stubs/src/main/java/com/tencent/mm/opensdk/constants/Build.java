package com.tencent.mm.opensdk.constants;

/** Stand-in for the WeChat OpenSDK's Build: the first WeChat version that can pay. */
public final class Build {
    public static final int PAY_SUPPORTED_SDK_INT = 570425345;

    private Build() {
    }
}
