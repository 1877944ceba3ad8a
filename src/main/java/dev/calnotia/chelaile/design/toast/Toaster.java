/*
 * Shows short toasts through the application context. A null context or empty text is skipped
 * without a message. The resource overload resolves the string and then goes through the text
 * path.
 */
package dev.calnotia.chelaile.design.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** Short toasts. */
public final class Toaster {

    private Toaster() {
    }

    public static void show(Context context, CharSequence text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            // The application context is used so the toast does not refer to the calling activity.
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }
}
