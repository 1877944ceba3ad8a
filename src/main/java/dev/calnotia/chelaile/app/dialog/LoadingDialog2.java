/*
 * A dialog that cannot be cancelled, whose whole content is one padded TextView. setMessage
 * changes the text and returns the dialog for chaining.
 */
package dev.calnotia.chelaile.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * A small waiting dialog with one message.
 */
public class LoadingDialog2 extends Dialog {

    private final TextView messageView;

    public LoadingDialog2(Activity activity) {
        // Only casts, so the call goes to the Context constructor.
        this((Context) activity);
    }

    public LoadingDialog2(Context context) {
        super(context);
        messageView = new TextView(context);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(pad, pad, pad, pad);
        setContentView(messageView);
        // The back key and taps outside do not close it; the code that shows it must dismiss it.
        setCancelable(false);
    }

    public LoadingDialog2 setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    public LoadingDialog2 setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }
}
