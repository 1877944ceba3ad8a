/*
 * Drives EnhancedSwipeRefreshLayout with synthetic touch events under Robolectric and records
 * which listener callback each drag ends in. layout() gives it one content view, a
 * FallDownRefreshHeader with the given maxOffset, and a listener that appends "refresh", "jump" or
 * "short" to calls. The tests check the order of those entries and the layout's final state.
 */
package dev.calnotia.chelaile.support.widget.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnhancedSwipeRefreshLayoutTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    private EnhancedSwipeRefreshLayout layout(int maxOffset) {
        EnhancedSwipeRefreshLayout layout = new EnhancedSwipeRefreshLayout(context);
        layout.addView(new View(context));
        FallDownRefreshHeader header = new FallDownRefreshHeader(new View(context));
        header.setMaxOffset(maxOffset);
        layout.setRefreshHeader(header);
        layout.setOnRefreshListener(new EnhancedSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onPullJump() {
                calls.add("jump");
            }

            @Override
            public void onPullReleasedWithoutRefresh() {
                calls.add("short");
            }
        });
        return layout;
    }

    /** Drags down by dy pixels of finger travel (the content follows at half) and lets go. */
    private void pull(EnhancedSwipeRefreshLayout layout, float dy) {
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp and x 0, so only the vertical travel dy matters.
        // The move goes through onInterceptTouchEvent before onTouchEvent so the layout can claim
        // the gesture first.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0);
        MotionEvent move = MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, dy, 0);
        MotionEvent up = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, dy, 0);
        layout.onInterceptTouchEvent(down);
        layout.onInterceptTouchEvent(move);
        layout.onTouchEvent(move);
        layout.onTouchEvent(up);
    }

    @Test
    public void pullPastTriggerRefreshesAndShortPullDoesNot() {
        // This is 64 dp in pixels. With the content following at half the finger travel, a drag of
        // trigger moves it 32 dp and a drag of 3 × trigger moves it 96 dp. The first is expected
        // to end as "short" and the second as "refresh".
        int trigger = (int) (64 * context.getResources().getDisplayMetrics().density);
        EnhancedSwipeRefreshLayout layout = layout(0);
        pull(layout, trigger);
        pull(layout, trigger * 3);
        assertEquals(List.of("short", "refresh"), calls);
        assertTrue(layout.isRefreshing());
    }

    @Test
    public void pullPastMaxOffsetJumpsAndFallsDown() {
        // A 700 px drag moves the content about 350 px, past the header's 300 px maxOffset. That
        // is expected to give only "jump", with no refresh callback, and to leave the layout
        // falling down.
        EnhancedSwipeRefreshLayout layout = layout(300);
        pull(layout, 700);
        assertEquals(List.of("jump"), calls);
        assertTrue(layout.isFallingDown());
    }
}
