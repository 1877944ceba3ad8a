package dev.calnotia.chelaile.app.dialog;

import android.view.View;

/** What a dialog's action buttons report. */
public final class DialogActions {

    private DialogActions() {
    }

    /** Returns true when the dialog should close after the click. */
    public interface DialogActionListener {
        boolean onDialogActionClick(int which, View actionView, String tag);
    }
}
