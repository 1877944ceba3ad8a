/*
 * Robolectric tests drive the subway map screens against the ServerRule server, with the device
 * placed in Wuhan before each test. setUp resets shared singletons (the map URL cache's load gate
 * and the city helper's listener list), stores two cities and runs auto-location, then idles the
 * main looper so the current city is settled before any test body runs. The first test opens the
 * routed map page, waits for two lines, picks the second from the line list and focuses the
 * nearest station. The other three tests use the module variant, which follows city changes made
 * through CitySelectionHelper and must drop its listener when destroyed.
 */
package dev.calnotia.chelaile.app.module.subwaymap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.core.account.AppCoreHolder;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.subwaymap.view.SubwayView;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.testing.ServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SubwayMapInfoActivityTest {

    /**
     * The server answers the map and city requests; each test waits in ServerRule.await on the
     * condition it needs before asserting.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private Application app;
    private City wuhan;
    private City shenzhen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A map load an earlier test left in flight had its answer dropped with that test's looper: open the load gate again
        SubwayMapUrlCache.getInstance().updating = true;
        Gson gson = new Gson();
        // Gson fills only the fields given, so each City carries just an id, a name and centre
        // coordinates.
        wuhan = gson.fromJson("{\"cityId\":\"027\",\"cityName\":\"武汉\",\"lat\":30.5928,\"lng\":114.3055}", City.class);
        shenzhen = gson.fromJson("{\"cityId\":\"034\",\"cityName\":\"深圳\",\"lat\":22.5431,\"lng\":114.0579}", City.class);
        // The user stands near 竹叶山 in Wuhan; locating picks Wuhan as the current city.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix lies about 0.04 degrees of latitude from Wuhan's stored centre and about 8.1
        // degrees from Shenzhen's.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.6290);
        here.setLongitude(114.2860);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The helper is initialised with this test's application before its instance is used
        // below.
        CitySelectionHelper.init(app);
        // Pages an earlier test left open would locate again on this test's city changes, at that test's place
        ((List<?>) ReflectionHelpers.getField(CitySelectionHelper.getInstance(), "listeners")).clear();
        // Both cities are stored so the tests can switch from Wuhan to Shenzhen.
        CitySelectionHelper.getInstance().saveCities(Arrays.asList(wuhan, shenzhen));
        // This runs with the permission and last known fix set above.
        CitySelectionHelper.autoLocateCity(app);
        // Idling runs the posted location and city work, so the header test can read Wuhan at once
        // without waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mapShowsLinesPicksLineAndLocatesNearestStation() {
        // Routing only records a start intent on the shadow application; the activity is then
        // built from that intent, so the page gets the same extras a real caller would send.
        CllRouter.routeToSubwayMap(app, null);
        SubwayMapInfoActivity activity = Robolectric.buildActivity(SubwayMapInfoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        SubwayView map = activity.findViewById(R.id.cll_subway_map);
        // The first line's name and the second line's five stations are checked only after both
        // lines have arrived.
        ServerRule.await(() -> map.getSubwayLines().size() == 2);
        assertEquals("地铁1号线", map.getSubwayLines().get(0).getName());
        assertEquals(5, map.getSubwayLines().get(1).getStations().size());

        // The list appears only after the main looper is idled; its adapter then holds one row per
        // line, here 2.
        activity.findViewById(R.id.cll_more_lines).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.cll_select_line);
        assertEquals(2, list.getAdapter().getItemCount());
        // Clicking row 1 selects the second line and also hides the whole list layout.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("地铁2号线", map.getSelectedLine().getName());
        assertEquals(View.GONE, activity.findViewById(R.id.cll_select_line_layout).getVisibility());

        // The location button focuses the station nearest the fix set in setUp.
        activity.findViewById(R.id.cll_location).performClick();
        assertEquals("竹叶山", map.getFocusStation().getName());
    }

    @Test
    public void moduleMapFollowsCityChange() {
        // Built without an intent, this variant takes its city from the selection helper rather
        // than from extras.
        ModuleSubwayMapInfoActivity activity = Robolectric.buildActivity(ModuleSubwayMapInfoActivity.class).setup().get();
        SubwayView map = activity.findViewById(R.id.cll_subway_map);
        // The module map waits for the city to resolve; choosing Shenzhen resolves it.
        CitySelectionHelper.getInstance().selectCity(shenzhen, null);
        // Shenzhen's map has one line, and its first station is checked.
        ServerRule.await(() -> map.getSubwayLines().size() == 1);
        assertEquals("罗湖", map.getSubwayLines().get(0).getStations().get(0).getName());
        // Selecting a city also updates the city held by AppCoreHolder.
        assertEquals("深圳", AppCoreHolder.getInstance(app).getCity().getCityName());
    }

    @Test
    public void moduleMapHeaderShowsTheNewCity() {
        ModuleSubwayMapInfoActivity activity = Robolectric.buildActivity(ModuleSubwayMapInfoActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.cll_home_city_name);
        // The header reads Wuhan straight away because setUp already idled the location work.
        assertEquals("武汉", name.getText().toString());
        CitySelectionHelper.getInstance().selectCity(shenzhen, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("深圳", name.getText().toString());
    }

    @Test
    public void moduleMapLeavesNoCityListenerBehind() {
        // Reflection returns the live list itself, so its size after destroy shows whether the
        // page removed what it added.
        List<?> listeners = ReflectionHelpers.getField(CitySelectionHelper.getInstance(), "listeners");
        int before = listeners.size();
        ActivityController<ModuleSubwayMapInfoActivity> page = Robolectric.buildActivity(ModuleSubwayMapInfoActivity.class).setup();
        // A city change while the page is open exercises its listener before the page goes away.
        CitySelectionHelper.getInstance().selectCity(shenzhen, null);
        shadowOf(Looper.getMainLooper()).idle();
        page.destroy();
        // The count must match the one taken before the page opened.
        assertEquals(before, listeners.size());
    }
}
