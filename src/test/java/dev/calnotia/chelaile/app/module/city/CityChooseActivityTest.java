/*
 * Exercises CityChooseActivity against the ServerRule server's city list, with location permission
 * granted and a position set through LocationManagerTest.setPosition. The first test waits for the
 * adapter's locate state to reach 2 and the located city, clicks the row whose City is 武汉, and
 * checks the current city id and that the page finishes. The second takes the located city from
 * its header layout, then opens the subway map and checks that its location button focuses the
 * station near the set position.
 */
package dev.calnotia.chelaile.app.module.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.location.LocationManagerTest;
import dev.calnotia.chelaile.app.module.city.adapter.CityChooseAdapter;
import dev.calnotia.chelaile.app.module.subwaymap.SubwayMapInfoActivity;
import dev.calnotia.chelaile.app.module.subwaymap.SubwayMapUrlCache;
import dev.calnotia.chelaile.app.module.subwaymap.view.SubwayView;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class CityChooseActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheServedCitiesLocatesAndTakesTheChoice() {
        // The permission is granted before the activity is built, so locating can start during
        // setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManagerTest.setPosition(app, 22.5431, 114.0579);
        CityChooseActivity activity = Robolectric.buildActivity(CityChooseActivity.class).setup().get();
        StickyListHeadersListView list = activity.findViewById(R.id.cll_city_list);
        CityChooseAdapter adapter = (CityChooseAdapter) list.getAdapter();
        // The located city is read only once the locate state reaches 2.
        ServerRule.await(() -> adapter.getLocateState() == 2);
        assertEquals("深圳", adapter.getLocatedCity().getName());
        int position = 0;
        // Rows that are not City, such as section headers, are skipped, as are cities with other
        // names; the loop stops at the first 武汉.
        while (!(adapter.getItem(position) instanceof City) || !"武汉".equals(((City) adapter.getItem(position)).getName())) {
            position++;
        }
        // The click goes to the ListView the sticky headers list wraps, with the found position
        // also passed as the row id.
        list.getWrappedList().performItemClick(null, position, position);
        // Choosing the row makes 027 the current city id.
        assertEquals("027", CitySelectionHelper.getCurrentCity().getCityId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLocatedCityPickedIsTheOneTheSubwayMapLocatesIn() {
        // A map load an earlier test left in flight had its answer dropped with that test's looper: open the load gate again
        ReflectionHelpers.setField(SubwayMapUrlCache.getInstance(), "updating", true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManagerTest.setPosition(app, 30.6290, 114.2860); // near 竹叶山, Wuhan
        CityChooseActivity activity = Robolectric.buildActivity(CityChooseActivity.class).setup().get();
        CityChooseAdapter adapter = (CityChooseAdapter) ((StickyListHeadersListView) activity.findViewById(R.id.cll_city_list)).getAdapter();
        // Waits for both the locate state and the located city's layout, since the layout is
        // clicked next.
        ServerRule.await(() -> adapter.getLocateState() == 2 && activity.findViewById(R.id.cll_loc_city_layout) != null);
        activity.findViewById(R.id.cll_loc_city_layout).performClick();
        // Picking the located city makes it the current city, here id 027.
        assertEquals("027", CitySelectionHelper.getCurrentCity().getCityId());

        CllRouter.routeToSubwayMap(activity, null);
        SubwayMapInfoActivity map = Robolectric.buildActivity(SubwayMapInfoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        SubwayView view = map.findViewById(R.id.cll_subway_map);
        // The location button is pressed only after the map's lines have loaded.
        ServerRule.await(() -> !view.getSubwayLines().isEmpty());
        map.findViewById(R.id.cll_location).performClick();
        assertEquals("竹叶山", view.getFocusStation().getName());
    }
}
