package dev.calnotia.chelaile.app.module.line.gray;

import android.app.Dialog;

/** Shows the dialogs of the line detail screen one at a time: a new one replaces the shown one. */
public class DialogController {
    private Dialog current;

    public void show(Dialog dialog) {
        if (current != null && current != dialog && current.isShowing()) {
            current.dismiss();
        }
        current = dialog;
        dialog.show();
    }
}
