/*
 * Lays out a text view followed by a small square signal image in a horizontal row aligned to the
 * bottom, with the image pinned to the top. The style setters change only the text colour, and the
 * history style also stops the blink. The blink is an endless alpha animation created on first
 * use. The blinking flag remembers the last start or stop request, so detaching cancels the
 * animation and attaching resumes it without losing that request.
 */
package dev.calnotia.chelaile.core.v4.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.core.R;

/**
 * The big arrival text of a bus board item ("3分" / "2站" / "已到站") with the real-time signal mark
 * after it. The mark blinks while the bus reports live; its colour follows the near / far / history
 * style.
 */
public class SimpleWifiSignalViewA extends LinearLayout {
    /**
     * Opaque ARGB text colours for the near, far and history styles.
     */
    private static final int NEAR_COLOR = 0xFF006EE8;
    private static final int FAR_COLOR = 0xFF333333;
    private static final int HISTORY_COLOR = 0xFF999999;
    private final TextView textView;
    private final ImageView signalView;
    private ObjectAnimator blink;
    /**
     * True from startSignal until stopSignal; a detach does not clear it.
     */
    private boolean blinking;
    private int position;
    /**
     * Set by setValueUnitStyle; it doubles the margin that getLoadingRightMargin returns.
     */
    private boolean unitStyle;

    public SimpleWifiSignalViewA(Context context) {
        this(context, null);
    }

    public SimpleWifiSignalViewA(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        textView = new TextView(context);
        addView(textView);
        signalView = new ImageView(context);
        signalView.setImageResource(R.drawable.clock_bule);
        // The side of the square mark is 10 dp in pixels, for example 30 px at density 3.
        int size = (int) (10 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.gravity = Gravity.TOP;
        addView(signalView, lp);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStationOrTime(CharSequence text) {
        textView.setText(text);
    }

    /** Right margin that the signal mark takes, in pixels: wider after a value with a unit. */
    public int getLoadingRightMargin() {
        // This uses the laid-out width, so it is 0 before layout. For example, a 30 px mark gives
        // 60 with the unit style, 30 without it, and 0 while the mark is hidden.
        return signalView.getVisibility() == VISIBLE ? signalView.getWidth() * (unitStyle ? 2 : 1) : 0;
    }

    public void setSignalVisible(boolean visible) {
        signalView.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isSignalVisible() {
        return signalView.getVisibility() == VISIBLE;
    }

    public void startSignal() {
        blinking = true;
        if (blink == null) {
            // The animator is created once and reused. Alpha goes from 1 to 0.2 over 800 ms, then
            // back again, without end.
            blink = ObjectAnimator.ofFloat(signalView, "alpha", 1f, 0.2f);
            blink.setDuration(800);
            blink.setRepeatMode(ValueAnimator.REVERSE);
            blink.setRepeatCount(ValueAnimator.INFINITE);
        }
        // The isStarted check keeps repeated calls from restarting a blink that is already
        // running.
        if (!blink.isStarted()) {
            blink.start();
        }
    }

    public void stopSignal() {
        blinking = false;
        if (blink != null) {
            blink.cancel();
        }
        // cancel leaves alpha at whatever value the animation had reached, so it is set back to
        // fully opaque.
        signalView.setAlpha(1f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a blink that was cancelled on detach, but only if startSignal was the last
        // request.
        if (blinking && blink != null && !blink.isStarted()) {
            blink.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The endless animator is cancelled while off screen. blinking stays set, so attaching
        // again resumes it.
        if (blink != null) {
            blink.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setNearStyle() {
        textView.setTextColor(NEAR_COLOR);
    }

    public void setFarStyle() {
        textView.setTextColor(FAR_COLOR);
    }

    public void setHistoryStyle() {
        textView.setTextColor(HISTORY_COLOR);
        stopSignal();
    }

    public void setValueOnlyStyle() {
        unitStyle = false;
    }

    public void setValueUnitStyle() {
        unitStyle = true;
    }
}
