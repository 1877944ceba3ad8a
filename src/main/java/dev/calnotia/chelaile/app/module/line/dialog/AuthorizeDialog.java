/*
 * A plain Dialog with two stacked text choices built in code. Either tap first dismisses the
 * dialog and then, if a callback was set, reports which choice was made.
 */
package dev.calnotia.chelaile.app.module.line.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Asks the user to agree to a use of their data; the answer goes to the callback. */
public class AuthorizeDialog extends Dialog {
    /**
     * Read at tap time, so it can be set after construction. While it is null, a tap only closes
     * the dialog.
     */
    private Callback callback;

    public AuthorizeDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView agree = new TextView(context);
        agree.setText("\u540c\u610f");
        TextView disagree = new TextView(context);
        disagree.setText("\u4e0d\u540c\u610f");
        layout.addView(agree);
        layout.addView(disagree);
        agree.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onAgree();
            }
        });
        disagree.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onDisagree();
            }
        });
        setContentView(layout);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onAgree();

        void onDisagree();
    }
}
