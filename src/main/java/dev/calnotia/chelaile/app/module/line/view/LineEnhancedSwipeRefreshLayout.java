package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.util.AttributeSet;

import dev.calnotia.chelaile.support.widget.pullrefresh.EnhancedSwipeRefreshLayout;

/**
 * The pull-to-refresh container of the line pages.
 */
public class LineEnhancedSwipeRefreshLayout extends EnhancedSwipeRefreshLayout {

    public LineEnhancedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
