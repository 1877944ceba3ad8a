package dev.calnotia.chelaile.app.util;

import android.content.Context;
import android.text.TextUtils;

import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.core.RequestError;

/**
 * The text shown for a failed request: the server's message when it gave one, else one by code.
 */
public final class ErrorMessageUtil {

    public static String getErrorMessage(Context context, RequestError error) {
        if (!TextUtils.isEmpty(error.message)) {
            return error.message;
        }
        if (RequestError.NETWORK.equals(error.code) || "-10001".equals(error.code)) {
            return context.getString(R.string.cll_error_network);
        }
        return context.getString(R.string.cll_error_load_failed);
    }
}
