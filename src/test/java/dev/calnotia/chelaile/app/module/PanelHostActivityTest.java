/*
 * Drives PanelHostActivity, the screen with the bottom tabs, against the ServerRule test server.
 * It covers switching tabs by click, broadcast and link, storing the server's status, the mine tab
 * when signed in and out, the arrival dialog, the centre tab, update offers and each tab's
 * interstitial ad. The @Before method resets the shared singletons, accepts privacy and selects
 * city 027, then builds a fresh panel, and @After signs out again. Server replies land
 * asynchronously, so many checks poll with ServerRule.await before asserting.
 */
package dev.calnotia.chelaile.app.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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
import dev.calnotia.chelaile.app.module.energy.EnergyFragment;
import dev.calnotia.chelaile.app.module.energy.MyEnergyActivity;
import dev.calnotia.chelaile.app.module.feed.FeedMainFragment;
import dev.calnotia.chelaile.app.module.home.HomeFragment;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.transit.gray.TransitGrayFragment;
import dev.calnotia.chelaile.app.module.user.UserFragment;
import dev.calnotia.chelaile.app.module.user.UserHomePageActivity;
import dev.calnotia.chelaile.app.module.web.WebLauncher2;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.app.api.StatusData;
import dev.calnotia.chelaile.sdk.user.api.Account;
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
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class PanelHostActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * Built anew for each test, and replaced by tests that need a restarted panel.
     */
    private PanelHostActivity panel;

    @After
    public void signOut() {
        UserSession.logout(RuntimeEnvironment.getApplication()); // a later test class starts with nobody signed in
    }

    @Before
    public void startPanel() {
        AppPreferences.instance = null; // the stored answers of earlier tests' panels (permission asked) don't carry over
        UserSession.logout(RuntimeEnvironment.getApplication()); // nobody signed in by an earlier test
        // The privacy answer and the selected city are stored before the panel is built, so it
        // starts with both in place.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).markSplashPrivacyAccepted();
        CitySelectionHelper.init(RuntimeEnvironment.getApplication());
        CitySelectionHelper.getInstance().selectCity(new Gson().fromJson("{\"cityId\":\"027\",\"cityName\":\"武汉\"}", City.class), null);
        panel = Robolectric.buildActivity(PanelHostActivity.class).setup().get();
    }

    /**
     * Returns the fragment now in that container, or null if none was added.
     */
    private Fragment shown(int container) {
        return panel.getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void eachTabOpensFromTheBottomBar() {
        // The four arrays are parallel, and index i is also the displayed child that the tab
        // should select.
        int[] tabs = {R.id.cll_tab_home, R.id.cll_tab_transit, R.id.cll_tab_energy, R.id.cll_tab_mine};
        int[] containers = {R.id.cll_mod_main_index, R.id.cll_mod_gray_transit, R.id.cll_mod_chat_home, R.id.cll_mod_main_mine};
        Class<?>[] pages = {HomeFragment.class, TransitGrayFragment.class, FeedMainFragment.class, UserFragment.class};
        // Walking from the last tab down to the first means every click moves off the tab that the
        // previous click opened.
        for (int i = 3; i >= 0; i--) {
            panel.findViewById(tabs[i]).performClick();
            // Fragment commits are asynchronous, so pending transactions are run before the
            // container is read.
            panel.getSupportFragmentManager().executePendingTransactions();
            assertEquals(i, panel.mainPages.getDisplayedChild());
            assertTrue(pages[i].isInstance(shown(containers[i])));
        }
    }

    @Test
    public void startingThePanelStoresTheServersStatus() {
        AppCoreHolder core = AppCoreHolder.getInstance(panel);
        // The status reply arrives in the background, so the test waits for a field it sets before
        // checking another.
        ServerRule.await(() -> core.getConfig().getBusOnTimeStyle() == 1);
        assertEquals("#FFFFFF", core.getConfig().getStatusBarColor());
        // The next start asks for the storage permission that the status allows.
        PanelHostActivity next = Robolectric.buildActivity(PanelHostActivity.class).setup().get();
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                org.robolectric.Shadows.shadowOf(next).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void theTabOpenBroadcastOpensTheTabItNames() {
        // The action names the tab; idling the main looper delivers the broadcast, and mine is
        // displayed child 3.
        panel.sendBroadcast(new Intent("chelaile.event.open.mine"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, panel.mainPages.getDisplayedChild());
    }

    @Test
    public void aPanelLinkOpensTheTabInItsPath() {
        // The link's path, transit, selects displayed child 1 at start.
        panel = Robolectric.buildActivity(PanelHostActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("chelaile://panelhost/transit"))).setup().get();
        assertEquals(1, panel.mainPages.getDisplayedChild());
    }

    /**
     * Opens the mine tab and returns the text shown in its nickname slot.
     */
    private String mineTabName() {
        panel.findViewById(R.id.cll_tab_mine).performClick();
        panel.getSupportFragmentManager().executePendingTransactions();
        return ((TextView) panel.findViewById(R.id.cll_user_nickname_tv)).getText().toString();
    }

    @Test
    public void theMineTabHeaderShowsTheUserAndOpensHisHomePage() {
        assertEquals("登录/注册", mineTabName());
        AccountStore.getInstance(panel).save(new Gson().fromJson("{accountId:'10001',nickname:'小路'}", Account.class));
        // A new panel is built so that the mine tab reads the account saved above.
        panel = Robolectric.buildActivity(PanelHostActivity.class).setup().get();
        assertEquals("小路", mineTabName());
        panel.findViewById(R.id.cll_user_header).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(panel).getNextStartedActivity();
        assertEquals(UserHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", LineIntentHelper.getAccountId(next));
    }

    @Test
    public void signedOutTheMineTabShowsNoneOfTheLastAccountsCounts() {
        AccountStore.getInstance(panel).save(new Gson().fromJson("{accountId:'10001',secret:'k9f2',nickname:'小路'}", Account.class));
        ActivityController<PanelHostActivity> host = Robolectric.buildActivity(PanelHostActivity.class).setup();
        panel = host.get();
        assertEquals("小路", mineTabName());
        androidx.recyclerview.widget.RecyclerView grid = panel.findViewById(R.id.cll_user_data_panel);
        // The data grid fills from the server once the account is signed in, so the test waits for
        // its three items.
        ServerRule.await(() -> grid.getAdapter().getItemCount() == 3);
        // The panel is paused while the energy screen is in front and resumed after sign-out, the
        // way returning to it would go.
        host.pause();
        MyEnergyActivity energy = Robolectric.buildActivity(MyEnergyActivity.class).setup().get();
        java.util.ArrayList<View> signOut = new java.util.ArrayList<>();
        // The sign-out control is found by its 退出登录 text inside the energy screen's view pager.
        energy.findViewById(R.id.cll_energy_task_viewPager).findViewsWithText(signOut, "退出登录", View.FIND_VIEWS_WITH_TEXT);
        signOut.get(0).performClick();
        host.resume();
        assertEquals("登录/注册", mineTabName());
        // Signed out, the grid is hidden, so none of the last account's counts remain visible.
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void aFinishedTripShowsTheBusArrivedDialog() {
        // As after the privacy consent: the screen on top is tracked, and only it shows the dialog.
        ChelaileApplication.getInstance().reinitForProcess();
        panel = Robolectric.buildActivity(PanelHostActivity.class).setup().get();
        Intent finish = new Intent(BaseActivity.ACTION_PERSISIT_TRAVEL_FINISH);
        LineIntentHelper.putLineId(finish, "027-5");
        // The finished-trip event carries the line id and is sent through LocalBroadcastHelper
        // rather than a system broadcast.
        LocalBroadcastHelper.getInstance(panel).sendBroadcast(finish);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The dialog fragment is added under an empty tag, so it is looked up by "".
        Fragment dialog = panel.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(dialog instanceof ArriveDialog);
        assertEquals("您关注的车辆已到达目的站", ((TextView) dialog.getView().findViewById(R.id.v4_dialog_title)).getText().toString());
    }

    @Test
    public void theServersCentreTabOpensItsLinkAndDropsItsTag() {
        View centre = panel.findViewById(R.id.cll_mod_main_tabs_center);
        // The centre tab appears only once the server's status arrives.
        ServerRule.await(() -> centre.getVisibility() == View.VISIBLE);
        centre.performClick();
        Intent next = org.robolectric.Shadows.shadowOf(panel).getNextStartedActivity();
        assertEquals("https://www.transit-app.example/web/buspay.html", WebLauncher2.getWebBundle(next).getUrl());
        // Opening the link stores the tag's value for tab 4, which marks the red dot as seen.
        assertEquals(1765843200000L, AppPreferences.getInstance(panel).getRedDotForTab(4));
    }

    @Test
    public void theCentreTabHasItsOwnPlaceBetweenTransitAndFeed() {
        // visible() attaches the window so that layout runs and screen positions are real; the 100
        // ms idle lets pending layout finish.
        panel = Robolectric.buildActivity(PanelHostActivity.class).setup().visible().get();
        View centre = panel.findViewById(R.id.cll_mod_main_tabs_center);
        ServerRule.await(() -> centre.getVisibility() == View.VISIBLE);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        int[] c = new int[2], t = new int[2], f = new int[2];
        centre.getLocationOnScreen(c);
        panel.findViewById(R.id.cll_tab_transit).getLocationOnScreen(t);
        panel.findViewById(R.id.cll_tab_energy).getLocationOnScreen(f);
        assertTrue(centre.getWidth() > 0);
        // The centre tab must start no earlier than the transit tab's right edge and end no later
        // than the energy tab's left edge, so none of them overlap.
        assertTrue(t[0] + panel.findViewById(R.id.cll_tab_transit).getWidth() <= c[0]);
        assertTrue(c[0] + centre.getWidth() <= f[0]);
    }

    @Test
    public void anOlderAppIsOfferedTheServersVersion() {
        // Setting the installed version name to 0.9 makes the rebuilt panel see itself as older
        // than the server's version.
        org.robolectric.Shadows.shadowOf(panel.getPackageManager())
                .getInternalMutablePackageInfo(panel.getPackageName()).versionName = "0.9";
        panel = Robolectric.buildActivity(PanelHostActivity.class).setup().get();
        // The offer is the alert among the dialogs (the home tab's interstitial is one too).
        TextView[] message = new TextView[1];
        ServerRule.await(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d instanceof androidx.appcompat.app.AlertDialog) message[0] = d.findViewById(android.R.id.message);
            }
            return message[0] != null;
        });
        assertEquals("修复已知问题", message[0].getText().toString());
    }

    @Test
    public void aStatusWithoutTheEnergyPageTurnsTabTwoBackToTheFeed() {
        AppPreferences prefs = AppPreferences.getInstance(panel);
        // Waiting for the first stored status means the panel's own reply can't land after, and
        // replace, the status set next.
        ServerRule.await(() -> prefs.getAppStatusData() != null);
        // The stored status gives only an energy link, which create uses to put EnergyFragment in
        // tab two.
        prefs.setAppStatusData(new Gson().fromJson("{energyUrl:'http://127.0.0.1/energy'}", StatusData.class));
        org.robolectric.android.controller.ActivityController<PanelHostActivity> controller = Robolectric.buildActivity(
                PanelHostActivity.class, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("chelaile://panelhost/energy"))).create();
        panel = controller.get();
        panel.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(R.id.cll_mod_chat_home) instanceof EnergyFragment);
        // Once started and resumed, the panel swaps tab two back to FeedMainFragment and relabels
        // the tab 资讯.
        controller.start().resume();
        ServerRule.await(() -> shown(R.id.cll_mod_chat_home) instanceof FeedMainFragment);
        assertEquals("资讯", ((TextView) panel.findViewById(R.id.cll_tab_energy)).getText().toString());
    }

    /**
     * Returns null unless the ad_dialog fragment is added and has a view; otherwise returns its
     * interstitial text.
     */
    private String interstitialText() {
        Fragment dialog = panel.getSupportFragmentManager().findFragmentByTag("ad_dialog");
        return dialog == null || !dialog.isAdded() || dialog.getView() == null ? null
                : ((TextView) dialog.getView().findViewById(R.id.cll_interstitial_text)).getText().toString();
    }

    @Test
    public void eachTabShowsItsInterstitial() {
        // Positions 28 to 31: the SDK stand-in has no ad, so the tab's own ad from the server shows.
        ServerRule.await(() -> "开通乘车码即领乘车券".equals(interstitialText()));
        int[] tabs = {R.id.cll_tab_transit, R.id.cll_tab_energy, R.id.cll_tab_mine};
        String[] texts = {"公交地铁换乘方案随心选", "每日阅读领金币", "每邀一人得两元券"};
        for (int i = 0; i < tabs.length; i++) {
            panel.findViewById(tabs[i]).performClick();
            String text = texts[i];
            ServerRule.await(() -> text.equals(interstitialText()));
            // Tabs map to positions from 29 up: i = 0 gives "29" for transit, and i = 2 gives "31"
            // for mine.
            String pid = String.valueOf(29 + i);
            ServerRule.await(() -> server.adHits("show", pid) > 0);
            // Exactly one show per position catches an interstitial reported twice.
            assertEquals(1, server.adHits("show", pid));
        }
    }

    @Test
    public void backOnTheHomeTabFromAnotherPageItsInterstitialShowsAgain() {
        ChelaileApplication.getInstance().reinitForProcess(); // the page tracker that tells another page was open
        ActivityController<PanelHostActivity> home = Robolectric.buildActivity(PanelHostActivity.class).setup();
        panel = home.get();
        ServerRule.await(() -> "开通乘车码即领乘车券".equals(interstitialText()));
        // Closing the home interstitial removes it, and executing pending transactions makes the
        // null check below reliable.
        panel.getSupportFragmentManager().findFragmentByTag("ad_dialog").getView().findViewById(R.id.cll_interstitial_close).performClick();
        panel.getSupportFragmentManager().executePendingTransactions();
        assertEquals(null, interstitialText());
        // The lifecycle calls follow the Android order for opening another activity and returning:
        // home pauses, the other starts, home stops, the other goes away, and home restarts and
        // resumes.
        home.pause();
        ActivityController<android.app.Activity> other = Robolectric.buildActivity(android.app.Activity.class).setup();
        home.stop();
        other.pause().stop();
        home.restart().resume();
        ServerRule.await(() -> "开通乘车码即领乘车券".equals(interstitialText()));
    }

    @Test
    public void aRequiredUpdateStaysOfferedAfterUpdateIsTapped() {
        dev.calnotia.chelaile.lib.toolbox.CustomAppUpdateInfo info = new dev.calnotia.chelaile.lib.toolbox.CustomAppUpdateInfo();
        info.versionName = "9.0";
        info.description = "修复已知问题";
        info.downloadUrl = "https://www.transit-app.example/download.html";
        // force marks the update as required, which keeps the offer on screen after Update is
        // tapped.
        info.force = true;
        panel.showAppUpdate(info, null);
        androidx.appcompat.app.AlertDialog offer = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        offer.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Tapping Update starts an activity whose data is the download URL.
        assertEquals(info.downloadUrl, org.robolectric.Shadows.shadowOf(panel).getNextStartedActivity().getDataString());
        assertTrue(offer.isShowing());
    }
}
