package dev.calnotia.chelaile.app.helper;

import android.app.Activity;

import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.core.RequestError;

/**
 * Turns the outcome of a home load into the text of the list's state row: null when it went
 * through, else a retry hint.
 */
public final class HomeDataConverter {
    private HomeDataConverter() {
    }

    public static String convert(Activity activity, RequestError error) {
        return error == null ? null : activity.getString(R.string.cll_home_load_failed);
    }
}
