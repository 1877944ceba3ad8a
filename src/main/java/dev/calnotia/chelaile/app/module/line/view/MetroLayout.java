package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of metro tags beside a station name.
 */
public class MetroLayout extends LinearLayout {

    public MetroLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
