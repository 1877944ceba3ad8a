/*
 * Checks InteractActivity's replies and own-messages tabs against the server as a signed-in user.
 * signedInUser initialises QueryFactory and saves an account in AccountStore; tearDown resets
 * both, so later tests don't inherit either. open starts the screen through
 * LineIntentHelper.startInteractActivity from a blank activity, so the intent that helper builds
 * is the one under test. It then waits until the flipper leaves child 0, which marks that loading
 * has finished.
 */
package dev.calnotia.chelaile.app.module.line.gray.messageboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.core.account.AccountStore;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.user.api.Account;
import dev.calnotia.chelaile.sdk.core.ParamsFactory;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.sdk.query.impl.QueryRequest;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class InteractActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedInUser() {
        QueryFactory.init(new QueryRequest(app, ApiConfig.DEFAULT, ParamsFactory.create(app)));
        // Gson's lenient parsing accepts the unquoted names and single-quoted values in this JSON.
        AccountStore.getInstance(app).save(new Gson().fromJson("{accountId:'10001',secret:'k9f2',nickname:'小路'}", Account.class));
    }

    @After
    public void tearDown() {
        QueryFactory.init(null);
        AccountStore.getInstance(app).clear();
    }

    private InteractActivity open(int tab) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The tab index chosen here is the one open's callers pass: 0 for replies, 1 for the
        // user's own messages.
        LineIntentHelper.startInteractActivity(from, tab);
        // Robolectric records the start request instead of launching, so the intent is read back
        // from the shadow.
        Intent intent = shadowOf(from).getNextStartedActivity();
        InteractActivity page = Robolectric.buildActivity(InteractActivity.class, intent).setup().get();
        ViewFlipper flipper = page.findViewById(R.id.cll_flipper);
        // Any child other than 0 ends the wait; each test then asserts which child and how many
        // items were loaded.
        ServerRule.await(() -> flipper.getDisplayedChild() != 0);
        return page;
    }

    @Test
    public void listsTheRepliesToTheUserAndHisOwnMessages() {
        InteractActivity replies = open(0);
        RecyclerView list = replies.findViewById(R.id.cll_content);
        // Child 3 is the flipper page the replies tab settles on after loading this account's
        // data.
        assertEquals(3, ((ViewFlipper) replies.findViewById(R.id.cll_flipper)).getDisplayedChild());
        assertEquals(1, list.getAdapter().getItemCount());

        InteractActivity mine = open(1);
        assertEquals(2, ((RecyclerView) mine.findViewById(R.id.cll_content)).getAdapter().getItemCount());
    }

    @Test
    public void loadsThePageAfterAFullOneWhenItsLastItemShows() {
        // Saving a second account replaces the one from setup, and the server answers this account
        // with a full page of 20 replies.
        AccountStore.getInstance(app).save(new Gson().fromJson("{accountId:'10002',secret:'m3x1',nickname:'阿杰'}", Account.class));
        RecyclerView list = open(0).findViewById(R.id.cll_content);
        assertEquals(20, list.getAdapter().getItemCount());
        // Showing item 19, the last of a full page of 20, is what makes the list request the next
        // page, which brings the count to 21.
        list.scrollToPosition(19);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 21);
    }
}
