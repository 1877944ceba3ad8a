package dev.calnotia.chelaile.app.module.feed.view.feedtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The tab strip of a user's home page.
 */
public class UserHomeTabLayout extends TabLayout {

    public UserHomeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
