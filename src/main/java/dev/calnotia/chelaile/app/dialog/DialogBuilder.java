package dev.calnotia.chelaile.app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's plain alert dialog: message, icon and two buttons.
 */
public final class DialogBuilder {

    private DialogBuilder() {
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
