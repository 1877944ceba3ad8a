/*
 * Holds what a sign-in platform returns about its user: the platform, fixed at construction, and
 * settable identity and profile fields that AccountLoginService sends as login parameters. It is
 * Serializable, and every field is a String or the enum, so the whole object can be serialized.
 */
package dev.calnotia.chelaile.lib.login;

import java.io.Serializable;

/** What a sign-in platform hands back about its user. */
public class LoginUser implements Serializable {
    /**
     * Set only by the constructor; AccountLoginService sends its name in lower case as the
     * platform parameter.
     */
    private final LoginPlatform platform;
    /**
     * Optional: it is left out of the login query when null.
     */
    private String unionId;
    private String openId;
    /**
     * Sent as accessToken, together with openId, for the server to exchange for an account.
     */
    private String accessToken;
    private String nickname;
    private String headImgUrl;
    private String gender;

    public LoginUser(LoginPlatform platform) {
        this.platform = platform;
    }

    public LoginPlatform getPlatform() {
        return platform;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
