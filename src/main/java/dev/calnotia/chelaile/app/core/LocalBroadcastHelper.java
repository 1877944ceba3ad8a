/*
 * A process-wide singleton that sends intents limited to this app's own package.
 */
package dev.calnotia.chelaile.app.core;

import android.content.Context;
import android.content.Intent;

/** Sends broadcasts that only this app's receivers get. */
public final class LocalBroadcastHelper {

    private static LocalBroadcastHelper instance;

    private final Context context;

    private LocalBroadcastHelper(Context context) {
        // Keeps the application context, so the singleton does not hold an activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized LocalBroadcastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastHelper(context);
        }
        return instance;
    }

    public void sendBroadcast(Intent intent) {
        // setPackage limits delivery to receivers in this package; it overwrites any package
        // already set on the intent.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
