/*
 * Builds the lang and region request parameters from the device's first configured locale, through
 * one instance kept for the whole process.
 */
package dev.calnotia.chelaile.app.core.store;

import android.content.Context;

import java.util.Locale;

import dev.calnotia.chelaile.sdk.core.OptionalParam;

/** The device's language and region, sent with each request. */
public final class LocaleStore {
    private static LocaleStore instance;
    private final Context context;

    private LocaleStore(Context context) {
        // Uses the application context so the shared instance keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized LocaleStore getInstance(Context context) {
        if (instance == null) {
            instance = new LocaleStore(context);
        }
        return instance;
    }

    public OptionalParam getParams() {
        // Read on every call, not cached. For zh-CN this gives lang "zh" and region "CN"; a locale
        // without a country gives an empty region.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return new OptionalParam().put("lang", locale.getLanguage()).put("region", locale.getCountry());
    }
}
