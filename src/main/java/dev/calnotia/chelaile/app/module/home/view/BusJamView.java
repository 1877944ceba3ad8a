package dev.calnotia.chelaile.app.module.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Small label with the road state in front of a bus: 1 畅通, 2 缓行, 3 拥堵, 4 严重拥堵 (other codes
 * show nothing). The style picks the size: 0 and 2 for the home cards, 1 for the line strip.
 */
public class BusJamView extends AppCompatTextView {
    private static final String[] TEXTS = {"", "畅通", "缓行", "拥堵", "严重拥堵"};
    private static final int[] COLORS = {Color.GRAY, 0xFF00AE77, 0xFFFFAA53, 0xFFFD591C, 0xFF9A2D21};

    public BusJamView(Context context) {
        super(context);
    }

    public BusJamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setJam(int state, int style) {
        int index = state >= 1 && state < TEXTS.length ? state : 0;
        setText(TEXTS[index]);
        setTextColor(COLORS[index]);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, style == 1 ? 10 : 11);
    }
}
