package dev.calnotia.chelaile.app.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Floating ad entry at the side of the line detail screen. */
public class AdFloatView extends ImageView {
    public AdFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
