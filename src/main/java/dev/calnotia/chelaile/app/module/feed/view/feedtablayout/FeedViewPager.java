package dev.calnotia.chelaile.app.module.feed.view.feedtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The feed pages. Swiping between pages can be turned off (tabs alone switch them); with intercept
 * on, the pager keeps the touches of a swipe from its parents.
 */
public class FeedViewPager extends ViewPager {

    private boolean canScroll = true;
    private boolean intercept;

    public FeedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercept) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
