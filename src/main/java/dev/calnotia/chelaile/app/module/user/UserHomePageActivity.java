/*
 * Runs a user's home page: a collapsing header with the owner's info, a two-tab pager of message
 * lists and a pull-to-refresh wrapper. The activity is the view side of a presenter that
 * isCurrentPageTarget creates and setupToolbar returns. onCreate wires every view first and then
 * calls the presenter's parseIntent, loadAllMessages and loadOwnerInfo in that order. The
 * presenter answers through the show methods, refreshTab, onRefreshFinished and enableRefresh.
 * Refresh stays disabled until enableRefresh and afterwards is allowed only while the app bar is
 * fully expanded.
 */
package dev.calnotia.chelaile.app.module.user;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.app.module.feed.view.feedtablayout.UserHomeTabLayout;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.line.view.LineEnhancedSwipeRefreshLayout;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.app.module.user.view.UserHomePageHeaderView;
import dev.calnotia.chelaile.app.widget.RefreshHeaderView;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.sdk.query.api.LineMsgEntity;
import dev.calnotia.chelaile.sdk.query.api.LineMsgOwner;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.widget.pullrefresh.EnhancedSwipeRefreshLayout;

import java.util.List;

public class UserHomePageActivity extends BasePresenterActivity implements View.OnClickListener, UserHomePageContract.PageView {

    private AppBarLayout appBar;
    private UserHomePageHeaderView headerView;
    private ViewPager viewPager;
    private ViewGroup toolbarView;
    private View toolbarContainer;
    private TextView titleView;
    private UserHomeTabLayout tabLayout;
    private UserMessageListFragment firstTab;
    private UserMessageListFragment featuredTab;
    private ImageView backButton;
    private ImageView newsIcon;
    private TextView newsCountView;
    private View newsCountLayout;
    private LineEnhancedSwipeRefreshLayout refreshLayout;
    private CoordinatorLayout contentLayout;
    /**
     * Read from the launch intent and may be null, in which case getReferId returns an empty
     * string.
     */
    private Refer refer;
    /**
     * Set by enableRefresh; until then the app-bar listener never touches refreshLayout.
     */
    private boolean refreshEnabled;

    @Override
    protected BasePresenter2 setupToolbar() {
        return isCurrentPageTarget();
    }

