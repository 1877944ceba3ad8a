/*
 * Draws a filled circle, an optional outline and a progress arc behind the TextView's text, and
 * animates the arc by reposting a single Runnable on the view. start queues the first tick after
 * timeMillis/100 ms. Each tick moves progress by 10 of 1000, redraws, reports, and reposts until
 * it reaches the end value or stop is called. The mode sets the direction and, through reset, the
 * start value.
 */
package dev.calnotia.chelaile.app.module.line.gray.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text with a ring that runs once around in the given time. Progress goes from 0 to 1000; in
 * COUNT_BACK mode it starts full and runs down to 0. Each step is reported to the listener with
 * the id it was registered under; a count-back reaching 0 reports 0.
 */
public class CircleTextProgressbar extends AppCompatTextView {
    private static final int MAX = 1000;
    private static final int STEPS = 100;

    public enum CountMode {
        COUNT,
        COUNT_BACK
    }

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progressLineWidth = 4;
    private int outLineWidth;
    private int inCircleColor;
    private int outLineColor;
    private int progressColor;
    private CountMode mode = CountMode.COUNT;
    private long timeMillis = 3000;
    private int progress;
    private boolean counting;
    private int listenerWhat;
    private OnCountdownProgressListener listener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Each tick moves progress by 10, so an empty-to-full run takes 100 ticks.
            int step = MAX / STEPS;
            progress = mode == CountMode.COUNT_BACK ? Math.max(0, progress - step) : Math.min(MAX, progress + step);
            invalidate();
            if (listener != null) {
                listener.onProgress(listenerWhat, progress);
            }
            // The end is checked after reporting, so the final value, 0 or 1000, still reaches the
            // listener once.
            boolean done = mode == CountMode.COUNT_BACK ? progress <= 0 : progress >= MAX;
            // If stop was called from inside the listener, counting is already false and no tick
            // is reposted.
            if (counting && !done) {
                // The default 3000 ms gives 30 ms between ticks; with timeMillis under 100 the
                // integer division gives 0 and ticks follow with no delay.
                postDelayed(this, timeMillis / STEPS);
            } else {
                counting = false;
            }
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressLineWidth(int width) {
        progressLineWidth = width;
    }

    public void setOutLineWidth(int width) {
        outLineWidth = width;
    }

    public void setInCircleColor(int color) {
        inCircleColor = color;
    }

    public void setOutLineColor(int color) {
        outLineColor = color;
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    public void setProgressType(CountMode mode) {
        this.mode = mode;
        // Changing the mode moves progress to the new start value: 1000 for COUNT_BACK, 0 for
        // COUNT.
        reset();
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.listenerWhat = what;
        this.listener = listener;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setProgress(int progress) {
        // Clamped into range: -5 becomes 0 and 1200 becomes 1000.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public boolean isCounting() {
        return counting;
    }

    public void start() {
        // Removes any pending tick first so only one chain runs. Progress is not reset, so a run
        // continues from the current value, and a run already at its end stops after a single
        // tick.
        stop();
        counting = true;
        postDelayed(tick, timeMillis / STEPS);
    }

    public void stop() {
        counting = false;
        removeCallbacks(tick);
    }

    public void reset() {
        progress = mode == CountMode.COUNT_BACK ? MAX : 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the wider stroke so the strokes stay inside the view; widths 4 and 0 give
        // an inset of 2.
        float inset = Math.max(progressLineWidth, outLineWidth) / 2f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        canvas.drawOval(bounds, paint);
        paint.setStyle(Paint.Style.STROKE);
        if (outLineWidth > 0) {
            paint.setStrokeWidth(outLineWidth);
            paint.setColor(outLineColor);
            canvas.drawOval(bounds, paint);
        }
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(progressColor);
        // The arc starts at the top (-90°) and sweeps clockwise; progress 250 gives 90°.
        canvas.drawArc(bounds, -90, 360f * progress / MAX, false, paint);
        // The text is drawn last, on top of the ring.
        super.onDraw(canvas);
    }
}
