/*
 * Turns the three pay-result broadcasts into hook calls for subclasses. createIntentFilter lists
 * exactly the actions that PayResultBroadcaster sends, and onReceive maps each one to
 * onPaySuccess, onPayFailed or onPayCancel, all of which are empty by default.
 */
package dev.calnotia.chelaile.app.pay;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import dev.calnotia.chelaile.app.core.DynamicReceiver;

public class PayResultReceiver extends DynamicReceiver {

    @Override
    protected IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PayResultBroadcaster.ACTION_PAY_RESULT_SUCCESS);
        filter.addAction(PayResultBroadcaster.ACTION_PAY_RESULT_FAILED);
        filter.addAction(PayResultBroadcaster.ACTION_PAY_RESULT_CANCEL);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Also covers a null action, which would otherwise make the string switch throw a
        // NullPointerException.
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case PayResultBroadcaster.ACTION_PAY_RESULT_SUCCESS:
                onPaySuccess();
                break;
            case PayResultBroadcaster.ACTION_PAY_RESULT_FAILED:
                onPayFailed();
                break;
            case PayResultBroadcaster.ACTION_PAY_RESULT_CANCEL:
                onPayCancel();
                break;
            // Any action other than the three constants is ignored.
            default:
                break;
        }
    }

    /**
     * Subclasses override only the outcomes they handle.
     */
    protected void onPaySuccess() {

    }

    protected void onPayFailed() {

    }

    protected void onPayCancel() {

    }
}
