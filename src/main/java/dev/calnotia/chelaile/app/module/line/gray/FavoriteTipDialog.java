/*
 * Shows a text with two tappable texts under it. Each tap dismisses the dialog, then calls
 * onConfirm or onCancel on the callback given at construction. setData fills the text and sets its
 * selected state.
 */
package dev.calnotia.chelaile.app.module.line.gray;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Tip after a station was added to or removed from the favourites: confirm or cancel. */
public class FavoriteTipDialog extends Dialog {
    private final TextView contentView;

    public FavoriteTipDialog(Context context, Callback callback) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        contentView = new TextView(context);
        TextView confirm = new TextView(context);
        confirm.setText("\u786e\u5b9a");
        TextView cancel = new TextView(context);
        cancel.setText("\u53d6\u6d88");
        layout.addView(contentView);
        layout.addView(confirm);
        layout.addView(cancel);
        // The dialog is already dismissed when the callback runs, so a callback that opens another
        // dialog does not find this one still showing.
        confirm.setOnClickListener(v -> {
            dismiss();
            callback.onConfirm();
        });
        cancel.setOnClickListener(v -> {
            dismiss();
            callback.onCancel();
        });
        setContentView(layout);
    }

    /** checked tells whether the station is now a favourite. */
    public void setData(String content, boolean checked) {
        contentView.setText(content);
        contentView.setSelected(checked);
    }

    public interface Callback {
        void onConfirm();

        void onCancel();
    }
}
