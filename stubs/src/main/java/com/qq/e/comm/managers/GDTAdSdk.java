package com.qq.e.comm.managers;

/* Stand-in for the GDT ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class GDTAdSdk {
    private static String appId;

    public static void init(android.content.Context context, String id) {
        appId = id;
    }
}
