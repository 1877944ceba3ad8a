package dev.calnotia.chelaile.app.module.remind;

import android.content.Context;
import android.content.Intent;

/** The user's bus reminders: cleared when one has fired, and re-synced by the pages that show them. */
public class RemindManager {
    public static final String ACTION_REMIND_CHANGED = "chelaile.remind.changed";
    private static final String PREFS = "chelaile.remind";
    private static RemindManager instance;

    private final Context context;

    private RemindManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized RemindManager get(Context context) {
        if (instance == null) {
            instance = new RemindManager(context);
        }
        return instance;
    }

    /** Forgets the reminder that just fired. */
    public void clearRemind() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("current").apply();
    }

    /** Asks the pages showing reminders to reload them. */
    public void refresh() {
        context.sendBroadcast(new Intent(ACTION_REMIND_CHANGED).setPackage(context.getPackageName()));
    }

    /** After a ride ends the reminder list may have changed on the server: reload it. */
    public void sync() {
        refresh();
    }
}
