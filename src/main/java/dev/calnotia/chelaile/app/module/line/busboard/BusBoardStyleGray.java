/*
 * Builds a vertical panel in code: a one-pixel divider, then a row with a tag and the prefix,
 * value and suffix texts, then a hint line, an operate entry, a precision entry and a ride-remind
 * entry below it. Callers fill the panel through setters. The three prediction texts share one
 * helper that sets text, colour and size in sp. Changing the precision entry's visibility also
 * reports the new value to an optional listener.
 */
package dev.calnotia.chelaile.app.module.line.busboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.app.module.line.busboard.listener.PrecisionVisChangeListener;

/**
 * Bus board for a line whose first bus has not left: a tag ("等待发车") with its background, the
 * prediction as prefix / value / suffix ("预计 5 分钟后到站"), a hint line, the operate and
 * precision entries and the ride-remind switch.
 */
public class BusBoardStyleGray extends LinearLayout {
    private final View topDivider;
    private final TextView iconView;
    private final TextView prefixView;
    private final TextView valueView;
    private final TextView suffixView;
    private final TextView bottomView;
    private final TextView operateView;
    private final TextView precisionView;
    private final TextView rideRemindView;
    /**
     * Optional. While it is null, visibility changes of the precision entry are not reported.
     */
    private PrecisionVisChangeListener precisionVisChangeListener;

    public BusBoardStyleGray(Context context) {
        this(context, null);
    }

    /**
     * Every child is created here, so all final fields are set before any setter can run. The
     * order of the addView calls is the order on screen, from top to bottom.
     */
    public BusBoardStyleGray(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        topDivider = new View(context);
        topDivider.setBackgroundColor(0xFFEEEEEE);
        // The height 1 is in pixels, which gives a hairline divider across the full width.
        addView(topDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        // Keeps the tag and the three prediction texts on one line, centred vertically so that
        // texts of different sizes line up.
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        iconView = new TextView(context);
        prefixView = new TextView(context);
        valueView = new TextView(context);
        suffixView = new TextView(context);
        row.addView(iconView);
        row.addView(prefixView);
        row.addView(valueView);
        row.addView(suffixView);
        addView(row);
        bottomView = new TextView(context);
        addView(bottomView);
        operateView = new TextView(context);
        addView(operateView);
        precisionView = new TextView(context);
        precisionView.setText("准点率");
        addView(precisionView);
        rideRemindView = new TextView(context);
        addView(rideRemindView);
    }

    public void setTopDivider(int visibility) {
        topDivider.setVisibility(visibility);
    }

    /**
     * Clears both the background drawable and the text, so no tag is shown.
     */
    public void clearIcon() {
        iconView.setBackground(null);
        iconView.setText("");
    }

    public void setIcon(Drawable background, String text) {
        iconView.setBackground(background);
        iconView.setText(text);
    }

    public void setPrefixText(String text, int color, float sizeSp) {
        apply(prefixView, text, color, sizeSp);
    }

    public void setValueText(String text, int color, float sizeSp) {
        apply(valueView, text, color, sizeSp);
    }

    public void setSuffixText(String text, int color, float sizeSp) {
        apply(suffixView, text, color, sizeSp);
    }

    /**
     * Size is set with COMPLEX_UNIT_SP, so for example 14f follows the user's font scale. color is
     * a colour int, not a resource id.
     */
    private static void apply(TextView view, String text, int color, float sizeSp) {
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setBottom(String text) {
        bottomView.setText(text);
    }

    public void setOperate(String text) {
        operateView.setText(text);
    }

    public void setOperateVisibility(int visibility) {
        operateView.setVisibility(visibility);
    }

    public void setOperateClickListener(OnClickListener listener) {
        operateView.setOnClickListener(listener);
    }

    public void setPrecisionRateClickListener(OnClickListener listener) {
        precisionView.setOnClickListener(listener);
    }

    public void setPrecisionVisChangeListener(PrecisionVisChangeListener listener) {
        this.precisionVisChangeListener = listener;
    }

    /**
     * The listener is told on every call, even when the visibility is the same as before, and only
     * after the view has changed.
     */
    public void setPrecisionRateVisibility(int visibility) {
        precisionView.setVisibility(visibility);
        if (precisionVisChangeListener != null) {
            precisionVisChangeListener.onChange(visibility);
        }
    }

    public void setRideRemindLayoutVisibility(int visibility) {
        rideRemindView.setVisibility(visibility);
    }

    public void setRideRemindClickListener(OnClickListener listener) {
        rideRemindView.setOnClickListener(listener);
    }

    /**
     * Only the label changes with the state. The click listener stays as it was set.
     */
    public void setRideOpened(boolean opened) {
        rideRemindView.setText(opened ? "已开启" : "发车提醒");
    }
}
