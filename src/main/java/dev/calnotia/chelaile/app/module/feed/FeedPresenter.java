/*
 * Fetches all feed pages with queryFeedTabs(0), groups them by card to build the bottom strip,
 * picks one card, and sends only that card's pages to the view. It picks the card whose id matches
 * the tab id from the arguments; without one, it picks the card the server marks selected, or else
 * the first card. Choosing a card later fetches that card's pages with queryFeedTabs(card id) and
 * shows them from page 0. The last pages and the current page index are kept, so the view can be
 * restored and the line-detail panel filled.
 */
package dev.calnotia.chelaile.app.module.feed;

import android.os.Bundle;

import dev.calnotia.chelaile.app.core.BaseActivity;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.kpi.anchor.AnchorParamHolder;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedTabDataV2;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedTabEntityV2;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.support.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the feed tabs: queryFeedTabs(0) answers every page, each with its card tab; the cards go to
 * the bottom strip and the pages of the chosen card to the pager. Choosing a card asks
 * queryFeedTabs(card id) for its pages.
 */
public class FeedPresenter extends BasePresenter<FeedContract.View> implements FeedContract.Presenter {

    private final BaseActivity activity;
    private String feedsIn;
    /**
     * -1 means no tab was asked for, so the server's selected flag decides which card is chosen.
     */
    private int anchorTabId = -1;
    /**
     * First page to show after the initial load; negative values from the arguments become 0.
     */
    private int position;
    /**
     * Index of the shown page, set when pages arrive and when the view reports a page change;
     * resumeCurrentTab and showExpand reuse it.
     */
    private int currentPage;
    /**
     * Null until pages first arrive; showExpand does nothing before then.
     */
    private List<FeedTabEntityV2> pages;

    public FeedPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadArguments(Bundle args) {
        if (args != null) {
            feedsIn = args.getString("feedsIn");
            anchorTabId = FeedNavigator.getTabId(args);
            position = Math.max(FeedNavigator.getPosition(args), 0);
        }
        // The load runs even when args is null, using the field defaults.
        refreshFeeds();
    }

    @Override
    public void refreshFeeds() {
        QueryFactory.getInstance().queryFeedTabs(0, null, new QueryApi.Callback<List<FeedTabEntityV2>>() {
            @Override
            public void onSuccess(List<FeedTabEntityV2> all) {
                // The view may be detached by the time the answer arrives; nothing is touched in
                // that case.
                if (!isViewAttached()) {
                    return;
                }
                List<FeedTabDataV2> cards = new ArrayList<>();
                List<Integer> ids = new ArrayList<>();
                for (FeedTabEntityV2 page : all) {
                    FeedTabDataV2 card = page.getCard();
                    // ids keeps one card per id, in first-seen order: pages under cards 3, 5 and 3
                    // give the cards [3, 5].
                    if (card != null && !ids.contains(card.getId())) {
                        ids.add(card.getId());
                        cards.add(card);
                    }
                }
                FeedTabDataV2 chosen = cards.isEmpty() ? null : cards.get(0);
                for (FeedTabDataV2 card : cards) {
                    // The loop does not stop at a match, so the last matching card wins. With
                    // anchor 5 and cards [3, 5], card 5 is chosen; with no anchor and two cards
                    // marked selected, the later one is.
                    if (anchorTabId >= 0 ? card.getId() == anchorTabId : card.isSelected()) {
                        chosen = card;
                    }
                }
                // Every card's flag is rewritten, so exactly the chosen card is marked selected
                // when the strip receives the list.
                for (FeedTabDataV2 card : cards) {
                    card.setSelected(card == chosen);
                }
                getView().onLoadTabSuccess(cards);
                List<FeedTabEntityV2> shown = new ArrayList<>();
                for (FeedTabEntityV2 page : all) {
                    // With no cards at all, every page is shown. Otherwise only pages whose card
                    // id equals the chosen one are shown, so pages without a card are left out.
                    if (chosen == null || (page.getCard() != null && page.getCard().getId() == chosen.getId())) {
                        shown.add(page);
                    }
                }
                // The position from the arguments applies only to this load; loadTab starts from
                // page 0.
                showPages(shown, position);
            }

            @Override
            public void onFailure(RequestError error) {
                if (isViewAttached()) {
                    getView().showError(error.getMessage());
                }
            }
        });
    }

    @Override
    public void refreshArticles() {
        refreshFeeds();
    }

    @Override
    public void loadTab(FeedTabDataV2 tab) {
        QueryFactory.getInstance().queryFeedTabs(tab.getId(), null, new QueryApi.Callback<List<FeedTabEntityV2>>() {
            @Override
            public void onSuccess(List<FeedTabEntityV2> value) {
                if (isViewAttached()) {
                    showPages(value, 0);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                if (isViewAttached()) {
                    getView().showError(error.getMessage());
                }
            }
        });
    }

    private void showPages(List<FeedTabEntityV2> list, int selected) {
        pages = list;
        // An index past the end falls back to 0: asking for page 4 of 3 pages shows page 0, and an
        // empty list also gives 0.
        currentPage = selected < list.size() ? selected : 0;
        getView().onLoadPagesSuccess(list, currentPage);
    }

    @Override
    public void onPageSelected(int position, int index) {
        // Keeps the shown page, so resumeCurrentTab and showExpand return to it.
        currentPage = position;
    }

    @Override
    public void onPageScrolled(int offset, int positionOffsetPixels) {
    }

    @Override
    public void resumeCurrentTab() {
        if (isViewAttached()) {
            getView().setCurrentTab(currentPage);
        }
    }

    /** Under line detail only placeholders stand until the panel opens: then the pages are filled. */
    @Override
    public void showExpand(int bottomLineType, String feedsMode) {
        // Content is filled only for a feed placed under line detail, once pages have loaded and
        // while a view is attached.
        if ("line_feed".equals(feedsIn) && pages != null && isViewAttached()) {
            getView().fillContentFromLineDetail(pages, currentPage);
        }
    }

    @Override
    public void collapse() {
    }

    /** The gold-coin tip is for users who are not logged in and haven't seen it yet. */
    @Override
    public void loadGuide() {
        // The preference flag is only read here; the guide shows while the flag is false and no
        // user is logged in.
        if (isViewAttached() && !UserSession.isLoggedIn(activity)
                && !AppPreferences.getInstance(activity).isFeedGoldTips()) {
            getView().showLoginGuide();
        }
    }

    @Override
    public OptionalParam getAnchorParams() {
        // Reads the feed anchor from the shared AnchorParamHolder instance, so the answer reflects
        // whatever is stored there at call time.
        return AnchorParamHolder.getInstance().getFeedAnchor().getParams();
    }
}
