/*
 * Static helpers for third-party login. They check whether the QQ, Weibo, Weixin and Douyin apps
 * are available, using app IDs from ShareLoginConfig, and map each platform's gender value to "m",
 * "f" or empty.
 */
package dev.calnotia.chelaile.lib.login;

import android.app.Activity;
import android.content.Context;

import com.altarel.cll_lib_sharelogin.ShareLoginConfig;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * 登录辅助工具
 */

public final class LoginUtils {
    public static boolean isUnsupported(Context context) {
        return false;
    }

    public static boolean isQqInstalled(Context context) {
        Tencent tencent = Tencent.createInstance(ShareLoginConfig.getInstance().getQqAppId(), context);
        // The context is cast to Activity, so callers must pass an Activity.
        return tencent.isSupportSSOLogin((Activity) context);
    }

    public static boolean isWeiboInstalled(Context context) {
        return WBAPIFactory.createWBAPI(context).isWBAppInstalled();
    }

    public static boolean isWeixinInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, ShareLoginConfig.getInstance().getWeixinAppId(), true).isWXAppInstalled();
    }

    public static boolean isDouyinInstalled(Activity context) {
        return new com.bytedance.sdk.open.douyin.c.a_2(context).b();
    }

    /**
     * QQ sends "男"/"女", Weibo already sends "m"/"f", and Weixin sends "1"/"2", so Weixin "2" gives
     * "f". Unknown values, null data and any other platform give "", since equals is called on the
     * literal.
     */
    static String mapGender(LoginPlatform platForm, String data) {

        if (platForm == LoginPlatform.QQ) {
            if ("男".equals(data)) {
                return "m";
            } else if ("女".equals(data)) {
                return "f";
            } else {
                return "";
            }
        } else if (platForm == LoginPlatform.WEIBO) {
            if ("m".equals(data)) {
                return "m";
            } else if ("f".equals(data)) {
                return "f";
            } else {
                return "";
            }
        } else if (platForm == LoginPlatform.WEIXIN) {
            if ("1".equals(data)) {
                return "m";
            } else if ("2".equals(data)) {
                return "f";
            } else {
                return "";
            }
        }

        return "";
    }
}
