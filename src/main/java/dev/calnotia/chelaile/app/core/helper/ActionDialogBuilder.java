/*
 * Keeps the fields of a one-message alert in an immutable object and turns them into an AppCompat
 * AlertDialog when shown. create makes the object, build returns it unchanged, and show reads the
 * fields, adds the buttons and displays the dialog at once.
 */
package dev.calnotia.chelaile.app.core.helper;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** A dialog of one message with up to two actions. */
public class ActionDialogBuilder {
    private final int type;
    private final String message;
    private final String positiveText;
    private final String negativeText;
    private final String title;
    private final DialogInterface.OnClickListener listener;

    private ActionDialogBuilder(int type, String message, String positiveText, String negativeText,
                                String title, DialogInterface.OnClickListener listener) {
        this.type = type;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.title = title;
        this.listener = listener;
    }

    public static ActionDialogBuilder create(int type, String message, String positiveText, String negativeText,
                                             String title, DialogInterface.OnClickListener listener) {
        return new ActionDialogBuilder(type, message, positiveText, negativeText, title, listener);
    }

    /**
     * Returns its argument as it is, with no copy and no check.
     */
    public static ActionDialogBuilder build(ActionDialogBuilder builder) {
        return builder;
    }

    /**
     * Returns null and shows nothing when the activity is null or finishing, so callers must check
     * the result before they use it.
     */
    public static AlertDialog show(Activity activity, ActionDialogBuilder b) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // Both buttons share one listener, which tells them apart by its which argument
        // (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE).
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setTitle(b.title).setMessage(b.message)
                .setPositiveButton(b.positiveText, b.listener);
        // Type 1 is a notice with one button; other types also offer the negative action.
        if (b.type != 1 && b.negativeText != null) {
            dialog.setNegativeButton(b.negativeText, b.listener);
        }
        return dialog.show();
    }
}
