package dev.calnotia.chelaile.support.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh with the outcomes of a pull told apart: a refresh (onRefreshClick), a pull past
 * a fall-down header's max offset that opens its content (onPullJump; the layout stays fallen
 * down), or a release short of both (onPullReleasedWithoutRefresh). onPullFinished follows each.
 */
public class EnhancedSwipeRefreshLayout extends SwipeRefreshLayout {

    /** Pull outcomes; a pulled refresh goes to onRefresh unless onRefreshClick is handled. */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
        default void onRefreshClick() {
            onRefresh();
        }

        default void onPullJump() {
        }

        default void onPullReleasedWithoutRefresh() {
        }

        default void onPullFinished(boolean refreshed) {
        }
    }

    private boolean fallingDown;
    private boolean parentAtTop;

    public EnhancedSwipeRefreshLayout(Context context) {
        super(context);
    }

    public EnhancedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onRelease(float offset) {
        OnRefreshListener listener = getListener() instanceof OnRefreshListener ? (OnRefreshListener) getListener() : null;
        if (listener == null) {
            super.onRelease(offset);
            return;
        }
        RefreshHeader header = getHeader();
        int maxOffset = header instanceof FallDownRefreshHeader ? ((FallDownRefreshHeader) header).getMaxOffset() : 0;
        if (maxOffset > 0 && offset >= maxOffset) {
            fallingDown = true;
            moveContent(maxOffset);
            listener.onPullJump();
            listener.onPullFinished(false);
        } else if (offset >= getTriggerDistance()) {
            startRefresh();
            listener.onRefreshClick();
            listener.onPullFinished(true);
        } else {
            moveContent(0);
            listener.onPullReleasedWithoutRefresh();
            listener.onPullFinished(false);
        }
    }

    /** Shows or ends the refreshing state from code; notify tells the listener's onRefresh. */
    public void setRefreshing(boolean refreshing, boolean notify) {
        if (!refreshing) {
            finishRefresh();
            return;
        }
        startRefresh();
        if (notify && getListener() != null) {
            getListener().onRefresh();
        }
    }

    public boolean isFallingDown() {
        return fallingDown;
    }

    /** Ending the fall-down returns the content to its place. */
    public void setFallingDown(boolean fallingDown) {
        this.fallingDown = fallingDown;
        if (!fallingDown) {
            moveContent(0);
        }
    }

    /** Whether this layout starts at the top of the window (under the status bar). */
    public void setParentAtTop(boolean parentAtTop) {
        this.parentAtTop = parentAtTop;
    }

    public boolean isParentAtTop() {
        return parentAtTop;
    }
}
