package dev.calnotia.chelaile.push.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Receives the app's ordered push broadcast. A receiver that handles the message returns true from
 * onHandlerProcess; the broadcast then stops there and is marked handled, so no notification is
 * shown for it.
 */
public abstract class AbsAppPushReceiver extends BroadcastReceiver {

    public void register(Context context) {
        IntentFilter filter = getIntentFilter(context);
        filter.setPriority(getPriority());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onHandlerProcess(context, intent) && isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
            abortBroadcast();
        }
    }

    protected abstract IntentFilter getIntentFilter(Context context);

    protected abstract boolean onHandlerProcess(Context context, Intent intent);

    protected int getPriority() {
        return 0;
    }
}
