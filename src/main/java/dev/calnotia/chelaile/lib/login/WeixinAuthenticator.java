/*
 * Authenticator for Weixin login. It marks the request's platform, reports the start, and runs
 * WeixinLogin with a callback that turns the returned JSON into a LoginUser. Success, error and
 * cancel from the login library become onAuthSuccess, onAuthError and onAuthCanceled on the
 * caller's listener.
 */
package dev.calnotia.chelaile.lib.login;

import android.app.Activity;
import android.util.Log;

import com.altarel.cll_lib_sharelogin.callback.ShareLoginCallback;
import com.altarel.cll_lib_sharelogin.platform.weixin.WeixinLogin;

import org.json.JSONException;
import org.json.JSONObject;

final class WeixinAuthenticator implements Authenticator {
    private static String TAG = WeixinAuthenticator.class.getSimpleName();

    static String getTag() {
        return TAG;
    }

    private Activity activity;
    private WeixinLogin weixinApi;
    /**
     * Replaced on each authenticate call, so only the latest request's listener receives results.
     */
    private ShareLoginCallback<String> pendingCallback;

    public WeixinAuthenticator(Activity activity) {
        this.activity = activity;
        weixinApi = new WeixinLogin(activity);
    }

    @Override
    public void authenticate(final LoginRequest request, final AuthListener listener) {
        // The platform is set before onAuthStart so that the LoginUser built later and the gender
        // mapping both see WEIXIN.
        request.setPlatform(LoginPlatform.WEIXIN);
        listener.onAuthStart();
        pendingCallback = new ShareLoginCallback<String>() {
            @Override
            public void onComplete(String s) {
                Log.i(getTag(), "onComplete(),s:" + s);
                LoginUser user = new LoginUser(request.getPlatform());
                try {
                    // The result must hold user_data and verify_data objects with all six fields
                    // read below. Any missing key throws JSONException, which becomes onAuthError,
                    // so no partial user is reported.
                    JSONObject jsonObject = new JSONObject(s);

                    JSONObject user_data = jsonObject.getJSONObject("user_data");
                    JSONObject verify_data = jsonObject.getJSONObject("verify_data");


                    user.setUnionId(user_data.getString("unionid"));
                    user.setAccessToken(verify_data.getString("access_token"));
                    user.setOpenId(verify_data.getString("openid"));
                    user.setNickname(user_data.getString("nickname"));
                    user.setHeadImgUrl(user_data.getString("headimgurl"));
                    // Weixin's sex value goes through mapGender, so "1" becomes "m".
                    user.setGender(LoginUtils.mapGender(request.getPlatform(), user_data.getString("sex")));
                    listener.onAuthSuccess(user);
                } catch (JSONException e) {
                    listener.onAuthError(new Throwable(e));
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String string) {
                listener.onAuthError(new Throwable(string));
            }

            @Override
            public void onCancel() {
                listener.onAuthCanceled();
            }
        };
        // The callback is attached before login() so the result of this call reaches it.
        weixinApi.setCallback(pendingCallback);
        weixinApi.login();
    }
}
