package com.bytedance.msdk.api.v2;

/* Stand-in for the GroMore mediation SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public interface GMSettingConfigCallback {
    void configLoad();
}
