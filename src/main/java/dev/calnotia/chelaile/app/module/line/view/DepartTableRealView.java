/*
 * A single text row listing the departure times, spaced evenly with 12dp side padding and half
 * that above and below.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * The departures that already left today, in one row.
 */
public class DepartTableRealView extends TextView {

    public DepartTableRealView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
    }

    public void update(List<String> times) {
        // Times are joined in list order with two spaces, e.g. [07:00, 07:30] shows "07:00
        // 07:30"; an empty list leaves the row blank.
        setText(TextUtils.join("  ", times));
    }
}
