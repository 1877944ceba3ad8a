package dev.calnotia.chelaile.app.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bar shown while the page moves to the top: a cancel button and a row an ad can be loaded into
 * (handed to the listener once the bar is attached).
 */
public class MoveTopCancelView extends LinearLayout {
    private final FrameLayout adRow;
    private CancelListener listener;

    public MoveTopCancelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        adRow = new FrameLayout(context);
        addView(adRow, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView cancel = new TextView(context);
        cancel.setText("\u53d6\u6d88");
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        addView(cancel);
    }

    public void setListener(CancelListener listener) {
        this.listener = listener;
        listener.onAdContainerReady(adRow);
    }

    public interface CancelListener {
        void onCancel();

        void onAdContainerReady(android.view.ViewGroup row);
    }
}
