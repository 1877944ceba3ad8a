/*
 * Builds a centred vertical dialog in code from a message line and a tappable text button, both
 * filled in later by setMessage and setButtonText. A tap on the button calls the confirm listener,
 * if one is set, and then dismisses the dialog.
 */
package dev.calnotia.chelaile.app.module.line.gray.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.core.R;

/**
 * "The bus has left" reminder shown on the line page: a message and a button ("知道了(5s)"; its text
 * is the countdown the page updates, view id cll_single) that confirms and closes it.
 */
public class StartRemindDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final TextView messageView;
    private final TextView buttonView;
    private OnConfirmListener onConfirmListener;

    public StartRemindDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding is given in raw pixels, not dp, so it looks smaller on denser screens.
        layout.setPadding(48, 48, 48, 32);
        messageView = new TextView(context);
        messageView.setTextSize(16);
        layout.addView(messageView);
        buttonView = new TextView(context);
        // This id lets other code find the button through R.id.cll_single.
        buttonView.setId(R.id.cll_single);
        buttonView.setTextColor(context.getResources().getColor(R.color.ygkj_c_006efa));
        buttonView.setPadding(0, 32, 0, 0);
        // The listener runs before dismiss, so the dialog is still showing while it runs; with no
        // listener the tap only closes the dialog.
        buttonView.setOnClickListener(v -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
            dismiss();
        });
        layout.addView(buttonView);
        setContentView(layout);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setButtonText(String text) {
        buttonView.setText(text);
    }
}
