package dev.calnotia.chelaile.app.module.user.session;

import android.content.Context;
import android.text.TextUtils;

import dev.calnotia.chelaile.app.core.account.AccountStore;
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
}
