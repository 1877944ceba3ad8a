package dev.calnotia.chelaile.app.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which badge version of each entry the user has seen.
 */
public final class DynamicBadgeRecorder {
    private static DynamicBadgeRecorder instance;
    private final SharedPreferences prefs;

    private DynamicBadgeRecorder(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("chelaile.dynamic.badge", Context.MODE_PRIVATE);
    }

    public static synchronized DynamicBadgeRecorder getInstance(Context context) {
        if (instance == null) instance = new DynamicBadgeRecorder(context);
        return instance;
    }

    /** True while the entry's badge is newer than the one last seen. */
    public boolean shouldShowBadge(String id, int version) {
        return prefs.getInt(id, -1) < version;
    }

    public void markSeen(String id, int version) {
        prefs.edit().putInt(id, version).apply();
    }
}
