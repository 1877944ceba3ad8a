/*
 * Builds one clickable text tab per FeedTabEntityV2 and ties each to the ViewPager page with the
 * same index; select recolours the tabs so only the one at the given position is highlighted.
 * setTabs rebuilds all tabs and highlights the pager's current page, but nothing here follows page
 * swipes, so a caller must call select when the pager changes.
 */
package dev.calnotia.chelaile.app.module.feed.view.feedtablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedTabEntityV2;

import java.util.List;

/** The names of the feed pages in a row; a tap shows that page, the shown page's name is blue. */
public class FeedTablayout extends LinearLayout {

    public FeedTablayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabs(List<FeedTabEntityV2> tabs, ViewPager pager) {
        // Clearing first lets setTabs run again with a new list without stacking the old tabs.
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(tabs.get(i).getTabName());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(24, 12, 24, 12);
            // A final copy of i for the lambda, so each tab opens its own page index.
            final int page = i;
            tv.setOnClickListener(v -> pager.setCurrentItem(page));
            addView(tv);
        }
        select(pager.getCurrentItem());
    }

    public void select(int position) {
        // A position outside 0 to childCount - 1, such as -1, leaves every tab in the unselected
        // colour.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.parseColor("#FF0082DC") : Color.parseColor("#8A000000"));
        }
    }
}
