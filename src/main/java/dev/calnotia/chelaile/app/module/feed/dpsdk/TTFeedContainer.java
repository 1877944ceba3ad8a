/*
 * A FrameLayout that decides in onInterceptTouchEvent whether to take vertical drags from its
 * children. While not expanded it takes every mostly vertical drag; while expanded it leaves them
 * to the child. Callers set the expanded state and the feedsInUp flag from outside.
 */
package dev.calnotia.chelaile.app.module.feed.dpsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 穿山甲新闻视频流容器，用此容器包裹，处理事件冲突。
 */
public class TTFeedContainer extends FrameLayout {

    private float downX;
    private float downY;

    private boolean feedsInUp = true; //是否向上滑动列表

    private boolean expand; //是否展开卡片

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void setFeedsInUp(boolean feedsInUp) {
        this.feedsInUp = feedsInUp;
    }

    public TTFeedContainer(@NonNull Context context) {
        this(context, null);
    }

    public TTFeedContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTFeedContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float distanceX = Math.abs(moveX - downX);
                float distanceY = Math.abs(moveY - downY);
                float amount = moveY - downY;
                // Only mostly vertical moves count, measured from the down point. For example,
                // down at y=500 and a move to y=440 with 10 pixels sideways gives 60 against 10
                // and an amount of -60. When expanded, this clears feedsInUp and returns false so
                // the child keeps the drag.
                if ((distanceY - distanceX) > 0) {
                    //上下滑动
                    if (expand && amount < 0) {
                        feedsInUp = false;
                    }
                    //非展开状态时拦截上下滑动
                    return !expand;
                }
                break;
        }
        return false;
    }
}
