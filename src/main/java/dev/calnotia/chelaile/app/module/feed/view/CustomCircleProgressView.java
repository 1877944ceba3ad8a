/*
 * Draws a full track ring and, over it, a progress arc sized to the view's bounds. setProgress
 * stores a percentage in progress, either at once or through a ValueAnimator whose updates write
 * progress and invalidate. onDraw turns progress into a sweep angle on each frame. Each call
 * cancels the previous animator, so only one runs at a time.
 */
package dev.calnotia.chelaile.app.module.feed.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top to the given percentage, optionally animated.
 */
public class CustomCircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Percent of the ring that is filled, 0 to 100 as documented; it is not clamped here.
     */
    private float progress;
    private ValueAnimator animator;

    public CustomCircleProgressView(Context context) {
        this(context, null);
    }

    public CustomCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6f);
        trackPaint.setColor(Color.parseColor("#E6E6E6"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(6f);
        progressPaint.setColor(Color.parseColor("#006EFA"));
    }


    /** percent: 0..100. */
    public void setProgress(float percent, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        if (animate) {
            // The animation starts from the current progress, including a value a cancelled
            // animator left part way, so a new target carries on from the ring as drawn.
            animator = ValueAnimator.ofFloat(progress, percent);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            progress = percent;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the oval is inset by half the stroke width; with the
        // 6 px stroke it starts 3 px in and the ring stays inside the view.
        float inset = trackPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // The arc starts at -90 degrees (12 o'clock) and sweeps clockwise; progress 25 gives 360 *
        // 25 / 100 = 90 degrees, a quarter ring ending at 3 o'clock.
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, progressPaint);
    }
}
