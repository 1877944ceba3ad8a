package com.g.gysdk;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.g.gysdk.cta.AuthPageListener;
import com.g.gysdk.cta.ELoginThemeConfig;

/**
 * Stand-in for Getui's one-key login (GY SDK). No carrier service is reachable here: a pre-login
 * (number fetch) and a login fail through the callback, so no login page opens.
 */
public class GYManager {
    private static final GYManager INSTANCE = new GYManager();

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public void addRegisterViewConfig(String id, AuthRegisterViewConfig config) {
    }

    public void setAuthPageListener(AuthPageListener listener) {
    }

    public boolean isPrivacyChecked() {
        return false;
    }

    public void finishAuthActivity() {
    }

    public boolean isPreLoginResultValid() {
        return false;
    }

    public void ePreLogin(int timeout, GyCallBack callBack) {
        callBack.onFailed(unavailable());
    }

    public void eAccountLogin(ELoginThemeConfig config, GyCallBack callBack) {
        callBack.onFailed(unavailable());
    }

    private static GYResponse unavailable() {
        return new GYResponse(30005, "{\"errorCode\":\"-20200\",\"errorMsg\":\"本机号码一键登录不可用\"}");
    }
}
