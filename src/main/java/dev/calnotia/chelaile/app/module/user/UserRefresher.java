package dev.calnotia.chelaile.app.module.user;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's screens to show the signed-in user afresh.
 */
public final class UserRefresher {

    public static final String ACTION_REFRESH = "chelaile.user.refresh";

    public static void refresh(Context context) {
        context.sendBroadcast(new Intent(ACTION_REFRESH).setPackage(context.getPackageName()));
    }
}
