/*
 * View that fills a triangle in one fixed colour, spanning its full width at the top and meeting
 * at the bottom centre.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A small downward arrow under a bubble, filled with the bubble's colour. */
public class TriangleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour is fixed here; no setter changes it.
        paint.setColor(0xFF0082DC);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw from the current size, so resizing the view reshapes
        // the triangle with no extra step.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() / 2f, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
