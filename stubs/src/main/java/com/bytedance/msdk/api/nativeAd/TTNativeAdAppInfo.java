package com.bytedance.msdk.api.nativeAd;

/* Stand-in for the GroMore mediation SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class TTNativeAdAppInfo {
    protected String authorName;
    protected String versionName;
    protected String permissionsUrl;
    protected String privacyAgreement;

    public String getAuthorName() {
        return authorName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPermissionsUrl() {
        return permissionsUrl;
    }

    public String getPrivacyAgreement() {
        return privacyAgreement;
    }
}
