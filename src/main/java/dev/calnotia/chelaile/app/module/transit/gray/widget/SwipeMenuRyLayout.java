package dev.calnotia.chelaile.app.module.transit.gray.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose content slides aside to show a menu; at most one row is open at a time.
 */
public class SwipeMenuRyLayout extends FrameLayout {
    private static SwipeMenuRyLayout opened;

    public SwipeMenuRyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open(int menuWidth) {
        if (opened != null && opened != this) opened.close();
        scrollTo(menuWidth, 0);
        opened = this;
    }

    public void close() {
        scrollTo(0, 0);
        if (opened == this) opened = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (opened == this) close();
        super.onDetachedFromWindow();
    }

    /** Closes the open row when a touch starts on another row of the list. */
    public static class SwipeTouchListener extends RecyclerView.SimpleOnItemTouchListener {
        public SwipeTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN && opened != null
                    && rv.findChildViewUnder(e.getX(), e.getY()) != opened) {
                opened.close();
            }
            return false;
        }
    }
}
