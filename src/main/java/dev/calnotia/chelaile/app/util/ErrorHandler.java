/*
 * Shows a failed request as a short toast whose text comes from ErrorMessageUtil, so a message
 * from the server is preferred over the code-based default.
 */
package dev.calnotia.chelaile.app.util;

import android.content.Context;
import android.widget.Toast;

import dev.calnotia.chelaile.sdk.core.RequestError;

/**
 * Tells the user that a request failed.
 */
public final class ErrorHandler {

    private ErrorHandler() {
    }

    public static void handle(Context context, RequestError error) {
        Toast.makeText(context, ErrorMessageUtil.getErrorMessage(context, error), Toast.LENGTH_SHORT).show();
    }
}
