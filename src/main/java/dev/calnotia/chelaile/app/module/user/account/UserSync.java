package dev.calnotia.chelaile.app.module.user.account;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app that the account may have changed (for example after signing in inside a web page),
 * so whoever keeps account data reloads it.
 */
public final class UserSync {

    public static final String ACTION_SYNC = "chelaile.user.sync";

    public static void sync(Context context) {
        context.sendBroadcast(new Intent(ACTION_SYNC).setPackage(context.getPackageName()));
    }
}
