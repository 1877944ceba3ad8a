/*
 * Two Robolectric tests cover the mine tab's user header. One drives a standalone UserHeaderView
 * with data it sets by hand and a listener, checking the texts, the figures adapter and that taps
 * reach the listener. The other signs in through LoginActivity against the ServerRule server,
 * opens the mine tab of PanelHostActivity, and checks the header tag and figures loaded from the
 * server. It then opens the owner's home page from a figure and signs out in a finally block, so
 * the session never outlives that test.
 */
package dev.calnotia.chelaile.app.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.PanelHostActivity;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.user.login.LoginActivity;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.lib.login.LoginPlatform;
import dev.calnotia.chelaile.lib.login.LoginSdk;
import dev.calnotia.chelaile.lib.login.LoginUser;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.user.api.Account;
import dev.calnotia.chelaile.sdk.user.api.UserMarkInfo;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The mine tab's header, as a view and as the panel shows it for the signed-in account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class UserHeaderViewTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void showsTheSignedInUserHisFiguresAndPassesTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain host activity is enough here; this header gets all its data from the calls
        // below, not from a server.
        UserHeaderView header = new UserHeaderView(activity);
        TextView nickname = header.findViewById(R.id.cll_user_nickname_tv);
        TextView sex = header.findViewById(R.id.cll_user_sex);

        // Null info means nobody is signed in, and the nickname shows the sign-in prompt.
        header.setInfo(null);
        assertEquals("登录/注册", nickname.getText().toString());

        Gson gson = new Gson();
        // With gender 2 and age 95, the sex label is shown and reads the age followed by 后.
        header.setInfo(gson.fromJson("{accountId:'10001',nickname:'小路',gender:2,age:95,infoCompleted:true}", Account.class));
        assertEquals("小路", nickname.getText().toString());
        assertEquals(View.VISIBLE, sex.getVisibility());
        assertEquals("95后", sex.getText().toString());

        // The JSON array is parsed as UserMarkInfo[] and wrapped as a list; two entries give two
        // adapter items.
        header.setDataPanelItems(Arrays.asList(gson.fromJson("[{title:'12',unit:'次',desc:'乘车'},{title:'3',unit:'条',desc:'留言'}]", UserMarkInfo[].class)));
        RecyclerView panel = header.findViewById(R.id.cll_user_data_panel);
        assertEquals(2, panel.getAdapter().getItemCount());

        // There is one flag per callback, and both must end up true.
        final boolean[] tapped = new boolean[2];
        header.setOnUserActionListener(new UserHeaderView.UserActionListener() {
            @Override
            protected void onHeaderClick() {
                tapped[0] = true;
            }

            @Override
            protected void onNewsClick() {
                tapped[1] = true;
            }
        });
        // A click on the header view itself reaches onHeaderClick, and a click on cll_news reaches
        // onNewsClick.
        header.performClick();
        header.findViewById(R.id.cll_news).performClick();
        assertTrue(tapped[0] && tapped[1]);
    }

    @Test
    public void theMineTabShowsTheSignedInAccountsTagAndItsFiguresFromTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).markSplashPrivacyAccepted();
        CitySelectionHelper.init(app);
        // A current city and the privacy acceptance are in place before any page is built.
        CitySelectionHelper.getInstance().selectCity(new Gson().fromJson("{\"cityId\":\"027\",\"cityName\":\"武汉\"}", City.class), null);
        // a phone sign-in bound to account 10001: the sign-in page stores the server's answer
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginUser phone = new LoginUser(LoginPlatform.PHONE);
        phone.setOpenId("token-10001");
        // The account params name 10001 and its secret; the phone user's open id goes with the
        // refresh, and the sign-in page is the callback that stores the server's answer.
        LoginSdk.account(login, new OptionalParam().put("accountId", "10001").put("secret", "k9f2")).refreshWithCallback(phone, login);
        // The refresh answers asynchronously, so the session is read only once it reports signed
        // in.
        ServerRule.await(() -> UserSession.isLoggedIn(app));

        // Logout sits in finally so a failed assertion still leaves later tests signed out.
        try {
            PanelHostActivity panel = Robolectric.buildActivity(PanelHostActivity.class).setup().get();
            panel.findViewById(R.id.cll_tab_mine).performClick();
            // Pending fragment transactions run now so the mine fragment's views exist before they
            // are looked up.
            panel.getSupportFragmentManager().executePendingTransactions();
            assertEquals("5路常客", ((TextView) panel.findViewById(R.id.cll_user_tag)).getText().toString());
            RecyclerView grid = panel.findViewById(R.id.cll_user_data_panel);
            // The three figures load from the server after the tab opens, so the grid is awaited,
            // not read at once.
            ServerRule.await(() -> grid.getAdapter().getItemCount() == 3);
            assertEquals(View.VISIBLE, panel.findViewById(R.id.cll_mod_main_tabs_home_dot).getVisibility());
            // A holder of view type 0 is created and bound by hand at position 1, the likes
            // figure, without relying on the grid's layout pass.
            RecyclerView.ViewHolder likes = grid.getAdapter().onCreateViewHolder(grid, 0);
            grid.getAdapter().onBindViewHolder(likes, 1);
            assertEquals("15", ((TextView) likes.itemView.findViewById(R.id.cll_title)).getText().toString());
            assertEquals("获赞", ((TextView) likes.itemView.findViewById(R.id.cll_desc)).getText().toString());
            likes.itemView.performClick();
            // The tap on the figure records a start intent for the owner's home page, carrying
            // account 10001.
            Intent next = shadowOf(panel).getNextStartedActivity();
            assertEquals(UserHomePageActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("10001", LineIntentHelper.getAccountId(next));
        } finally {
            UserSession.logout(app);
        }
    }
}
