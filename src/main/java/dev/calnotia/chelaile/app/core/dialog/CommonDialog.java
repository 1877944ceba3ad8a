/*
 * Builds its layout in code: a vertical column with the message above a row of two buttons,
 * negative first and positive second. The setters only change text and colour. The listener is
 * read at click time, so it can be set before or after the dialog is shown.
 */
package dev.calnotia.chelaile.app.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message with a negative and a positive button; either click closes it, then tells the listener. */
public class CommonDialog extends Dialog {

    public interface OnButtonClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    private final TextView contentView;
    private final Button negativeButton;
    private final Button positiveButton;
    private OnButtonClickListener listener;

    public CommonDialog(Activity activity) {
        super(activity);
        // This is 20 dp in pixels; e.g. a density of 3.0 gives 60 px, and because the cast
        // truncates, 2.625 gives 52.
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        contentView = new TextView(activity);
        LinearLayout buttons = new LinearLayout(activity);
        negativeButton = new Button(activity);
        positiveButton = new Button(activity);
        // A width of 0 with weight 1 splits the row evenly between the two buttons.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root);
        negativeButton.setOnClickListener(v -> {
            // The dialog is dismissed first, so the listener can open another dialog or finish the
            // activity without this one still showing.
            dismiss();
            if (listener != null) {
                listener.onNegativeClick();
            }
        });
        positiveButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onPositiveClick();
            }
        });
    }

    /**
     * Returns this so calls can be chained; the other setters return nothing.
     */
    public CommonDialog setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    public void setNegativeColor(int color) {
        negativeButton.setTextColor(color);
    }

    public void setPositiveColor(int color) {
        positiveButton.setTextColor(color);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
