/*
 * An image view that draws a red dot near its top-right corner while shown; show and hide set the
 * flag and redraw.
 */
package dev.calnotia.chelaile.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon that can carry a red dot (new messages).
 */
public class BadgeView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean shown;

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE53935);
    }

    public void show() {
        shown = true;
        invalidate();
    }

    public void hide() {
        shown = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dot has a 6 px radius and is centred 8 px in from the right and top edges, in raw
        // pixels whatever the density.
        if (shown) canvas.drawCircle(getWidth() - 8, 8, 6, paint);
    }
}
