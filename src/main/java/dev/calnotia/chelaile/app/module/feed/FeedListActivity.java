package dev.calnotia.chelaile.app.module.feed;

import android.os.Bundle;

import dev.calnotia.chelaile.app.core.BaseActivity;
import dev.calnotia.chelaile.app.module.feed.view.feedtablayout.FeedViewPager;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;

/** The feed pages on a screen of their own. */
public class FeedListActivity extends BaseActivity {
    private FeedMainFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = FeedMainFragment.newInstance("FeedListActivity", ReferFactory.ofMain(), "", "", FeedNavigator.getChannel(getIntent()));
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    /** The feed pages' pager, once the fragment's view is made. */
    public FeedViewPager getFeedViewPager() {
        return fragment.getViewPager();
    }
}
