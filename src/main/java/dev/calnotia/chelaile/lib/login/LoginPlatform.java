package dev.calnotia.chelaile.lib.login;

/** Where a sign-in comes from. */
public enum LoginPlatform {
    WEIXIN, QQ, WEIBO, PHONE
}
