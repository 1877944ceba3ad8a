/*
 * Robolectric tests open UserHomePageActivity as a signed-out visitor, from a direct start, from a
 * line's message board, and without a refer. Before each test the query layer is given a request
 * built on this test's application with the default API config; after each test it is set back to
 * null. Each test waits in ServerRule.await for the name or the message lists to arrive. It then
 * checks the header texts, the all and featured message tabs, and that owner-only controls stay
 * hidden.
 */
package dev.calnotia.chelaile.app.module.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.line.LineInfoActivityTest;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.line.gray.messageboard.LineMessageBoardActivity;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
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
public class UserHomePageActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void useServer() {
        Application app = RuntimeEnvironment.getApplication();
        // Queries made by the page go through this request, bound to this test's application.
        QueryFactory.init(new QueryRequest(app, ApiConfig.DEFAULT, ParamsFactory.create(app)));
        UserSession.logout(app); // a visitor's view of 10001's page
    }

    @After
    public void tearDown() {
        // Clearing it keeps this test's request from reaching later tests.
        QueryFactory.init(null);
    }

    @Test
    public void showsTheOwnerAndHisAllAndFeaturedMessages() {
        Activity board = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent carries the owner's id, name and a line-detail refer, and is recorded on the
        // starting activity's shadow.
        LineIntentHelper.startUserHomePage(board, "10001", "小路", null, ReferFactory.ofLineDetail());
        Intent intent = shadowOf(board).getNextStartedActivity();
        UserHomePageActivity page = Robolectric.buildActivity(UserHomePageActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.cll_viewPager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        // Tab 0 is the all-messages list and tab 1 the featured list; the fragments are taken from
        // the pager's adapter.
        UserMessageListFragment all = (UserMessageListFragment) tabs.getItem(0);
        TextView name = page.findViewById(R.id.cll_user_name);
        // The name and the messages load separately, so the wait covers both.
        ServerRule.await(() -> all.getMessages().size() == 2 && name.length() > 0);

        assertEquals("全部留言", tabs.getPageTitle(0).toString());
        assertEquals("小路", name.getText().toString());
        // The counts line joins the message total, 2, and the likes total, 15.
        assertEquals("留言 2 · 获赞 15", ((TextView) page.findViewById(R.id.cll_user_count)).getText().toString());

        // Switching to tab 1 lets the featured list load its one message.
        pager.setCurrentItem(1);
        UserMessageListFragment featured = (UserMessageListFragment) tabs.getItem(1);
        ServerRule.await(() -> featured.getMessages().size() == 1);
        assertEquals("早高峰车很挤，建议错峰。", featured.getMessages().get(0).getContent());
    }

    @Test
    public void aMessageOnTheBoardOpensItsWritersPageWithoutTheOwnersEntries() {
        Activity lineDetail = Robolectric.buildActivity(Activity.class).setup().get();
        // The board opens for the line shared with LineInfoActivityTest.
        LineIntentHelper.startLineMessageBoardSimple(lineDetail, LineInfoActivityTest.LINE, null);
        LineMessageBoardActivity board = Robolectric.buildActivity(LineMessageBoardActivity.class,
                shadowOf(lineDetail).getNextStartedActivity()).setup().get();
        LinearLayout messages = board.findViewById(R.id.cll_line_msg_list);
        // The board shows two messages; clicking the second opens its writer's page rather than
        // the board owner's.
        ServerRule.await(() -> messages.getChildCount() == 2);
        messages.getChildAt(1).performClick();
        UserHomePageActivity page = Robolectric.buildActivity(UserHomePageActivity.class,
                shadowOf(board).getNextStartedActivity()).setup().get();
        TextView name = page.findViewById(R.id.cll_user_name);
        ServerRule.await(() -> name.length() > 0);

        assertEquals("阿杰", name.getText().toString());
        assertEquals("阿杰", ((TextView) page.findViewById(R.id.cll_act_user_home_title)).getText().toString());
        // Edit and news controls stay hidden when the page shows someone other than the signed-in
        // user.
        assertEquals(View.GONE, page.findViewById(R.id.cll_user_edit).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.cll_user_news).getVisibility());
    }

    @Test
    public void opensWithoutAReferAsTheMineTabSendsIt() {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // The refer is null here, and the page must still load the owner's name.
        LineIntentHelper.startUserHomePage(mine, "10001", "小路", null, null);
        UserHomePageActivity page = Robolectric.buildActivity(UserHomePageActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        TextView name = page.findViewById(R.id.cll_user_name);
        ServerRule.await(() -> name.length() > 0);
        assertEquals("小路", name.getText().toString());
    }
}
