/*
 * Intercepts touches from its children while the listener reports that scrolling is blocked. Every
 * event that reaches the intercept step is first passed to onInterceptTouch, and only MOVE events
 * are taken. Once the container holds the gesture, onTouchEvent consumes its events and reports
 * onScrollStop when the gesture ends.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Root of the line detail page. It shows each touch to its listener and, while the listener asks
 * to block scrolling, keeps the touch from the scrolling children.
 */
public class LineDetailRelativeLayout extends RelativeLayout {

    public interface ScrollListener {
        boolean shouldBlockScroll();

        void onScrollStop();

        void onInterceptTouch(MotionEvent event);
    }

    private ScrollListener scrollListener;

    public LineDetailRelativeLayout(Context context) {
        super(context);
    }

    public LineDetailRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            // Runs for every event that reaches interception, before any decision to block.
            scrollListener.onInterceptTouch(ev);
            // Only MOVE is taken, so DOWN still reaches children and a tap without movement works
            // normally.
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && scrollListener.shouldBlockScroll()) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While blocking, every event is consumed here so none reach the base RelativeLayout
        // handling.
        if (scrollListener != null && scrollListener.shouldBlockScroll()) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // UP or CANCEL ends the blocked gesture, so the listener learns that the drag is
                // over.
                scrollListener.onScrollStop();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
