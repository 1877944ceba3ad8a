package dev.calnotia.chelaile.app.module.line.busboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * Second row of a bus board item: child 0 the distance text, child 1 the remind text.
 */
public class Row2Layout extends ViewFlipper {

    public Row2Layout(Context context) {
        super(context);
    }

    public Row2Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
