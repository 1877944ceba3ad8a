package dev.calnotia.chelaile.app.module.line.gray.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A floating view the user drags around the screen. Where it was left is kept for the next one
 * shown, until reset().
 */
public class RemovableView extends FrameLayout {
    private static float savedX = Float.NaN;
    private static float savedY = Float.NaN;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;

    public RemovableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!Float.isNaN(savedX)) {
            setTranslationX(savedX);
            setTranslationY(savedY);
        }
    }

    /** Forgets where the last float was left, so the next one starts at its layout place. */
    public static void reset() {
        savedX = Float.NaN;
        savedY = Float.NaN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getTranslationX();
                downY = getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(downX + event.getRawX() - downRawX);
                setTranslationY(downY + event.getRawY() - downRawY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                savedX = getTranslationX();
                savedY = getTranslationY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
