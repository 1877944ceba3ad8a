/*
 * Hands out one cached ReminderRemoteSource: the override if one is set, else a default built on
 * ChelaileApplication.
 */
package dev.calnotia.chelaile.sdk.reminder.data.source;

import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.sdk.core.ApiConfig;

/** The reminder data source: the one set at start, else one on the default server. */
public final class ReminderRepository {
    private static ReminderRemoteSource override;
    private static ReminderRemoteSource instance;

    private ReminderRepository() {
    }

    /**
     * Clearing the cache makes the next getInstance return the new source.
     */
    public static void setOverride(ReminderRemoteSource source) {
        override = source;
        instance = null;
    }

    /**
     * Keeps the override, so the next getInstance rebuilds from it if one is set.
     */
    public static void reset() {
        instance = null;
    }

    public static synchronized ReminderRemoteSource getInstance() {
        if (instance == null) {
            instance = override != null ? override : new ReminderRemoteSource(ChelaileApplication.getInstance().getApp(),
                    ApiConfig.DEFAULT, ChelaileApplication.getInstance());
        }
        return instance;
    }
}
