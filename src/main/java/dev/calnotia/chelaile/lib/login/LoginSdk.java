package dev.calnotia.chelaile.lib.login;

import android.app.Activity;
import android.content.Context;

import com.altarel.cll_lib_sharelogin.ShareLoginConfig;

import dev.calnotia.chelaile.sdk.core.OptionalParam;

/** The sign-in services' configuration, set once the privacy prompt is accepted, and the services. */
public final class LoginSdk {
    private static Context context;
    private static String appId;
    private static String appSecret;

    private LoginSdk() {
    }

    public static void init(Context ctx, String id, String secret, String partnerId, String partnerKey,
                            String openId, String openSecret, String extraKey) {
        context = ctx.getApplicationContext();
        appId = id;
        appSecret = secret;
        ShareLoginConfig.getInstance().setWeixin(id, secret);
        ShareLoginConfig.getInstance().setQqAppId(openId);
    }

    /** WeChat sign-in, exchanged at the server for an account (bound to the account of accountParams, if any). */
    public static LoginService weixin(Activity activity, OptionalParam accountParams) {
        return new LoginProxy(new WeixinAuthenticator(activity), new AccountLoginService(activity, accountParams));
    }

    /**
     * The server side alone: a platform user already authenticated (one-key login, a bind) exchanged
     * for an account, or bound to the account of accountParams.
     */
    public static LoginService account(Context context, OptionalParam accountParams) {
        return new AccountLoginService(context, accountParams);
    }
}
