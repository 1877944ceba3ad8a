/*
 * A horizontal row built in code: a text column holding the terminals and the service time, then a
 * line-info icon, then a direction-switch button. The setters only update these child views, and
 * click handling is left to the listeners the caller passes in. The icon starts hidden and in its
 * gray form, and stays so until setLineInfoIconVisibility and setHaveTimeTable are called.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.app.util.LineNameUtils;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;

/**
 * Head of the line card: "起点 → 终点" with the service time below, the line-info icon (with a
 * timetable mark) and the button that switches the direction.
 */
public class LineDetailDirectionView extends LinearLayout {
    private final TextView startEndView;
    private final TextView infoView;
    private final ImageView lineInfoView;
    private final TextView changeDirectionView;

    public LineDetailDirectionView(Context context) {
        this(context, null);
    }

    public LineDetailDirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        startEndView = new TextView(context);
        // Colours come from resources through the older Resources.getColor call, which ignores
        // theme attributes.
        startEndView.setTextColor(getResources().getColor(R.color.ygkj_c10_11));
        startEndView.setTextSize(16);
        infoView = new TextView(context);
        infoView.setTextColor(getResources().getColor(R.color.ygkj_c10_17));
        infoView.setTextSize(12);
        texts.addView(startEndView);
        texts.addView(infoView);
        // Zero width with weight 1 makes the text column take all leftover width, pushing the icon
        // and button to the right end.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        lineInfoView = new ImageView(context);
        lineInfoView.setImageResource(R.drawable.ic_time_gray);
        // Hidden until setLineInfoIconVisibility is called.
        lineInfoView.setVisibility(GONE);
        addView(lineInfoView);
        changeDirectionView = new TextView(context);
        changeDirectionView.setText("换向");
        changeDirectionView.setTextColor(getResources().getColor(R.color.ygkj_c_006ee8));
        // Raw pixel padding, wider on the left to space the button from the icon.
        changeDirectionView.setPadding(24, 8, 8, 8);
        addView(changeDirectionView);
    }

    public void setStartEndName(CharSequence name) {
        startEndView.setText(name);
    }

    public void setStartEndInfo(LineEntity line) {
        // Text is whatever LineNameUtils.formatServiceTime produces for this line.
        infoView.setText(LineNameUtils.formatServiceTime(getContext(), line));
    }

    public void setSubwayStartEndInfo(LineEntity line) {
        // Subway lines get the same service-time text as bus lines.
        setStartEndInfo(line);
    }

    public void setLineInfoIconVisibility(int visibility) {
        lineInfoView.setVisibility(visibility);
    }

    public void setHaveTimeTable(boolean hasTimeTable) {
        // Swaps only the image; visibility is left to setLineInfoIconVisibility.
        lineInfoView.setImageResource(hasTimeTable ? R.drawable.ic_time_blue : R.drawable.ic_time_gray);
    }

    public void setChangeDirectionClickListener(OnClickListener listener) {
        changeDirectionView.setOnClickListener(listener);
    }

    public void setLineInfoIconClickListener(OnClickListener listener) {
        lineInfoView.setOnClickListener(listener);
    }

    /**
     * Returns the live icon view, so changes made through it show on the card.
     */
    public ImageView getLineInfoView() {
        return lineInfoView;
    }
}
