/*
 * Announces a payment outcome inside the app by sending one of three action strings through
 * LocalBroadcastHelper, and PayResultReceiver listens for them. The intents carry no extras, so a
 * receiver learns only which outcome happened.
 */
package dev.calnotia.chelaile.app.pay;

import android.content.Context;
import android.content.Intent;

import dev.calnotia.chelaile.app.core.LocalBroadcastHelper;

public final class PayResultBroadcaster {

    /**
     * PayResultReceiver's filter uses these same strings, so renaming one here stops that action
     * from being delivered.
     */
    public static final String ACTION_PAY_RESULT_SUCCESS = "event.pay.result_success";
    public static final String ACTION_PAY_RESULT_FAILED = "event.pay.result_failed";
    public static final String ACTION_PAY_RESULT_CANCEL = "event.pay.result_cancel";

    public static void sendSuccess(Context context) {
        Intent intent = new Intent(ACTION_PAY_RESULT_SUCCESS);
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    public static void sendFailed(Context context) {
        Intent intent = new Intent(ACTION_PAY_RESULT_FAILED);
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    public static void sendCancel(Context context) {
        Intent intent = new Intent(ACTION_PAY_RESULT_CANCEL);
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }
}
