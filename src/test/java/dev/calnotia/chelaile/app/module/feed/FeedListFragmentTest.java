/*
 * Checks that a FeedListFragment built for one channel page and attached to a bare host activity
 * fills its list from the test server. The query factory is set up by hand before the fragment is
 * created and reset after the test, so the fragment's requests go through a QueryRequest bound to
 * the Robolectric application.
 */
package dev.calnotia.chelaile.app.module.feed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.ParamsFactory;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedPageInfoEntity;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.sdk.query.impl.QueryRequest;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The feed tab's news page: it shows the server's articles of its channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class FeedListFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        // Resets the shared query factory so a later test in the same process does not reuse this
        // test's request object.
        QueryFactory.init(null);
    }

    @Test
    public void showsTheArticlesOfItsChannel() {
        Application app = RuntimeEnvironment.getApplication();
        QueryFactory.init(new QueryRequest(app, ApiConfig.DEFAULT, ParamsFactory.create(app)));
        // Only the page type and channel id are given; Gson leaves every other field of the entity
        // at its default.
        FeedPageInfoEntity page = new Gson().fromJson("{\"type\":2,\"channelId\":\"city\"}", FeedPageInfoEntity.class);
        FeedListFragment fragment = FeedListFragment.newInstance(page, "PanelHostActivity", null, true, null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists on the next line without
        // idling the looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The cast holds only while the fragment's root view is the RecyclerView itself.
        RecyclerView list = (RecyclerView) fragment.getView();
        // The await needs only a non-empty list; the assertion after it pins the exact count for
        // this channel, one item.
        ServerRule.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
