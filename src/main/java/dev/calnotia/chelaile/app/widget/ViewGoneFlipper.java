package dev.calnotia.chelaile.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Shows one child at a time; the others are GONE, so they take no layout or drawing. */
public class ViewGoneFlipper extends FrameLayout {

    public ViewGoneFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayedChild(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }
}
