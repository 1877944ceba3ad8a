/*
 * Vertical layout of two text views built in code. The first is the title, which reports taps to a
 * LineWidgetListener. The second is an arrival row that stays hidden until setArrival fills it,
 * and clearArrival hides it again. Showing the arrival row also passes the line state to the
 * listener. The owning screen can ask whether the arrival row is up and how tall it is, and a
 * HeightChangeListener hears each height change of the whole widget, so nearby layout can follow
 * it.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.sdk.query.api.LineEntity;

/** Top widget of the line detail screen: the title and, while a ride is on, its arrival figures. */
public class LineWidget extends LinearLayout {
    private final TextView titleView;
    private final TextView arrivalView;
    private LineWidgetListener listener;
    private HeightChangeListener heightChangeListener;
    private LineEntity line;

    public LineWidget(Context context) {
        this(context, null);
    }

    public LineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        arrivalView = new TextView(context);
        // Hidden from the start, so isRealTimeShown is false and getRealTimeHeight is 0 before any
        // setArrival.
        arrivalView.setVisibility(GONE);
        addView(titleView);
        addView(arrivalView);
        titleView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTitleClick();
            }
        });
    }

    public void setLineWidgetListener(LineWidgetListener listener) {
        this.listener = listener;
    }

    public void setHeightChangeListener(HeightChangeListener heightChangeListener) {
        this.heightChangeListener = heightChangeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only height changes are reported; a change from 400x120 to 420x120 stays silent.
        if (heightChangeListener != null && h != oldh) {
            heightChangeListener.onHeightChanged(h);
        }
    }

    public void showLoading() {
        titleView.setText("\u52a0\u8f7d\u4e2d\u2026");
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLine(LineEntity line) {
        this.line = line;
    }

    /** Shows minutes, metres and stations left of the ride; state is the line's state. */
    public void setArrival(int travelTime, int distance, int stationNum, int state) {
        // travelTime is divided by 60 with integer division, so 125 shows as 2 and 59 as 0.
        arrivalView.setText(String.format("%d\u5206\u949f \u00b7 %d\u7c73 \u00b7 %d\u7ad9", travelTime / 60, distance, stationNum));
        arrivalView.setVisibility(VISIBLE);
        if (listener != null) {
            // The state is forwarded on every call, even when it has not changed.
            listener.onStateChanged(state);
        }
    }

    public void clearArrival() {
        arrivalView.setVisibility(GONE);
    }

    public boolean isRealTimeShown() {
        return arrivalView.getVisibility() == View.VISIBLE;
    }

    public int getRealTimeHeight() {
        // Reads the row's last laid-out height, so right after setArrival it can still be 0 until
        // the next layout pass.
        return isRealTimeShown() ? arrivalView.getHeight() : 0;
    }

    public interface LineWidgetListener {
        void onTitleClick();

        void onRefresh();

        void onStateChanged(int status);

        void onExpandChanged(boolean opened);
    }

    public interface HeightChangeListener {
        void onHeightChanged(int height);
    }
}
