/*
 * Loads one tab of the interaction center in numbered pages and pushes the rows to the view.
 * parseIntent picks the tab, tells the view and fetches page 1; each later loadData fetches the
 * page after the last successful one. A loading flag and a hasMore flag gate every request, so
 * only one query runs at a time and none runs once a short page has come back.
 */
package dev.calnotia.chelaile.app.module.line.gray.messageboard;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import dev.calnotia.chelaile.app.core.account.AppCoreHolder;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.web.WebLauncher;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.InteractItem;
import dev.calnotia.chelaile.sdk.query.api.MessageListResult;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.support.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through one tab of the interaction center. The first page replaces the list, later pages
 * add to it; a page that is not full ends the paging.
 */
public class InteractPresenterImpl extends BasePresenter<InteractContract.ViewCallback> implements InteractContract.Presenter {

    static final int PAGE_SIZE = 20;

    private final Activity activity;
    private final List<InteractItem> items = new ArrayList<>();
    private int tab;
    private int page;
    private boolean loading;
    private boolean hasMore = true;

    public InteractPresenterImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void parseIntent(Intent intent) {
        // A negative type from the intent falls back to tab 0.
        tab = Math.max(0, LineIntentHelper.getType(intent));
        getView().onTabChanged(tab);
        loadData();
    }

    @Override
    public void loadData() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // The page counter moves only on success, so after a failure the next call asks for the
        // same page again.
        final int next = page + 1;
        OptionalParam param = new OptionalParam().put("accountId", AppCoreHolder.getInstance(activity).getAccount().getAccountId())
                .put("interactType", tab).put("page", next).put("pageSize", PAGE_SIZE);
        QueryFactory.getInstance().queryMessageList(param, null, new QueryApi.Callback<MessageListResult>() {
            @Override
            public void onSuccess(MessageListResult result) {
                // Cleared before the attach check so a detached view cannot leave loading stuck;
                // the result is then dropped and page stays where it was.
                loading = false;
                if (!isViewAttached()) {
                    return;
                }
                List<InteractItem> got = result.getInteracts() == null ? new ArrayList<InteractItem>() : result.getInteracts();
                page = next;
                // For example, pages of 20, 20 and 7 items give 47 rows; the 7-item page sets
                // hasMore to false, and later calls return at once.
                hasMore = got.size() >= PAGE_SIZE;
                if (next == 1) {
                    items.clear();
                    getView().clearList();
                }
                items.addAll(got);
                if (items.isEmpty()) {
                    getView().isRideActivityTarget();
                } else {
                    // The view gets a copy, so later additions here do not change the list it
                    // holds.
                    getView().showList(new ArrayList<>(items));
                }
            }

            @Override
            public void onFailure(RequestError error) {
                loading = false;
                // An error is shown only while nothing is listed; a failed later page leaves the
                // existing rows as they are.
                if (isViewAttached() && items.isEmpty()) {
                    getView().showError(error.message);
                }
            }
        });
    }

    @Override
    public void handleItemClick(InteractItem item) {
        if (!TextUtils.isEmpty(item.getLink())) {
            new WebLauncher().url(item.getLink()).openMode(0).start(activity);
        }
    }
}
