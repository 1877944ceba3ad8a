/*
 * Builds, in code, a vertical layout of one text view and two check boxes. Each box's checked
 * changes go to one listener: the first box to onFirstOptionChanged, the second to
 * onSecondOptionChanged. The listener field is read when a change fires, so setListener may be
 * called or repeated at any time after construction.
 */
package dev.calnotia.chelaile.app.module.line.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Settings of the line detail screen: a text and two options. */
public class LineSettingDialog extends Dialog {
    private final TextView contentView;
    /**
     * Null until setListener is called; box changes made before then are dropped.
     */
    private OnOptionChangeListener listener;

    public LineSettingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        contentView = new TextView(context);
        CheckBox first = new CheckBox(context);
        CheckBox second = new CheckBox(context);
        layout.addView(contentView);
        layout.addView(first);
        layout.addView(second);
        first.setOnCheckedChangeListener((b, checked) -> {
            if (listener != null) {
                listener.onFirstOptionChanged(checked);
            }
        });
        second.setOnCheckedChangeListener((b, checked) -> {
            if (listener != null) {
                listener.onSecondOptionChanged(checked);
            }
        });
        setContentView(layout);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setListener(OnOptionChangeListener listener) {
        this.listener = listener;
    }

    public interface OnOptionChangeListener {
        void onFirstOptionChanged(boolean checked);

        void onSecondOptionChanged(boolean checked);
    }
}
