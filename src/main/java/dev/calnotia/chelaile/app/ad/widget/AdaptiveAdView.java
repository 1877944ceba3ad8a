/*
 * Sizes an image view to its drawable's aspect ratio at whatever width its parent offers.
 */
package dev.calnotia.chelaile.app.ad.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An ad picture that keeps its width and takes the height the picture's proportions ask for. */
public class AdaptiveAdView extends AppCompatImageView {
    public AdaptiveAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && width > 0) {
            // For example, width 1080 with a 600x300 picture gives 540; the height spec is ignored
            // and integer division rounds down.
            int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
