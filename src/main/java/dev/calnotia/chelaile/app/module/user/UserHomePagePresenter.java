/*
 * Drives one user's message home page. parseIntent has to run first, because it sets the account
 * id that every query uses and decides whether the page belongs to the signed-in user.
 * loadOwnerInfo fills the header and the title, plus the news count on the user's own page.
 * loadMessages fetches one tab's list, passing the tab index as the "featured" value. Every
 * callback returns early once the view is detached, and refresh repeats the owner query and
 * reloads the tab that was loaded last.
 */
package dev.calnotia.chelaile.app.module.user;

import android.app.Activity;
import android.content.Intent;

import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.LineMsgOwner;
import dev.calnotia.chelaile.sdk.query.api.MessageListResult;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.support.mvp.BasePresenter;

/**
 * Loads the owner of the page and the messages of the tab shown; a refresh reloads both.
 */
public class UserHomePagePresenter extends BasePresenter<UserHomePageContract.PageView> implements UserHomePageContract.Presenter {

    private final Activity activity;
    private String accountId;
    /**
     * True when the page's account is the signed-in user; only then are the news entry and the
     * news count shown.
     */
    private boolean self;
    /**
     * Holds the tab of the last loadMessages call and is set before the request returns, so
     * refresh reloads that tab even if its request failed.
     */
    private int currentTab;

    public UserHomePagePresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void parseIntent(Intent intent) {
        accountId = LineIntentHelper.getAccountId(intent);
        self = UserSession.isCurrentUser(activity, accountId);
        // The nickname from the intent serves as a first title until loadOwnerInfo replaces it
        // with the server's nickname.
        getView().showTitle(LineIntentHelper.getNickName(intent));
        if (self) {
            getView().isRideActivityTarget();
        } else {
            getView().hideNewsIcon();
        }
    }

    @Override
    public void loadOwnerInfo() {
        QueryFactory.getInstance().queryLineMsgOwner(new OptionalParam().put("accountId", accountId), new QueryApi.Callback<LineMsgOwner>() {
            @Override
            public void onSuccess(LineMsgOwner owner) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showOwner(owner);
                getView().showTitle(owner.getNickname());
                if (self) {
                    getView().showNewsCount(owner.getNewsCount());
                }
            }

            // A failed owner query leaves the header and the intent's title as they were.
            @Override
            public void onFailure(RequestError error) {
            }
        });
    }

    @Override
    public void loadAllMessages() {
        loadMessages(0, false);
    }

    @Override
    public void loadFeaturedMessages() {
        loadMessages(1, false);
    }

    @Override
    public void refresh() {
        loadOwnerInfo();
        loadMessages(currentTab, true);
    }

    private void loadMessages(final int tab, final boolean refresh) {
        currentTab = tab;
        // The tab index doubles as the "featured" flag: 0 asks for all messages and 1 for featured
        // ones.
        OptionalParam param = new OptionalParam().put("accountId", accountId).put("featured", tab);
        QueryFactory.getInstance().queryMessageList(param, null, new QueryApi.Callback<MessageListResult>() {
            @Override
            public void onSuccess(MessageListResult result) {
                if (!isViewAttached()) {
                    return;
                }
                if (tab == 0) {
                    getView().showFirstTabItems(result.getMessages());
                } else {
                    getView().showFeaturedItems(result.getMessages());
                }
                // Only a refresh calls refreshTab for that tab; a first load just fills the list.
                if (refresh) {
                    getView().refreshTab(tab);
                }
                // enableRefresh is called after every successful load, so pull-to-refresh is
                // offered only once a list has arrived.
                getView().enableRefresh();
            }

            @Override
            public void onFailure(RequestError error) {
                // A failed first load stays silent; only a failed refresh passes the error message
                // to the view.
                if (isViewAttached() && refresh) {
                    getView().onRefreshFinished(error.message);
                }
            }
        });
    }
}
