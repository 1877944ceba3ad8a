/*
 * Tracks a scroll state alongside ScrollView's own scrolling and reports both the offsets and the
 * state changes to a single listener. Any scroll while touching counts as dragging. Lifting the
 * finger after a scroll switches to settling and starts a 50 ms poll, which reports idle once the
 * offset is unchanged between two polls. A scroll that starts without a touch also enters settling
 * and the same poll.
 */
package dev.calnotia.chelaile.app.module.travel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports scroll offsets and scroll states (0 idle, 1 dragging, 2 settling) to one
 * listener. Idle is found by polling the offset after the finger lifts until it stops changing.
 * An intercept listener can forbid intercepting touches.
 */
public class ObservableVerticalScrollView extends ScrollView {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    /**
     * Milliseconds between idle polls, so idle is reported no sooner than one interval after the
     * offset stops changing.
     */
    private static final int IDLE_CHECK_DELAY = 50;

    public interface OnScrollChangedListener {
        void onScrollChanged(ObservableVerticalScrollView v, boolean touching, int l, int t, int oldl, int oldt);

        void onScrollStateChanged(ObservableVerticalScrollView v, int scrollState);
    }

    public interface InterceptListener {
        boolean shouldIntercept();
    }

    private OnScrollChangedListener listener;
    private InterceptListener interceptListener;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean touching;
    private int lastY;
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // Compares with the offset saved at the previous poll: 300 then 300 reports idle,
            // while 300 then 340 saves 340 and polls again.
            if (getScrollY() == lastY) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                lastY = getScrollY();
                postDelayed(this, IDLE_CHECK_DELAY);
            }
        }
    };

    public ObservableVerticalScrollView(Context context) {
        super(context);
    }

    public ObservableVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setInterceptListener(InterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    public boolean isIdle() {
        return scrollState == SCROLL_STATE_IDLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a listener answering false blocks interception; with no listener, the ScrollView
        // decides as usual.
        if (interceptListener != null && !interceptListener.shouldIntercept()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                // A new touch cancels any pending poll, so settling is not turned into idle under
                // the finger.
                removeCallbacks(idleCheck);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // A tap without any scroll leaves the state idle and starts no poll.
                if (scrollState != SCROLL_STATE_IDLE) {
                    setScrollState(SCROLL_STATE_SETTLING);
                    lastY = getScrollY();
                    postDelayed(idleCheck, IDLE_CHECK_DELAY);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every change while touching counts as dragging, and setScrollState drops repeats, so the
        // listener hears the change once.
        if (touching) {
            setScrollState(SCROLL_STATE_DRAGGING);
        } else if (scrollState == SCROLL_STATE_IDLE) {
            // A scroll set by code (fullScroll, scrollTo) settles and then reports idle.
            setScrollState(SCROLL_STATE_SETTLING);
            lastY = t;
            postDelayed(idleCheck, IDLE_CHECK_DELAY);
        }
        if (listener != null) {
            listener.onScrollChanged(this, touching, l, t, oldl, oldt);
        }
    }

    private void setScrollState(int state) {
        // Only real changes are reported, so the listener never receives the same state twice in a
        // row.
        if (scrollState != state) {
            scrollState = state;
            if (listener != null) {
                listener.onScrollStateChanged(this, state);
            }
        }
    }
}
