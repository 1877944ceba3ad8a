/*
 * Builds an AppCompat alert inside a dialog fragment. The nested builder stores the texts and the
 * icon as fragment arguments and gives the listener to the new fragment directly. onCreateDialog
 * creates the alert with empty button listeners. Once the alert is shown, it replaces their click
 * handling so that the listener, not the alert, decides whether the dialog closes.
 */
package dev.calnotia.chelaile.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import dev.calnotia.chelaile.core.R;

/**
 * A dialog with icon, title, message and two actions. The actions carry the ids
 * v4_dialog_action_positive and v4_dialog_action_negative; the listener decides whether it closes.
 */
public class CustomDialog extends DialogFragment {

    /**
     * Set only by the builder and not stored in the arguments.
     */
    private DialogActions.DialogActionListener listener;

    public static class CustomDialogBuilder {
        private final Bundle args = new Bundle();
        private DialogActions.DialogActionListener listener;

        public CustomDialogBuilder setIcon(int iconRes) {
            args.putInt("icon", iconRes);
            return this;
        }

        public CustomDialogBuilder setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        public CustomDialogBuilder setMessage(String message) {
            args.putString("message", message);
            return this;
        }

        public CustomDialogBuilder setPositiveText(String text) {
            args.putString("positive", text);
            return this;
        }

        public CustomDialogBuilder setNegativeText(String text) {
            args.putString("negative", text);
            return this;
        }

        public CustomDialogBuilder setActionListener(DialogActions.DialogActionListener listener) {
            this.listener = listener;
            return this;
        }

        public DialogFragment build() {
            CustomDialog dialog = new CustomDialog();
            dialog.setArguments(args);
            dialog.listener = listener;
            return dialog;
        }
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Throws if the fragment was created without the builder's Bundle.
        Bundle args = requireArguments();
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("positive"), null)
                .setNegativeButton(args.getString("negative"), null)
                .create();
        // getInt returns 0 for a missing key, so 0 means no icon was set.
        if (args.getInt("icon") != 0) {
            dialog.setIcon(args.getInt("icon"));
        }
        // The buttons can be fetched only after show, and AlertDialog's own handler would close
        // the dialog on every tap, so their handlers are replaced here.
        dialog.setOnShowListener(d -> {
            bind(dialog.getButton(AlertDialog.BUTTON_POSITIVE), R.id.v4_dialog_action_positive, 1);
            bind(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), R.id.v4_dialog_action_negative, 0);
        });
        return dialog;
    }

    /**
     * Gives the button a fixed view id and reports which (1 positive, 0 negative) together with
     * the fragment's tag.
     */
    private void bind(View button, int id, int which) {
        button.setId(id);
        button.setOnClickListener(v -> {
            // With no listener, every tap closes the dialog; otherwise it closes only when the
            // listener returns true.
            if (listener == null || listener.onDialogActionClick(which, v, getTag())) {
                dismiss();
            }
        });
    }
}
