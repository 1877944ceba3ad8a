package dev.calnotia.chelaile.app.module.user.session;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.calnotia.chelaile.app.core.account.AccountStore;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.ApiResponse;
import dev.calnotia.chelaile.sdk.core.BodyJsonRequest;
import dev.calnotia.chelaile.sdk.core.HttpClient;
import dev.calnotia.chelaile.sdk.core.JsonCallback;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.user.api.Account;

/** The signed-in user of this app. */
public final class UserSession {

    private UserSession() {
    }

    /** The signed-in account, or null. */
    public static Account getAccount(Context context) {
        return AccountStore.getInstance(context).getAccount();
    }

    /** True when a user is signed in. */
    public static boolean isLoggedIn(Context context) {
        return getAccount(context) != null;
    }

    /** Signs the user out: the stored account is dropped. */
    public static void logout(Context context) {
        AccountStore.getInstance(context).clear();
    }

    /** True when accountId is the signed-in user's. */
    public static boolean isCurrentUser(Context context, String accountId) {
        Account account = getAccount(context);
        return account != null && accountId != null && accountId.equals(account.getAccountId());
    }

    /** True when the signed-in user has a phone number bound. */
    public static boolean isPhoneBound(Context context) {
        Account account = getAccount(context);
        return account != null && !TextUtils.isEmpty(account.getPhone());
    }

    /**
     * Sends a change of the signed-in account to the server (path, params and a form body or none);
     * the changed account it answers is stored before the callback hears of it.
     */
    public static void update(Context context, String path, OptionalParam params, String body, final JsonCallback<Account> callback) {
        final AccountStore store = AccountStore.getInstance(context);
        String url = ApiConfig.DEFAULT.buildUrl(path, params.putAll(store.getParams()));
        HttpClient.getInstance(context).enqueue(new BodyJsonRequest<Account>(url, body, new JsonCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                store.save(account);
                callback.onSuccess(account);
            }

            @Override
            public void onFailure(RequestError error) {
                callback.onFailure(error);
            }
        }) {
            @Override
            public ApiResponse<Account> parseResponse(String answer) {
                return new Gson().fromJson(answer, new TypeToken<ApiResponse<Account>>() {
                }.getType());
            }
        });
    }
}
