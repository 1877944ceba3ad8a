/*
 * A text row used as a section title in the departure table, with a settable title and a
 * background colour taken from a colour resource.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The title row of a part of the departure table.
 */
public class DepartTableTitle extends TextView {

    public DepartTableTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp sides and 6dp top and bottom, e.g. 24 px and 12 px at density 2.0.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
    }

    public void setTitle(String title) {
        setText(title);
    }

    /**
     * colorRes is a colour resource id, resolved for the current context, not a colour value.
     */
    public void setBgColor(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
