/*
 * Wraps a broadcast receiver whose filter the subclass supplies; it is registered and unregistered
 * at run time.
 */
package dev.calnotia.chelaile.app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** A receiver registered at run time with the filter its subclass builds. */
public abstract class DynamicReceiver extends BroadcastReceiver {
    /**
     * Makes register and unregister idempotent: a second register is skipped, and an unregister
     * before any register never reaches unregisterReceiver.
     */
    private boolean registered;

    protected abstract IntentFilter createIntentFilter();

    public void register(Context context) {
        if (!registered) {
            // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
            context.registerReceiver(this, createIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
            registered = true;
        }
    }

    public void unregister(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }
}