    /**
     * Builds a new presenter bound to this activity on each call.
     */
    protected UserHomePageContract.Presenter isCurrentPageTarget() {
        return new UserHomePagePresenter(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cll_act_user_home_page);
        // The fullscreen layout flag lets the content draw under the status bar, which is made
        // transparent on Lollipop and later.
        setLightStatusBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(UserHomePageActivity.this, android.R.color.transparent));
        }
        appBar = ViewUtils.findView(this, R.id.appbar);
        headerView = ViewUtils.findView(this, R.id.cll_user_home_header);
        viewPager = ViewUtils.findView(UserHomePageActivity.this, R.id.cll_viewPager);
        toolbarView = ViewUtils.findView(this, R.id.cll_act_user_home_toolbar);
        toolbarContainer = ViewUtils.findView(this, R.id.cll_act_user_home_toolbar_container);
        // Because the content draws under the status bar, the toolbar container is pushed down by
        // the status bar height on the same versions that get the transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) toolbarContainer.getLayoutParams();
            containerParams.topMargin = DimenUtils.getStatusBarHeight(this);
            toolbarContainer.setLayoutParams(containerParams);
        }
        titleView = ViewUtils.findView(this, R.id.cll_act_user_home_title);
        backButton = ViewUtils.findView(this, R.id.cll_act_user_header_back);
        newsIcon = ViewUtils.findView(this, R.id.cll_user_header_news);
        newsCountView = ViewUtils.findView(this, R.id.cll_user_header_news_count);
        newsCountLayout = ViewUtils.findView(this, R.id.cll_user_header_news_count_layout);
        tabLayout = ViewUtils.findView(this, R.id.cll_sliding_tab_layout);
        refer = ReferFactory.getRefererFromIntent(getIntent());


        headerView.setOnUserActionListener(new UserHomePageHeaderView.OnHeaderActionListener() {
            @Override
            protected void onEditInfoClick() {
                CllRouter.routeToEditUserAccount(UserHomePageActivity.this);
                // Each header action is logged with the refer id and a fixed action label.
                AdStatistics.onUserHomeAction(UserHomePageActivity.this, getReferId(), "编辑资料");
            }

            @Override
            protected void onNewsClick() {
                LineIntentHelper.startInteractActivity(UserHomePageActivity.this, 0);
                AdStatistics.onUserHomeAction(UserHomePageActivity.this, getReferId(), "消息");
            }

            @Override
            protected void onBackClick() {
                // Runs the base behaviour before closing the page.
                super.onBackClick();
                finish();
            }
        });

        // Both fragments are created once, and instantiateItem keeps the fields pointing at the
        // instances the pager actually shows, so later show calls reach the visible pages.
        firstTab = UserMessageListFragment.newInstance(0);
        featuredTab = UserMessageListFragment.newInstance(1);
        // Holds exactly two pages: position 0 is the first tab, and any other position returns the
        // featured tab.
        viewPager.setAdapter(new FragmentPagerAdapter(getHostFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return firstTab;
                }
                return featuredTab;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                if (position == 0) {
                    firstTab = (UserMessageListFragment) item;
                } else {
                    featuredTab = (UserMessageListFragment) item;
                }
                return item;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    // The first tab's title depends on whether the account id in the intent
                    // belongs to the signed-in user.
                    if (UserSession.isCurrentUser(UserHomePageActivity.this,
                            LineIntentHelper.getAccountId(getIntent()))) {
                        return "我的留言";
                    }
                    return "全部留言";
                } else {
                    return "精选留言";
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each selection reloads that tab's messages and logs the switch, so returning to
                // a tab loads it again.
                if (position == 0) {
                    ((UserHomePageContract.Presenter) presenter).loadAllMessages();
                    AdStatistics.onUserHomeAction(UserHomePageActivity.this, getReferId(), "全部留言");
                } else {
                    ((UserHomePageContract.Presenter) presenter).loadFeaturedMessages();
                    AdStatistics.onUserHomeAction(UserHomePageActivity.this, getReferId(), "精选留言");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and negative while it
                // collapses, so pulling is allowed only at the top. The refreshEnabled check also
                // keeps this listener from reaching refreshLayout before it is looked up further
                // down.
                if (refreshEnabled) {
                    refreshLayout.setEnabled(verticalOffset >= 0);
                }
                // The compact toolbar appears once the bar has collapsed by more than 56dp; for
                // example, an offset of -60dp shows it and -40dp hides it.
                if (Math.abs(verticalOffset) <= DimenUtils.dp2px((Context) UserHomePageActivity.this, 56)) {
                    toolbarView.setVisibility(View.GONE);
                } else {
                    toolbarView.setVisibility(View.VISIBLE);
                }
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        refreshLayout = ViewUtils.findView(this, R.id.cll_refresh);
        contentLayout = ViewUtils.findView(this, R.id.main_content);
        refreshLayout.setScrollTarget(contentLayout);
        refreshLayout.setOnRefreshListener(new EnhancedSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullProgress(float percentage) {

            }

            @Override
            public void onRefresh() {
                ((UserHomePageContract.Presenter) presenter).refresh();
                // Pulling stays disabled while the presenter refreshes, until enableRefresh is
                // called or the app bar offset next changes.
                refreshLayout.setEnabled(false);
            }

            @Override
            public void onPullStart() {

            }

            @Override
            public void onPullCancel() {

            }

            @Override
            public void onPullStateChanged(boolean isPullDown) {

            }
        });
        refreshLayout.setRefreshHeader(new RefreshHeaderView(contentLayout));
        // Starts disabled, and the presenter decides when pulling may begin by calling
        // enableRefresh.
        refreshLayout.setEnabled(false);
        ((UserHomePageContract.Presenter) presenter).parseIntent(getIntent());
        ((UserHomePageContract.Presenter) presenter).loadAllMessages();
        ((UserHomePageContract.Presenter) presenter).loadOwnerInfo();
        ViewUtils.setOnClickListeners(this, this, R.id.cll_act_user_header_back, R.id.cll_user_header_news);
        ImageView ivRefreshBg = ViewUtils.findView(this, R.id.cll_refresh_bg);
        // In lite mode the id stays 0, which clears the image.
        int bgRes = 0;
        if (!DimenUtils.isLiteMode(this)) {
            bgRes = R.drawable.ic_user_panel_refresh_bg;
        }
        ivRefreshBg.setImageResource(bgRes);
        AdStatistics.onUserHomeShown(this, getReferId());
    }

    private void setLightStatusBar() {
        try {
            final View decorView = getWindow().getDecorView();
            final int systemUiVis;
            // Dark status bar icons need API 23, so older versions get only the fullscreen layout.
            // Any exception is printed and ignored so the page still opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                systemUiVis = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            } else {
                systemUiVis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            decorView.setSystemUiVisibility(systemUiVis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showOwner(LineMsgOwner owner) {
        headerView.setInfo(owner);
    }

    @Override
    public void showNewsCount(int newsCount) {
        // The count goes both to the header and to the toolbar badge, and the badge is hidden for
        // zero or negative counts.
        headerView.setNewsCount(newsCount);

        this.newsCountView.setText(String.valueOf(newsCount));
        this.newsCountLayout.setVisibility(newsCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void isRideActivityTarget() {
        // Shows the toolbar news icon and calls setOwnEntriesShown(true) on the header;
        // hideNewsIcon reverses both.
        newsIcon.setVisibility(View.VISIBLE);
        headerView.setOwnEntriesShown(true);
    }

    @Override
    public void hideNewsIcon() {
        newsIcon.setVisibility(View.GONE);
        headerView.setOwnEntriesShown(false);
    }

    @Override
    public void showFirstTabItems(List<LineMsgEntity> items) {
        firstTab.setMessages(items);
    }

    @Override
    public void showFeaturedItems(List<LineMsgEntity> items) {
        featuredTab.setMessages(items);
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        // The toolbar back button closes the page directly, without the header's base back
        // handler; the news icon opens the interaction screen just as the header's news action
        // does.
        if (viewId == R.id.cll_act_user_header_back) {
            finish();
        } else if (viewId == R.id.cll_user_header_news) {
            LineIntentHelper.startInteractActivity(UserHomePageActivity.this, 0);
        }
    }

    public String getReferId() {
        // Returns an empty string when the intent carried no refer, so the statistics calls get an
        // id instead of null.
        return refer != null ? refer.getReferer() : "";
    }

    @Override
    public void onRefreshFinished(String error) {
        // The error text is not used here; the refresh header is ended in its failed state.
        refreshLayout.failRefresh();
    }

    @Override
    public void refreshTab(int tab) {
        // Null checks skip a tab field that has not been set yet, and finishRefresh runs for every
        // tab value, including ones other than 0 and 1.
        if (tab == 0 && firstTab != null) {
            firstTab.onRefreshed();
        } else if (tab == 1 && featuredTab != null) {
            featuredTab.onRefreshed();
        }
        refreshLayout.finishRefresh();
    }

    @Override
    public void enableRefresh() {
        // Turns pulling on now and lets the app-bar listener toggle it from then on.
        refreshEnabled = true;
        refreshLayout.setEnabled(true);
    }
}
