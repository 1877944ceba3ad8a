/*
 * Exercises the home tab in PanelHostActivity with city 027 (武汉) selected and the phone placed at
 * 江汉路: the station list, line detail, pull to refresh, city switch, favourites, header banners and
 * notices, load failure and location refusal. setUp records consent, reinitialises the
 * application, selects the city and grants location before any test calls start, which builds the
 * activity; tearDown then takes it down. Views are found by walking the shown decor view with
 * find, matched by type, id or a regular expression over the whole TextView text. await pumps the
 * main looper in 20 ms steps until a condition holds, or fails after 10 s of wall-clock time.
 */
package dev.calnotia.chelaile.app.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.core.dialog.DeleteLineDialog;
import dev.calnotia.chelaile.app.location.LocationManagerTest;
import dev.calnotia.chelaile.app.module.PanelHostActivity;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.diagnose.NetDiagnoseActivity;
import dev.calnotia.chelaile.app.module.home.view.HomeTabLayout;
import dev.calnotia.chelaile.app.module.line.gray.LineDetailActivity;
import dev.calnotia.chelaile.app.module.subwaymap.SubwayMapInfoActivity;
import dev.calnotia.chelaile.app.module.web.WebLauncher2;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.library.base.RefusePermissionDialog;
import dev.calnotia.chelaile.library.base.RequestPermissionDialog;
import dev.calnotia.chelaile.sdk.app.api.City;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The home tab in the main panel, against the replacement server, at a set position. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "h1000dp")
public class HomeFragmentTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until start() runs; tearDown skips the lifecycle calls when a test never built the
     * activity.
     */
    private ActivityController<PanelHostActivity> controller;

    @Before
    public void setUp() {
        AppPreferences.getInstance(app).markSplashPrivacyAccepted();
        ChelaileApplication.getInstance().reinitForProcess();
        CitySelectionHelper.init(app);
        CitySelectionHelper.getInstance().selectCity(city("027", "武汉"), null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManagerTest.setPosition(app, 30.581, 114.303); // at 江汉路
    }

    @After
    public void tearDown() {
        // Calls pause, stop and destroy in lifecycle order, so the activity goes through its
        // shutdown callbacks before the next test.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Builds a City from JSON with only cityId and cityName set.
     */
    private static City city(String id, String name) {
        return new Gson().fromJson("{\"cityId\":\"" + id + "\",\"cityName\":\"" + name + "\"}", City.class);
    }

    /**
     * Only valid after start(), since controller is null before it.
     */
    private View root() {
        return controller.get().getWindow().getDecorView();
    }

    /**
     * Depth-first search returning the first view, in child order, that is shown and passes the
     * test; null when none does. isShown requires the view and every ancestor to be visible, so
     * when a parent is hidden its children fail too. HomeAdTest also uses it, so it is
     * package-private.
     */
    static View find(View view, Predicate<View> test) {
        if (view.isShown() && test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * String.matches needs the whole text to match, so "1路" does not match "11路", and a pattern
     * with | matches either full text.
     */
    private View text(String regex) {
        return find(root(), v -> v instanceof TextView && ((TextView) v).getText().toString().matches(regex));
    }

    /** Runs the main looper, frames included, until done holds; fails after 10 s. */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer within 10 s", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The 5 ms sleep gives background threads real time to post their results to the main
            // looper between rounds.
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Once the wait succeeds, a fresh search returns the matching view.
     */
    private View awaitText(String regex) {
        await(() -> text(regex) != null);
        return text(regex);
    }

    private void start() {
        // setup() takes the activity to resumed and visible, which starts the home tab's loads.
        controller = Robolectric.buildActivity(PanelHostActivity.class).setup();
    }

    /**
     * A DOWN at y 50, a MOVE to 250 and an UP at 400, 100 and 200 ms later, gives a 350 px
     * downward drag on the list.
     */
    private void pull() {
        View list = controller.get().findViewById(R.id.cll_home_ry);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 250, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void listsNearbyStationsWithTheirLinesAndArrivals() {
        start();
        // Waits for a station name; the line and arrival texts are then checked without any
        // further wait.
        awaitText("江汉路");
        assertNotNull(text("1路"));
        // An arrival is shown either as a number of minutes or as the arriving-soon label.
        assertNotNull(text("\\d+ 分钟|即将到站"));
        // A station near the other test position must not be listed here.
        assertNull(text("汉口火车站"));
    }

    @Test
    public void tappingALineOpensItsDetail() {
        start();
        // The tap goes to the name's grandparent, the line row that takes the click.
        View name = awaitText("1路");
        ((View) name.getParent().getParent()).performClick();
        assertEquals(LineDetailActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullToRefreshLoadsForTheNewPosition() {
        start();
        awaitText("江汉路");
        // The city name stays in place at the top of the list.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) controller.get().findViewById(R.id.cll_city_layout).getLayoutParams()).leftMargin);
        // The position changes before the pull, so the reload has to use the new location.
        LocationManagerTest.setPosition(app, 30.618, 114.253); // at 汉口火车站
        pull();
        // Without moving the clock, so the 30 s polling can't be what reloads.
        ServerRule.await(() -> text("汉口火车站") != null);
        // The old station is gone, so the list was replaced, not extended.
        assertNull(text("江汉路"));
    }

    @Test
    public void switchingCityShowsTheChosenCitysStations() {
        start();
        awaitText("江汉路");
        // The position moves to the new city's coordinates first, so its stations are nearby once
        // the city changes.
        LocationManagerTest.setPosition(app, 22.5431, 114.0579);
        CitySelectionHelper.getInstance().selectCity(city("034", "深圳"), null);
        // Selecting the city on the helper, with no UI action, is enough for the open home tab to
        // reload.
        awaitText("市民中心");
        assertNotNull(text("深圳"));
    }

    @Test
    public void aFavouriteLineIsAddedAndDeleted() {
        start();
        awaitText("江汉路");
        ((HomeTabLayout) find(root(), v -> v instanceof HomeTabLayout)).getChildAt(1).performClick();
        // After the tab at index 1 is clicked, this waits for a row with a favourite toggle.
        await(() -> find(root(), v -> v.getId() == R.id.cll_home_line_fav) != null);
        find(root(), v -> v.getId() == R.id.cll_home_line_fav).performClick();
        // A selected toggle marks a line that is already a favourite.
        Predicate<View> favourite = v -> v.getId() == R.id.cll_home_line_fav && v.isSelected();
        // Waits for both the favourites heading and a selected toggle, since adding a favourite
        // changes both.
        await(() -> text(app.getString(R.string.cll_home_fav)) != null && find(root(), favourite) != null);
        find(root(), favourite).performClick();
        // Tapping a selected toggle opens DeleteLineDialog for confirmation instead of removing
        // the line at once.
        DeleteLineDialog dialog = (DeleteLineDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cll_delete_line_confirm).performClick();
        // The favourites heading goes away once its only line is deleted.
        await(() -> text(app.getString(R.string.cll_home_fav)) == null);
    }

    @Test
    public void theHeaderShowsTheCitysBannersNoticesAndEntries() {
        start();
        // The regex matches either banner's title, because which one is showing depends on the
        // carousel's current page.
        String banners = "江城公交季 乘车享优惠|地铁新线试运营";
        await(() -> text(banners) != null && text("元旦期间部分线路调整") != null
                && text("夜间线路延长运营") != null && text(app.getString(R.string.cll_home_label_station_map)) != null);
        // Banners turn every 5 s; a tap opens the one shown.
        for (int i = 0; i < 2; i++) {
            // Looked up again each round, since only the banner currently shown passes find.
            TextView banner = (TextView) text(banners);
            banner.performClick();
            // The expected page follows the text seen at the click: b1 for the title starting 江城,
            // b2 otherwise.
            assertTrue(WebLauncher2.getWebBundle(shadowOf(controller.get()).getNextStartedActivity()).getUrl()
                    .endsWith(banner.getText().toString().startsWith("江城") ? "banner/b1.html" : "banner/b2.html"));
            String shown = banner.getText().toString();
            // Moves the looper clock 5 s, one banner period, so the carousel turns once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // The text now differs from before the wait, which shows the banner turned.
            assertTrue(!shown.equals(((TextView) text(banners)).getText().toString()));
        }
        // The station map entry opens the subway map screen.
        text(app.getString(R.string.cll_home_label_station_map)).performClick();
        assertEquals(SubwayMapInfoActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // The notice opens its page.
        text("元旦期间部分线路调整").performClick();
        assertTrue(WebLauncher2.getWebBundle(shadowOf(controller.get()).getNextStartedActivity()).getUrl().endsWith("notice/h1.html"));
    }

    @Test
    public void aFailedLoadOffersARetryAndTheNetDiagnose() {
        // Stopping the server before start makes the first home load fail.
        server.stop();
        start();
        awaitText(app.getString(R.string.cll_home_load_failed));
        // The failure view offers the net diagnose entry, which opens NetDiagnoseActivity.
        text(app.getString(R.string.cll_label_net_diagnose_activity)).performClick();
        assertEquals(NetDiagnoseActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedLocationShowsTheRefusalDialog() {
        // Denied before start, so the home tab shows the permission row instead of stations.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        View row = awaitText(app.getString(R.string.cll_home_locate_permission));
        row.performClick();
        RequestPermissionDialog ask = (RequestPermissionDialog) ShadowDialog.getLatestDialog();
        // The positive button of the explanation dialog issues the system request, with request
        // code 2.
        ask.findViewById(R.id.cll_request_permission_positive).performClick();
        assertEquals(2, shadowOf(controller.get()).getLastRequestedPermission().requestCode);
        // Robolectric does not answer permission requests, so the test delivers the denial itself
        // under the same code 2.
        controller.get().onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // After a refusal, the same row opens RefusePermissionDialog instead of asking again.
        text(app.getString(R.string.cll_home_locate_permission)).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RefusePermissionDialog);
    }
}
