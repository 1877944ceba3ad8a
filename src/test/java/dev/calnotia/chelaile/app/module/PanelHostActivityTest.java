package dev.calnotia.chelaile.app.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import dev.calnotia.chelaile.app.core.BaseActivity;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.core.LocalBroadcastHelper;
import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.core.account.AccountStore;
import dev.calnotia.chelaile.app.core.account.AppCoreHolder;
import dev.calnotia.chelaile.app.dialog.ArriveDialog;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.feed.FeedMainFragment;
import dev.calnotia.chelaile.app.module.home.HomeFragment;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.transit.gray.TransitGrayFragment;
import dev.calnotia.chelaile.app.module.user.UserFragment;
import dev.calnotia.chelaile.app.module.user.UserHomePageActivity;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.user.api.Account;
import dev.calnotia.chelaile.testing.ServerRule;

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
public class PanelHostActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private PanelHostActivity panel;

    @Before
    public void startPanel() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).markSplashPrivacyAccepted();
        CitySelectionHelper.init(RuntimeEnvironment.getApplication());
        CitySelectionHelper.getInstance().selectCity(new Gson().fromJson("{\"cityId\":\"027\",\"cityName\":\"武汉\"}", City.class), null);
        panel = Robolectric.buildActivity(PanelHostActivity.class).setup().get();
    }

    private Fragment shown(int container) {
        return panel.getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void eachTabOpensFromTheBottomBar() {
        int[] tabs = {R.id.cll_tab_home, R.id.cll_tab_transit, R.id.cll_tab_energy, R.id.cll_tab_mine};
        int[] containers = {R.id.cll_mod_main_index, R.id.cll_mod_gray_transit, R.id.cll_mod_chat_home, R.id.cll_mod_main_mine};
        Class<?>[] pages = {HomeFragment.class, TransitGrayFragment.class, FeedMainFragment.class, UserFragment.class};
        for (int i = 3; i >= 0; i--) {
            panel.findViewById(tabs[i]).performClick();
            panel.getSupportFragmentManager().executePendingTransactions();
            assertEquals(i, panel.mainPages.getDisplayedChild());
            assertTrue(pages[i].isInstance(shown(containers[i])));
        }
    }

    @Test
    public void startingThePanelStoresTheServersStatus() {
        AppCoreHolder core = AppCoreHolder.getInstance(panel);
        ServerRule.await(() -> core.getConfig().getBusOnTimeStyle() == 1);
        assertEquals("#FFFFFF", core.getConfig().getStatusBarColor());
    }

    @Test
    public void theTabOpenBroadcastOpensTheTabItNames() {
        panel.sendBroadcast(new Intent("chelaile.event.open.mine"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, panel.mainPages.getDisplayedChild());
    }

    @Test
    public void aPanelLinkOpensTheTabInItsPath() {
        panel = Robolectric.buildActivity(PanelHostActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("chelaile://panelhost/transit"))).setup().get();
        assertEquals(1, panel.mainPages.getDisplayedChild());
    }

    private String mineTabName() {
        panel.findViewById(R.id.cll_tab_mine).performClick();
        panel.getSupportFragmentManager().executePendingTransactions();
        return ((TextView) panel.findViewById(R.id.cll_user_nickname_tv)).getText().toString();
    }

    @Test
    public void theMineTabHeaderShowsTheUserAndOpensHisHomePage() {
        assertEquals("登录/注册", mineTabName());
        AccountStore.getInstance(panel).save(new Gson().fromJson("{accountId:'10001',nickname:'小路'}", Account.class));
        panel = Robolectric.buildActivity(PanelHostActivity.class).setup().get();
        assertEquals("小路", mineTabName());
        panel.findViewById(R.id.cll_user_header).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(panel).getNextStartedActivity();
        assertEquals(UserHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", LineIntentHelper.getAccountId(next));
    }

    @Test
    public void aFinishedTripShowsTheBusArrivedDialog() {
        // As after the privacy consent: the screen on top is tracked, and only it shows the dialog.
        ChelaileApplication.getInstance().reinitForProcess();
        panel = Robolectric.buildActivity(PanelHostActivity.class).setup().get();
        Intent finish = new Intent(BaseActivity.ACTION_PERSISIT_TRAVEL_FINISH);
        LineIntentHelper.putLineId(finish, "027-5");
        LocalBroadcastHelper.getInstance(panel).sendBroadcast(finish);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment dialog = panel.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(dialog instanceof ArriveDialog);
        assertEquals("您关注的车辆已到达目的站", ((TextView) dialog.getView().findViewById(R.id.v4_dialog_title)).getText().toString());
    }
}
