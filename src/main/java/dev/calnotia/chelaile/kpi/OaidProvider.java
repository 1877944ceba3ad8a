/*
 * A singleton created eagerly. init copies the stored OAID from AppPreferences, and getParams adds
 * it as oaid to a new parameter set. Before init, or while the stored value is empty, the set
 * stays empty.
 */
package dev.calnotia.chelaile.kpi;

import android.content.Context;
import android.text.TextUtils;

import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.core.OptionalParam;

/** The device's advertising id (OAID), read once and cached in the preferences. */
public final class OaidProvider {
    private static final OaidProvider instance = new OaidProvider();
    private String oaid;

    public static OaidProvider getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The value is read only here, so later changes to the stored value are missed until init
        // runs again.
        oaid = AppPreferences.getInstance(context).getOaidValue();
    }

    public OptionalParam getParams() {
        OptionalParam params = new OptionalParam();
        if (!TextUtils.isEmpty(oaid)) {
            params.put("oaid", oaid);
        }
        return params;
    }
}
