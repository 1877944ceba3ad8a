/*
 * Lets the user pull the content down to refresh. onInterceptTouchEvent takes a gesture only while
 * canPull holds and the finger has moved down past the touch slop. onTouchEvent then moves the
 * content by half the finger's travel and reports progress to the header and the listener. On
 * release, onRelease either starts a refresh or springs back. A refresh holds the content at the
 * trigger distance until finishRefresh or failRefresh. moveContent keeps the header just above the
 * content. Subclasses change the release outcome by overriding onRelease and reach state through
 * the protected getters.
 */
package dev.calnotia.chelaile.support.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container. While the scroll target is at its top, a downward drag moves the
 * content down (at half the finger's distance) and shows the header; released past the header's
 * height it refreshes until finishRefresh or failRefresh.
 */
public class SwipeRefreshLayout extends FrameLayout {

    /** Pull events; only onRefresh must be handled. */
    public interface OnRefreshListener {
        void onRefresh();

        default void onPullStart() {
        }

        default void onPullProgress(float percentage) {
        }

        default void onPullCancel() {
        }

        default void onPullStateChanged(boolean isPullDown) {
        }
    }

    private final int touchSlop;
    /**
     * Fixed at 64 dp, this is both the pull that arms a refresh and how far the content stays down
     * while refreshing. On a density 3 screen it is 192 px.
     */
    private final int triggerDistance;
    private OnRefreshListener listener;
    private RefreshHeader header;
    private View scrollTarget;
    private float downY;
    private boolean dragging;
    private boolean refreshing;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setScrollTarget(View target) {
        scrollTarget = target;
    }

    public void setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        // Index 0 draws the header beneath the content. It starts out hidden, raised by the
        // trigger distance, until moveContent places it.
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.getView().setTranslationY(-triggerDistance);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void finishRefresh() {
        endRefresh(RefreshHeader.STATE_DONE);
    }

    public void failRefresh() {
        endRefresh(RefreshHeader.STATE_FAILED);
    }

    private void endRefresh(int state) {
        refreshing = false;
        setHeaderState(state);
        moveContent(0);
    }

    private View content() {
        // Without a scroll target, the last child is treated as the content. With no children at
        // all, getChildAt returns null, and every caller checks for that.
        return scrollTarget != null ? scrollTarget : getChildAt(getChildCount() - 1);
    }

    private boolean canPull() {
        View content = content();
        // canScrollVertically(-1) is false once the content is at its top. A pull is refused while
        // the layout is disabled, while refreshing, or when there is no content.
        return isEnabled() && !refreshing && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop) {
            dragging = true;
            if (listener != null) {
                listener.onPullStart();
                listener.onPullStateChanged(true);
            }
        }
        // Returning true steals the rest of the gesture from the children, so onTouchEvent handles
        // it from here.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // The offset is half the finger's travel and never negative. A 300 px drag gives 150, and
        // dragging back above the starting point gives 0.
        float offset = Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveContent(offset);
                setHeaderState(offset >= triggerDistance
                        ? RefreshHeader.STATE_RELEASE_TO_REFRESH : RefreshHeader.STATE_PULLING);
                if (listener != null) {
                    // Progress is capped at 1. With a 192 px trigger, offset 96 gives 0.5, and any
                    // offset from 192 up gives 1.
                    listener.onPullProgress(Math.min(1f, offset / triggerDistance));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancelled gesture is released at offset 0, so the base onRelease springs back
                // instead of refreshing.
                onRelease(ev.getActionMasked() == MotionEvent.ACTION_UP ? offset : 0);
                return true;
            default:
                return true;
        }
    }

    /** The finger left at this offset: refresh when past the trigger, else spring back. */
    protected void onRelease(float offset) {
        if (offset >= triggerDistance) {
            startRefresh();
            if (listener != null) {
                listener.onRefresh();
            }
        } else {
            moveContent(0);
            if (listener != null) {
                listener.onPullCancel();
            }
        }
    }

    protected void startRefresh() {
        // This flag makes canPull refuse new pulls until endRefresh clears it.
        refreshing = true;
        moveContent(triggerDistance);
        setHeaderState(RefreshHeader.STATE_REFRESHING);
    }

    protected OnRefreshListener getListener() {
        return listener;
    }

    protected RefreshHeader getHeader() {
        return header;
    }

    protected int getTriggerDistance() {
        return triggerDistance;
    }

    protected void moveContent(float offset) {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            // Until the header has a height, the trigger distance is used instead. The header's
            // bottom then meets the content's top: offset 150 with a 100 px header places the
            // header at 50.
            int height = header.getView().getHeight() > 0 ? header.getView().getHeight() : triggerDistance;
            header.getView().setTranslationY(offset - height);
        }
    }

    private void setHeaderState(int state) {
        if (header != null) {
            header.onStateChanged(state);
        }
    }
}
