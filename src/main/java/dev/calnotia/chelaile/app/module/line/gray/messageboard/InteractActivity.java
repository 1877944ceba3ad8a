/*
 * Lists interaction items for one of two tabs, following the presenter–view split of
 * BasePresenterActivity. The presenter reads the intent, loads items and calls back through
 * ViewCallback to set the tab, switch the ViewFlipper's displayed child and fill or clear
 * InteractAdapter. Reaching the list end and pressing retry both ask the presenter to load again,
 * and retry first shows flipper child 0.
 */
package dev.calnotia.chelaile.app.module.line.gray.messageboard;

import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener;
import dev.calnotia.chelaile.app.widget.DefaultErrorPage;
import dev.calnotia.chelaile.app.widget.NormalTopBar;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.InteractItem;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;

import java.util.List;

/**
 * 互动中心
 */
public class InteractActivity extends BasePresenterActivity<InteractContract.Presenter> implements InteractContract.ViewCallback {

    private NormalTopBar topBar;
    private ViewFlipper flipper;
    private RecyclerView contentList;
    private DefaultErrorPage errorPage;
    private InteractAdapter adapter;

    /**
     * Each call creates a new InteractPresenterImpl with this activity as its view callback.
     */
    @Override
    protected BasePresenter2 setupToolbar() {
        return isCurrentPageTarget();
    }

    protected InteractContract.Presenter isCurrentPageTarget() {
        return new InteractPresenterImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cll_act_line_msg_interact);
        topBar = ViewUtils.findView(this, R.id.cll_top_bar);
        topBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        flipper = ViewUtils.findView(this, R.id.cll_flipper);
        errorPage = ViewUtils.findView(this, R.id.cll_error_page);
        contentList = ViewUtils.findView(this, R.id.cll_content);

        contentList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InteractAdapter(this);
        adapter.setLoadMoreEnabled(true);
        adapter.setOnItemClickListener(new ItemClickListener<InteractItem>() {
            @Override
            public void onClick(InteractItem interactItem) {
                onInteractItemClick(interactItem);
            }
        });
        adapter.setOnLoadMoreListener(new InteractAdapter.OnLoadMoreListener() {
            @Override
            public void onAutoLoadMore() {
                onLoadMore();
            }
        });
        contentList.setAdapter(adapter);
        errorPage.setOnErrorListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick(v);
            }
        });
        // Runs after the adapter and listeners are set up, so any callback the presenter makes
        // finds the list ready.
        presenter.parseIntent(getIntent());
        AdStatistics.onInteractPageShow(this);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onInteractItemClick(InteractItem item) {
        presenter.handleItemClick(item);
    }

    private void onLoadMore() {
        presenter.loadData();
    }

    /**
     * Child 0 is shown before reloading, so the error page is replaced while the request runs.
     */
    private void onRetryClick(View v) {
        flipper.setDisplayedChild(0);
        presenter.loadData();
    }

    @Override
    public void onTabChanged(int tabIndex) {
        // Tab 0 gets the "互动消息" title and any other index gets "我的贡献". The adapter is told the
        // same index.
        topBar.setTitle(tabIndex == 0 ? "互动消息" : "我的贡献");
        adapter.setTabType(tabIndex);
    }

    @Override
    public void showError(String hint) {
        // Switches to child 1 and puts the hint on the error page.
        flipper.setDisplayedChild(1);
        errorPage.setDescribe(hint);
    }

    @Override
    public void showList(List<InteractItem> items) {
        // Switches to child 3, replaces the adapter's items and redraws the whole list.
        flipper.setDisplayedChild(3);
        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void isRideActivityTarget() {
        // Switches the flipper to child 2 without touching the adapter.
        flipper.setDisplayedChild(2);
    }

    @Override
    public void clearList() {
        adapter.clearList();
    }
}
