/*
 * Shows a dialog fragment, built from a layout, with a title, a message and two action buttons.
 * The nested builder writes straight into one ArriveDialog instance, so build returns that same
 * object every time. onCreateView copies the texts into the views. Each button reports its action
 * id and label to the listener, and the listener's answer decides whether the dialog closes.
 */
package dev.calnotia.chelaile.app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import dev.calnotia.chelaile.core.R;

/** The "bus arrived" dialog: title, message and a positive and a negative action. */
public class ArriveDialog extends DialogFragment {
    /**
     * Plain fields set only by the builder; they are not fragment arguments.
     */
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private ArriveDialogListeners.ArriveDialogActionListener actionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cll_dialog_arrive, container, false);
        ((TextView) view.findViewById(R.id.v4_dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.v4_dialog_message)).setText(message);
        // Id 1 marks the positive action and 0 the negative one; these are the ids the listener
        // receives.
        bindAction(view.findViewById(R.id.v4_dialog_action_positive), 1, positiveText);
        bindAction(view.findViewById(R.id.v4_dialog_action_negative), 0, negativeText);
        return view;
    }

    private void bindAction(View button, final int actionId, final String label) {
        ((TextView) button).setText(label);
        button.setOnClickListener(v -> {
            // With no listener every tap closes the dialog. Otherwise the listener returns true to
            // close it or false to keep it open. dismissAllowingStateLoss still closes it after
            // the fragment state has been saved.
            if (actionListener == null || actionListener.onDialogActionClick(actionId, v, label)) {
                dismissAllowingStateLoss();
            }
        });
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    public static class ArriveDialogBuilder {
        private final ArriveDialog dialog = new ArriveDialog();

        public ArriveDialogBuilder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public ArriveDialogBuilder setMessage(String message) {
            dialog.message = message;
            return this;
        }

        public ArriveDialogBuilder setPositiveText(String text) {
            dialog.positiveText = text;
            return this;
        }

        public ArriveDialogBuilder setNegativeText(String text) {
            dialog.negativeText = text;
            return this;
        }

        public ArriveDialogBuilder setActionListener(ArriveDialogListeners.ArriveDialogActionListener listener) {
            dialog.actionListener = listener;
            return this;
        }

        public DialogFragment build() {
            return dialog;
        }
    }
}
