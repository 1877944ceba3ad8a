/*
 * Turns a platform user's identity fields into a query for the server login endpoint, queues it on
 * the shared HttpClient and parses the JSON reply into an Account. The refresh methods share
 * request and differ only in what they pass on to their callbacks. The methods taking a
 * LoginRequest do nothing here.
 */
package dev.calnotia.chelaile.lib.login;

import android.content.Context;

import java.util.Locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.ApiResponse;
import dev.calnotia.chelaile.sdk.core.HttpClient;
import dev.calnotia.chelaile.sdk.core.JsonCallback;
import dev.calnotia.chelaile.sdk.core.JsonRequest;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.user.api.Account;

/**
 * The inner LoginService: exchanges the platform's user for the app's account at the server
 * (/wow/user!login.action), which makes the account on first sign-in. With account params
 * (accountId, secret) the platform is bound to that account instead.
 */
final class AccountLoginService implements LoginService {
    private final Context context;
    /**
     * Added to every login query after the user's own fields.
     */
    private final OptionalParam accountParams;

    AccountLoginService(Context context, OptionalParam accountParams) {
        // The application context outlives the activity that LoginSdk.weixin passes in.
        this.context = context.getApplicationContext();
        this.accountParams = accountParams;
    }

    private void request(LoginUser user, JsonCallback<Account> callback) {
        OptionalParam params = new OptionalParam();
        // The platform parameter is the enum name in lower case, so WEIXIN becomes "weixin".
        // Locale.ROOT keeps that result the same under any device locale; a Turkish locale would
        // otherwise change the "I".
        params.put("platform", user.getPlatform().name().toLowerCase(Locale.ROOT));
        // unionId is sent only when present, while the other fields are put even when they are
        // null.
        if (user.getUnionId() != null) {
            params.put("unionId", user.getUnionId());
        }
        params.put("openId", user.getOpenId());
        params.put("accessToken", user.getAccessToken());
        params.put("nickname", user.getNickname());
        params.put("headImgUrl", user.getHeadImgUrl());
        params.put("gender", user.getGender());
        String url = ApiConfig.DEFAULT.buildUrl("/wow/user!login.action", params.putAll(accountParams));
        HttpClient.getInstance(context).enqueue(new JsonRequest<Account>(url, callback) {
            @Override
            public ApiResponse<Account> parseResponse(String body) {
                // The anonymous TypeToken subclass keeps the full generic type
                // ApiResponse<Account>, which Gson needs in order to build an Account inside the
                // response.
                return new Gson().fromJson(body, new TypeToken<ApiResponse<Account>>() {
                }.getType());
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <D> void refreshWithCallback(final LoginUser user, final ResultCallback<D> callback) {
        request(user, new JsonCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                if (callback != null) {
                    // The unchecked cast assumes the caller asked for D as Account; any other D
                    // fails only where the caller uses the value as that type.
                    callback.onSuccess(user.getPlatform(), (D) account);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                if (callback != null) {
                    // The status is 0 on this path, and the request error's code and message pass
                    // through unchanged.
                    callback.onError(user.getPlatform(), new LoginError(0, error.code, error.message));
                }
            }
        });
    }

    @Override
    public <D> void refreshWithAction(LoginUser user, final ActionCallback<D> callback) {
        request(user, new JsonCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                if (callback != null) {
                    // Only success is reported, and the Account itself is dropped.
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(RequestError error) {
                if (callback != null) {
                    callback.onError(new LoginError(0, error.code, error.message));
                }
            }
        });
    }

    @Override
    public <D> void query(LoginUser user, DataCallback<D> callback) {
        // A DataCallback is a ResultCallback, so a query is a refresh that hands back the account.
        refreshWithCallback(user, callback);
    }

    // Authentication is LoginProxy's part: these start from the platform user, not a request.

    @Override
    public <D> void loginAndQuery(LoginRequest request, DataCallback<D> callback) {
    }

    @Override
    public void loginWithListener(LoginRequest request, AuthListener listener) {
    }

    @Override
    public <D> void loginWithCallback(LoginRequest request, ResultCallback<D> callback) {
    }

    @Override
    public <D> void loginWithAction(LoginRequest request, ActionCallback<D> callback) {
    }
}
