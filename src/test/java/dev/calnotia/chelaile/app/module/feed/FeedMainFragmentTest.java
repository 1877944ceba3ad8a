/*
 * Opens the feed tab inside the panel host as a user who has accepted privacy and chosen a city,
 * then checks what the server fills it with. openFeedTab keeps a fixed order: mark privacy
 * accepted, init the city helper and select a city, build the panel, click the energy tab, then
 * flush pending fragment transactions so the FeedMainFragment can be found. shownList and pageName
 * read the resumed list page and the tab strip's labels once server data has arrived. The last
 * test builds a line detail screen instead and reaches the gold tip by scrolling.
 */
package dev.calnotia.chelaile.app.module.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.PanelHostActivity;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.feed.adapter.FeedContentAdapter;
import dev.calnotia.chelaile.app.module.feed.view.holder.FeedContentViewHolder;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.line.gray.LineDetailActivity;
import dev.calnotia.chelaile.app.module.travel.view.ObservableVerticalScrollView;
import dev.calnotia.chelaile.app.module.user.login.LoginActivity;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.app.module.web.WebActivity;
import dev.calnotia.chelaile.app.module.web.WebLauncher2;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The feed tab, opened from the panel: the server's tabs and items, a tab switch, an item's page; under line detail, the gold tip's login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class FeedMainFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();
    private PanelHostActivity panel;
    private FeedMainFragment feed;

    @Before
    public void openFeedTab() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).markSplashPrivacyAccepted();
        CitySelectionHelper.init(RuntimeEnvironment.getApplication());
        // The city is built from JSON with only its id and name; other fields keep Gson defaults.
        CitySelectionHelper.getInstance().selectCity(new Gson().fromJson("{\"cityId\":\"027\",\"cityName\":\"武汉\"}", City.class), null);
        panel = Robolectric.buildActivity(PanelHostActivity.class).setup().get();
        panel.findViewById(R.id.cll_tab_energy).performClick();
        // The tab click's fragment transaction may still be pending; without this flush
        // findFragmentById can return null.
        panel.getSupportFragmentManager().executePendingTransactions();
        // The fragment is looked up by the container id it is added to in the panel.
        feed = (FeedMainFragment) panel.getSupportFragmentManager().findFragmentById(R.id.cll_mod_chat_home);
    }

    /**
     * Returns the RecyclerView of the first child FeedListFragment that is resumed, or null while
     * none is; callers check for null before reading its adapter.
     */
    private RecyclerView shownList() {
        for (Fragment page : feed.getChildFragmentManager().getFragments()) {
            if (page instanceof FeedListFragment && page.isResumed()) {
                return (RecyclerView) page.getView();
            }
        }
        return null;
    }

    /**
     * Reads the label of the tab at index; the cast needs each child of the tab layout to be a
     * TextView.
     */
    private String pageName(int index) {
        return ((TextView) ((android.view.ViewGroup) feed.getView().findViewById(R.id.cll_feed_content_tab_layout)).getChildAt(index)).getText().toString();
    }

    @Test
    public void showsTheServersTabsAndItemsAndAnItemOpensItsPage() {
        // Both parts are needed: the list page must exist and then be filled, and shownList is
        // called again each time because the resumed page can change.
        ServerRule.await(() -> shownList() != null && shownList().getAdapter().getItemCount() > 0);
        RecyclerView cards = feed.getView().findViewById(R.id.cll_bottom_panel);
        // The bottom panel holds two cards, and the page in view holds two items.
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("推荐", pageName(0));
        FeedContentAdapter items = (FeedContentAdapter) shownList().getAdapter();
        assertEquals(2, items.getItemCount());
        // The holder is created and bound by hand with view type 0, so the click runs through the
        // adapter's own binding rather than a laid-out row.
        FeedContentViewHolder item = items.onCreateViewHolder(shownList(), 0);
        items.onBindViewHolder(item, 0);
        item.itemView.performClick();
        // The item's click starts an activity from the panel, and its web bundle carries the first
        // item's page.
        Intent page = shadowOf(panel).getNextStartedActivity();
        assertEquals("https://www.transit-app.example/web/feed/f1.html", WebLauncher2.getWebBundle(page).getUrl());

        // Binding the card at position 1 and clicking it switches to the second card. The await
        // waits for the new first label before the second label is checked.
        RecyclerView.Adapter tabs = cards.getAdapter();
        RecyclerView.ViewHolder video = tabs.onCreateViewHolder(cards, 0);
        tabs.onBindViewHolder(video, 1);
        video.itemView.performClick();
        ServerRule.await(() -> "小视频".equals(pageName(0)));
        assertEquals("趣味榜单", pageName(1));
    }

    @Test
    public void anArticleOpenedFromTheFeedTabIsReportedUnderItsId() {
        MainApplication.getInstance().reinitForProcess(); // privacy accepted: the app's reports go out
        // Waiting for items is the precondition for binding and clicking the first one below.
        ServerRule.await(() -> shownList() != null && shownList().getAdapter().getItemCount() > 0);
        FeedContentAdapter items = (FeedContentAdapter) shownList().getAdapter();
        FeedContentViewHolder item = items.onCreateViewHolder(shownList(), 0);
        items.onBindViewHolder(item, 0);
        item.itemView.performClick();
        // The started web page is built and at once destroyed; the stay report is awaited after
        // that and must carry the item's id, f1, as its first value.
        Robolectric.buildActivity(WebActivity.class, shadowOf(panel).getNextStartedActivity()).setup().destroy();
        ServerRule.await(() -> server.report("stay") != null);
        assertEquals("f1", server.report("stay").getAsJsonArray("values").get(0).getAsString());
    }

    @Test
    public void theGoldTipUnderLineDetailSendsALoggedOutUserToLogin() {
        AppPreferences.instance = null; // the tip not seen yet, by a logged-out user
        // Logging out after the preferences reset makes the user both logged out and new to the
        // tip.
        UserSession.logout(RuntimeEnvironment.getApplication());
        Intent intent = new Intent();
        LineIntentHelper.putLine(intent, new Gson().fromJson("{\"lineId\":\"027-1\",\"direction\":\"0\",\"name\":\"1路\"}", LineEntity.class));
        LineDetailActivity line = Robolectric.buildActivity(LineDetailActivity.class, intent).setup().get();
        // The line detail screen hosts its own FeedMainFragment in a different container, found by
        // that container's id.
        FeedMainFragment lineFeed = (FeedMainFragment) line.getSupportFragmentManager().findFragmentById(R.id.cll_feed_main_layout);
        // Scrolling waits until this feed's tab strip has children, so there is a feed to open.
        ServerRule.await(() -> ((android.view.ViewGroup) lineFeed.getView().findViewById(R.id.cll_feed_content_tab_layout)).getChildCount() > 0);
        // scrollView is a private field read by reflection, so renaming that field breaks this
        // test.
        ObservableVerticalScrollView scroll = ReflectionHelpers.getField(line, "scrollView");
        scroll.scrollTo(0, Integer.MAX_VALUE); // scrolled down to the feed, which opens
        // The scroll state change, state 0, is delivered by hand after the scroll.
        line.onScrollStateChanged(scroll, 0);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.cll_i_know_tv).performClick();
        // Idling the main looper runs the work the button posts before the started activity is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(line).getNextStartedActivity().getComponent().getClassName());
    }
}
