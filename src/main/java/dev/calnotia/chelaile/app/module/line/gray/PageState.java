package dev.calnotia.chelaile.app.module.line.gray;

import android.app.Dialog;

/** Dialogs of the line detail screen's page: one shown at a time, a new one replaces the shown one. */
public class PageState {
    private Dialog current;

    public void add(Dialog dialog) {
        showDialog(dialog);
    }

    public void showDialog(Dialog dialog) {
        if (current != null && current != dialog && current.isShowing()) {
            current.dismiss();
        }
        current = dialog;
        dialog.show();
    }
}
