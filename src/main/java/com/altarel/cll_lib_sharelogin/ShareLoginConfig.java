/*
 * Holds one eagerly created, process-wide instance whose getters WeixinLogin reads when it builds
 * its API object and its token and user-info URLs. The fields are plain and unsynchronized, so
 * they must be set before a sign-in starts, and ids that were never set read as null.
 */
package com.altarel.cll_lib_sharelogin;

/** The platforms' app ids and secrets, set once at start (LoginSdk.init), and WeChat's API host. */
public final class ShareLoginConfig {
    private static final ShareLoginConfig INSTANCE = new ShareLoginConfig();

    private String weixinAppId;
    private String weixinSecret;
    private String qqAppId;
    private String weixinApiBase = "https://api.weixin.qq.com";

    public static ShareLoginConfig getInstance() {
        return INSTANCE;
    }

    public void setWeixin(String appId, String secret) {
        weixinAppId = appId;
        weixinSecret = secret;
    }

    public void setQqAppId(String appId) {
        qqAppId = appId;
    }

    /**
     * Replaces the host prefix that exchange puts in front of the /sns/... paths, so it should
     * carry no trailing slash.
     */
    public void setWeixinApiBase(String base) {
        weixinApiBase = base;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public String getWeixinSecret() {
        return weixinSecret;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getWeixinApiBase() {
        return weixinApiBase;
    }
}
