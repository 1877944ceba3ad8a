/*
 * Wraps the refresh layout to tell a listener when a touch gesture on it starts and ends, without
 * changing how touches are handled.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import dev.calnotia.chelaile.support.widget.pullrefresh.EnhancedSwipeRefreshLayout;

/**
 * The pull-to-refresh container of the line pages. It tells its pull listener when a touch on it
 * starts (pulling) and ends.
 */
public class LineEnhancedSwipeRefreshLayout extends EnhancedSwipeRefreshLayout {
    private PullListener pullListener;
    /**
     * Pairs the callbacks: each onPull(true) is followed by at most one onPull(false).
     */
    private boolean pulling;

    public LineEnhancedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pullListener != null) {
            int action = ev.getActionMasked();
            // DOWN starts a gesture once; a second DOWN while pulling sends nothing.
            if (action == MotionEvent.ACTION_DOWN && !pulling) {
                pulling = true;
                pullListener.onPull(true);
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pulling) {
                pulling = false;
                pullListener.onPull(false);
            }
        }
        // Every event still goes to the base layout, so refreshing works as before.
        return super.dispatchTouchEvent(ev);
    }

    public interface PullListener {
        void onPull(boolean pulling);
    }
}
