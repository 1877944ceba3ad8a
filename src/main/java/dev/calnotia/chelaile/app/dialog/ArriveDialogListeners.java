package dev.calnotia.chelaile.app.dialog;

import android.view.View;

public final class ArriveDialogListeners {
    private ArriveDialogListeners() {
    }

    public interface ArriveDialogActionListener {
        /** Return true when the click is handled and the dialog closes. */
        boolean onDialogActionClick(int actionId, View view, String label);
    }
}
