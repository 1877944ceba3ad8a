/*
 * Runs a two-step WeChat sign-in. login sends an auth request and parks this object in the static
 * pending slot. When WXEntryActivity passes its intent to handleIntent, the SDK delivers the reply
 * to onResp, which clears the slot and, on success, starts a thread for exchange. exchange makes
 * two GET calls to the configured API host: the first trades the code for a token and openid, the
 * second reads the user info. It then reports either the combined JSON or the exception's message.
 * setCallback must come before login, since every outcome path calls the callback without a null
 * check.
 */
package com.altarel.cll_lib_sharelogin.platform.weixin;

import android.app.Activity;
import android.content.Intent;

import com.altarel.cll_lib_sharelogin.ShareLoginConfig;
import com.altarel.cll_lib_sharelogin.callback.ShareLoginCallback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * WeChat sign-in: asks WeChat for an auth code, then exchanges it at WeChat's API for a token and
 * the user's info, reported as {"verify_data": token, "user_data": info}. WeChat answers at the
 * app's .wxapi.WXEntryActivity, which hands its intent to handleIntent.
 */
public class WeixinLogin implements IWXAPIEventHandler {
    /**
     * Only the most recent login waits for a reply: a second login replaces the first, and the
     * reply goes to whichever object is held here.
     */
    private static WeixinLogin pending;

    private final IWXAPI api;
    private ShareLoginCallback<String> callback;

    public WeixinLogin(Activity activity) {
        // The config must already hold the app id when this runs, since both creating the API
        // object and registering it read it here.
        api = WXAPIFactory.createWXAPI(activity, ShareLoginConfig.getInstance().getWeixinAppId(), true);
        api.registerApp(ShareLoginConfig.getInstance().getWeixinAppId());
    }

    public void setCallback(ShareLoginCallback<String> callback) {
        this.callback = callback;
    }

    public void login() {
        if (!api.isWXAppInstalled()) {
            callback.onError("未安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is the current time in milliseconds, and onResp does not compare it with the
        // reply.
        req.state = String.valueOf(System.currentTimeMillis());
        pending = this;
        api.sendReq(req);
    }

    /** Called by WXEntryActivity with the intent WeChat started it with. */
    public static boolean handleIntent(Intent intent) {
        // Returns false when no login is waiting, so an intent that arrives after onResp, or
        // without any login, is left unhandled.
        return pending != null && pending.api.handleIntent(intent, pending);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The slot is cleared first so that a later intent is not dispatched to this finished
        // request.
        pending = null;
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel();
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)) {
            callback.onError(resp.errStr);
        } else {
            final String code = ((SendAuth.Resp) resp).code;
            // The network calls run off the calling thread, so onComplete and onError from
            // exchange are called on this new thread rather than the main thread.
            new Thread(() -> exchange(code)).start();
        }
    }

    private void exchange(String code) {
        ShareLoginConfig config = ShareLoginConfig.getInstance();
        try {
            // Any failure ends in the catch and reaches onError with the exception message, or
            // "null" when it has none. That covers a network error, a body that is not JSON, or a
            // token reply lacking access_token or openid.
            JSONObject token = get(config.getWeixinApiBase() + "/sns/oauth2/access_token?appid=" + enc(config.getWeixinAppId())
                    + "&secret=" + enc(config.getWeixinSecret()) + "&code=" + enc(code) + "&grant_type=authorization_code");
            JSONObject user = get(config.getWeixinApiBase() + "/sns/userinfo?access_token=" + enc(token.getString("access_token"))
                    + "&openid=" + enc(token.getString("openid")));
            JSONObject result = new JSONObject();
            // The token reply is nested whole, so verify_data carries every field the token
            // endpoint returned.
            result.put("verify_data", token);
            result.put("user_data", user);
            callback.onComplete(result.toString());
        } catch (Exception e) {
            callback.onError(String.valueOf(e.getMessage()));
        }
    }

    private static String enc(String s) throws Exception {
        // A null value becomes an empty parameter instead of an exception; for example, an unset
        // secret is sent as secret=.
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    private static JSONObject get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // An HTTP error status makes getInputStream throw, and exchange then reports that
        // exception.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the body in chunks of up to 4096 bytes until read signals end of stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}
