/*
 * A plain Dialog with two stacked texts, setting and cancel. Each tap dismisses the dialog and
 * then calls onSetting or onCancel, if a callback was set.
 */
package dev.calnotia.chelaile.app.module.line.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Guides the user to set their commute: "set" or cancel. */
public class CommuterGuideDialog extends Dialog {
    /**
     * Read when a text is tapped, so it can be set after construction. While it is null, a tap
     * only closes the dialog.
     */
    private Callback callback;

    public CommuterGuideDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView setting = new TextView(context);
        setting.setText("\u53bb\u8bbe\u7f6e\u901a\u52e4");
        TextView cancel = new TextView(context);
        cancel.setText("\u53d6\u6d88");
        layout.addView(setting);
        layout.addView(cancel);
        setting.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onSetting();
            }
        });
        cancel.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
        setContentView(layout);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onSetting();

        void onCancel();
    }
}
