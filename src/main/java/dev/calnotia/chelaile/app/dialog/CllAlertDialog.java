/*
 * Wraps an AppCompat AlertDialog.Builder that starts with the mobile-network message. Each setter
 * adds its button with a fixed label, and create returns the dialog without showing it.
 */
package dev.calnotia.chelaile.app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import dev.calnotia.chelaile.core.R;

/** The app's confirm dialog before work that uses mobile data. */
public final class CllAlertDialog {

    /**
     * Private, so only the nested builder is used.
     */
    private CllAlertDialog() {
    }

    /** Builds the dialog: the mobile-data notice with "继续" and "取消". */
    public static class DialogBuilder {
        private final AlertDialog.Builder builder;

        public DialogBuilder(Context context) {
            builder = new AlertDialog.Builder(context).setMessage(R.string.cll_common_mobile_network_tip);
        }

        /**
         * A button is added only when its setter is called. AlertDialog closes itself after either
         * button is tapped, whether or not a listener is given.
         */
        public DialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(R.string.cll_common_continue, listener);
            return this;
        }

        public DialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(R.string.cll_common_cancel, listener);
            return this;
        }

        public AlertDialog create() {
            return builder.create();
        }
    }
}
