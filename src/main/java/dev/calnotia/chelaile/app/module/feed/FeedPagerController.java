/*
 * Keeps a list of page fragments behind a FragmentStatePagerAdapter and a matching list of tab
 * entities for the tab strip; setTabs replaces both together. After each replacement it moves the
 * pager to the requested position. The listener hears about the shown page whether or not the
 * pager's current item changed. Both the pager's own page-change callback and setTabs go through
 * notifySelected, which also moves the tab strip's selection.
 */
package dev.calnotia.chelaile.app.module.feed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import dev.calnotia.chelaile.app.module.feed.view.feedtablayout.FeedTablayout;
import dev.calnotia.chelaile.app.module.feed.view.feedtablayout.FeedViewPager;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedTabEntityV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the page tabs and the pager: the pages of the chosen card are shown one per tab, and the
 * listener hears of the shown page (and its tab index).
 */
public class FeedPagerController {

    public interface PageListener {
        void onPageSelected(Fragment fragment);

        void onPageScrolled(int position, int offset);
    }

    private final FeedTablayout tabLayout;
    private final FeedViewPager viewPager;
    /**
     * The adapter reads this list directly, so each change to it is followed by
     * notifyDataSetChanged.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept parallel to fragments: notifySelected calls tabs.get(position) after checking the
     * position only against fragments, so both lists need the same length.
     */
    private List<FeedTabEntityV2> tabs = new ArrayList<>();
    private final FragmentStatePagerAdapter adapter;
    private PageListener pageListener;

    public FeedPagerController(Context context, FragmentManager fm, FeedTablayout tabLayout, FeedViewPager viewPager,
                               String feedsIn, Runnable loginAction) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the shown page is brought to resumed;
        // the other pages stop at started.
        adapter = new FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes every notifyDataSetChanged drop all pages and ask getItem
                // again, which setTabs needs when the fragment list is swapped.
                return PagerAdapter.POSITION_NONE;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifySelected(position);
            }
        });
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setTabs(List<FeedTabEntityV2> tabs, List<Fragment> pages, int position) {
        this.tabs = tabs;
        fragments.clear();
        fragments.addAll(pages);
        adapter.notifyDataSetChanged();
        tabLayout.setTabs(tabs, viewPager);
        // Read after the adapter update and before selectTab, so the comparison below tells
        // whether selectTab moved the pager.
        int shown = viewPager.getCurrentItem();
        selectTab(position);
        // A changed page is announced by the pager itself; an unchanged one (new pages) only here.
        if (viewPager.getCurrentItem() == shown) {
            notifySelected(shown);
        }
    }

    public void fillContent(List<FeedTabEntityV2> tabs, List<Fragment> pages, int position) {
        setTabs(tabs, pages, position);
    }

    public void selectTab(int position) {
        // Out-of-range positions leave the pager where it is: for example -1, 3 with three pages,
        // or any position when there are no pages.
        if (position >= 0 && position < fragments.size()) {
            // false turns off the scroll animation, so the page switches at once.
            viewPager.setCurrentItem(position, false);
        }
    }

    /** After a login the pages are built again, so they load what the logged-in user gets. */
    public void reload() {
        // With POSITION_NONE every page is dropped, and the same fragment instances from the list
        // are handed back through getItem.
        adapter.notifyDataSetChanged();
    }

    private void notifySelected(int position) {
        tabLayout.select(position);
        // The size check skips the listener for a position no longer in the list; the tab strip is
        // still moved in that case.
        if (pageListener != null && position < fragments.size()) {
            pageListener.onPageSelected(fragments.get(position));
            // The tab entity's getIndex value goes out as the second argument of onPageScrolled.
            pageListener.onPageScrolled(position, tabs.get(position).getIndex());
        }
    }
}
