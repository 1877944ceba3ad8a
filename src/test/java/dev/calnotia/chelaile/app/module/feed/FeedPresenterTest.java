/*
 * Drives FeedPresenter directly through a stub FeedContract.View that only records the card list
 * and the page list it receives. The test sets up the query factory, attaches the stub, passes
 * arguments naming the panel as the feed's source, and waits for pages. It then clears pages and
 * loads the second card, so the second await can pass only on the new result. tearDown resets the
 * shared query factory for later tests.
 */
package dev.calnotia.chelaile.app.module.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.ParamsFactory;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedTabDataV2;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedTabEntityV2;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.sdk.query.impl.QueryRequest;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The feed tab's cards and pages come from the server; choosing a card loads its pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class FeedPresenterTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private List<FeedTabDataV2> cards;
    private List<FeedTabEntityV2> pages;
    /**
     * Kept in a field so the stub stays reachable for the whole test while the presenter's
     * reference alone would let it be collected.
     */
    private final View view = new View(); // the presenter holds its view weakly

    @After
    public void tearDown() {
        QueryFactory.init(null);
    }

    @Test
    public void showsTheServersCardsAndTheChosenCardsPages() {
        Application app = RuntimeEnvironment.getApplication();
        QueryFactory.init(new QueryRequest(app, ApiConfig.DEFAULT, ParamsFactory.create(app)));
        FeedPresenter presenter = new FeedPresenter(null);
        presenter.attachView(view, null);
        Bundle args = new Bundle();
        // feedsIn is the argument key loadArguments reads; its value names the activity the feed
        // is shown in.
        args.putString("feedsIn", "PanelHostActivity");
        presenter.loadArguments(args);
        // Only pages is awaited and cards is read right after, so this relies on the cards
        // arriving no later than the pages.
        ServerRule.await(() -> pages != null);
        assertEquals(2, cards.size());
        assertEquals("资讯", cards.get(0).getName());
        // The first card comes back selected, and the pages delivered are its pages.
        assertTrue(cards.get(0).isSelected());
        assertEquals("推荐", pages.get(0).getTabName());
        assertEquals("news", pages.get(0).getPageInfo().getChannelId());

        // Cleared so the next await cannot pass on the first card's pages.
        pages = null;
        presenter.loadTab(cards.get(1));
        ServerRule.await(() -> pages != null);
        assertEquals(2, pages.size());
        assertEquals("小视频", pages.get(0).getTabName());
        // The second card's first page has type 6, as the server gives it.
        assertEquals(6, pages.get(0).getPageInfo().getType());
    }

    /**
     * Only onLoadTabSuccess and onLoadPagesSuccess record anything, into the outer test's fields;
     * the other callbacks stay empty because nothing here checks them.
     */
    private class View implements FeedContract.View {
        @Override
        public void showError(String msg) {
        }

        @Override
        public void onLoadTabSuccess(List<FeedTabDataV2> tabs) {
            cards = tabs;
        }

        @Override
        public void onLoadPagesSuccess(List<FeedTabEntityV2> tabs, int position) {
            pages = tabs;
        }

        @Override
        public void fillContentFromLineDetail(List<FeedTabEntityV2> tabs, int position) {
        }

        @Override
        public void onReload() {
        }

        @Override
        public void setCurrentTab(int position) {
        }

        @Override
        public void showLoginGuide() {
        }

        @Override
        public void setFeedsSource(String feedsSource) {
        }
    }
}
