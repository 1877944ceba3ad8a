/*
 * Stores the account as one JSON string in a private preferences file: save writes it, getAccount
 * reads it back and clear removes it. getParams turns the stored account into request parameters.
 */
package dev.calnotia.chelaile.app.core.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.user.api.Account;

/** The signed-in account, kept as JSON in preferences; null when nobody is signed in. */
public final class AccountStore {

    private static AccountStore instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private AccountStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("chelaile.account", Context.MODE_PRIVATE);
    }

    public static synchronized AccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStore(context);
        }
        return instance;
    }

    public Account getAccount() {
        // With no stored value, getString gives null and Gson returns null for a null string,
        // which is how the signed-out state shows.
        return gson.fromJson(prefs.getString("account", null), Account.class);
    }

    public void save(Account account) {
        // apply writes to disk in the background, and reads made right after still see the new
        // value through the in-memory preferences.
        prefs.edit().putString("account", gson.toJson(account)).apply();
    }

    public void clear() {
        prefs.edit().remove("account").apply();
    }

    /** The account's request parameters: accountId and secret, none when signed out. */
    public OptionalParam getParams() {
        OptionalParam params = new OptionalParam();
        Account account = getAccount();
        if (account != null) {
            params.put("accountId", account.getAccountId());
            params.put("secret", account.getSecret());
        }
        return params;
    }
}
