/*
 * Keeps the broadcast action and the extra keys in one place, so the sender, the receivers and the
 * screen opened from a notification agree on them.
 */
package dev.calnotia.chelaile.app.push;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

/**
 * Action and extras of the app's push broadcast and of the screens a push notification opens.
 */
public final class AppPushIntents {

    private static final String EXTRA_PUSH_MSG = "chelaile.push.msg";
    private static final String EXTRA_PUSH_MSG_ID = "chelaile.push.msg_id";

    public static String getAction(Context context) {
        // The action carries the package name, e.g. package a.b gives a.b.action.PUSH_MESSAGE.
        return context.getPackageName() + ".action.PUSH_MESSAGE";
    }

    public static Intent createPushIntent(Context context, Parcelable appPushMsg) {
        Intent intent = new Intent(getAction(context));
        // Limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_PUSH_MSG, appPushMsg);
        return intent;
    }

    public static Parcelable getAppPushMsg(Intent intent) {
        // Null when the intent carries no push message.
        return intent.getParcelableExtra(EXTRA_PUSH_MSG);
    }

    public static void putPushMsgId(Intent intent, String msgId) {
        intent.putExtra(EXTRA_PUSH_MSG_ID, msgId);
    }

    public static String getPushMsgId(Intent intent) {
        return intent.getStringExtra(EXTRA_PUSH_MSG_ID);
    }
}
