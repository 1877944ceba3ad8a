/*
 * Builds a vertical dialog in code from a message, an optional checkbox and two text buttons.
 * Either button first dismisses the dialog and then passes the checkbox's state to the listener
 * set for that button. The caller therefore learns both which button was tapped and whether the
 * box was ticked. Both listeners are optional and are set through chainable setters.
 */
package dev.calnotia.chelaile.app.module.line.gray.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Tells the user the line has no real-time data; "don't ask again" is handed to both buttons. */
public class RealtimeDismissDialog extends Dialog {
    private final CheckBox checkBox;
    private CheckedListener positiveListener;
    private CheckedListener negativeListener;

    public RealtimeDismissDialog(Context context, boolean showCheck) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText("\u8be5\u7ebf\u8def\u6682\u65e0\u5b9e\u65f6\u6570\u636e");
        checkBox = new CheckBox(context);
        checkBox.setText("\u4e0d\u518d\u63d0\u9192");
        // With showCheck false the box is hidden but is still read on a tap, so it reports false
        // unless it was ticked in code.
        checkBox.setVisibility(showCheck ? android.view.View.VISIBLE : android.view.View.GONE);
        TextView positive = new TextView(context);
        positive.setText("\u786e\u5b9a");
        TextView negative = new TextView(context);
        negative.setText("\u53d6\u6d88");
        layout.addView(text);
        layout.addView(checkBox);
        layout.addView(positive);
        layout.addView(negative);
        // The dialog is dismissed before the report, and the listener field is read at tap time,
        // so a listener set after construction still gets the tap.
        positive.setOnClickListener(v -> {
            dismiss();
            if (positiveListener != null) {
                positiveListener.onClick(checkBox.isChecked());
            }
        });
        negative.setOnClickListener(v -> {
            dismiss();
            if (negativeListener != null) {
                negativeListener.onClick(checkBox.isChecked());
            }
        });
        setContentView(layout);
    }

    /**
     * Returns this so both listeners can be set in one chained expression.
     */
    public RealtimeDismissDialog setOnPositiveListener(CheckedListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public RealtimeDismissDialog setOnNegativeListener(CheckedListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public interface CheckedListener {
        void onClick(Boolean checked);
    }
}
