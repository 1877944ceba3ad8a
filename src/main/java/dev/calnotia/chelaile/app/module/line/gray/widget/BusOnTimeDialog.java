/*
 * Builds a plain dialog in code: the given question text followed by two tappable answers. Each
 * answer closes the dialog and then reports a Boolean to the listener.
 */
package dev.calnotia.chelaile.app.module.line.gray.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Asks whether the bus came on time; the answer (true: on time) goes to the callback. */
public class BusOnTimeDialog extends Dialog {
    public BusOnTimeDialog(Context context, String content, OnConfirmListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(content);
        TextView yes = new TextView(context);
        yes.setText("\u51c6\u65f6");
        TextView no = new TextView(context);
        no.setText("\u4e0d\u51c6\u65f6");
        layout.addView(text);
        layout.addView(yes);
        layout.addView(no);
        yes.setOnClickListener(v -> {
            dismiss();
            // Reports Boolean.TRUE through an Object parameter, so the listener must cast it; the
            // other answer sends Boolean.FALSE. Closing by back press sends nothing.
            listener.onConfirm(Boolean.TRUE);
        });
        no.setOnClickListener(v -> {
            dismiss();
            listener.onConfirm(Boolean.FALSE);
        });
        setContentView(layout);
    }

    public interface OnConfirmListener {
        void onConfirm(Object value);
    }
}
