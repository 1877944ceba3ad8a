/*
 * A horizontal bubble built in code: a tip text and a close mark, both white, on a drawable
 * background. Callers attach separate click listeners to the two parts.
 */
package dev.calnotia.chelaile.app.module.line.busboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.core.R;

/**
 * Bubble that points at "more buses": its text opens the bus list, its × closes it.
 */
public class MorePredictionPop extends LinearLayout {
    private TextView contentView;
    private TextView closeView;

    public MorePredictionPop(Context context) {
        this(context, null);
    }

    public MorePredictionPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /** Builds the bubble once; later calls keep it. */
    public void setup() {
        // contentView is only assigned below, so a second call returns here instead of adding a
        // second pair of children.
        if (contentView != null) {
            return;
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.cll_shape_bus_info_floating_tips_bg);
        contentView = new TextView(getContext());
        contentView.setText("查看更多车辆预测");
        contentView.setTextColor(getResources().getColor(R.color.white));
        closeView = new TextView(getContext());
        closeView.setText("×");
        closeView.setTextColor(getResources().getColor(R.color.white));
        // The padding values are raw pixels and put space between the text and the close mark.
        closeView.setPadding(16, 0, 8, 0);
        addView(contentView);
        addView(closeView);
    }

    /**
     * Works straight after construction because both constructors run setup, which creates
     * contentView and closeView.
     */
    public void setContentClickListener(OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }

    public void setCloseClickListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }
}
