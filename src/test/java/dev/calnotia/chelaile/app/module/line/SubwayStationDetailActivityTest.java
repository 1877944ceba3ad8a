/*
 * Opens SubwayStationDetailActivity for the station id 027-m3 and checks what it loads from
 * ServerRule. The first test selects Wuhan as a supported city and sets a device position before
 * opening the page. It then checks the station name, two line rows, eight stop markers with the
 * station among them, and one walking plan. The second opens the page from a bare intent that
 * carries only the id, taps the subway map, and checks that the map opens focused on that station.
 * A real query client is installed for each test and removed afterwards.
 */
package dev.calnotia.chelaile.app.module.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.subwaymap.SubwayMapInfoActivity;
import dev.calnotia.chelaile.app.module.subwaymap.SubwayMapUrlCache;
import dev.calnotia.chelaile.app.module.subwaymap.view.SubwayView;
import dev.calnotia.chelaile.app.location.LocationCallback;
import dev.calnotia.chelaile.app.location.LocationManager;
import dev.calnotia.chelaile.app.location.LocationManagerTest;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.app.location.LocationInfo;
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
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SubwayStationDetailActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void useServer() {
        Application app = RuntimeEnvironment.getApplication();
        // Points the page's queries at a real request client; tearDown resets it to null.
        QueryFactory.init(new QueryRequest(app, ApiConfig.DEFAULT, ParamsFactory.create(app)));
        // A map load an earlier test left in flight had its answer dropped with that test's looper: open the load gate again
        ReflectionHelpers.setField(SubwayMapUrlCache.getInstance(), "updating", true);
    }

    @After
    public void tearDown() {
        // Removes the query client so that it does not carry over into other tests.
        QueryFactory.init(null);
    }

    @Test
    public void showsTheStationsLinesAndTheStopsAroundIt() {
        // The user stands in Wuhan, a city with transit plans: the page shows the way to the station.
        Application app = RuntimeEnvironment.getApplication();
        CitySelectionHelper.init(app);
        // isSupport:1 marks the selected city as supported; the second test selects the same city
        // without it.
        CitySelectionHelper.getInstance().selectCity(new Gson().fromJson("{cityId:'027',cityName:'武汉',isSupport:1}", City.class), null);
        // Without this permission the location request below would not get a position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Places the device at 30.603, 114.2745 through the location test helper.
        LocationManagerTest.setPosition(app, 30.603, 114.2745);
        // The callback ignores the location; the request is made only so that the position is in
        // place before the page opens.
        LocationManager.requestLocation(app, new LocationCallback() {
            @Override
            protected void onLocationSuccess(LocationInfo location) {
            }
        });
        // Runs the posted location work before the page is built.
        shadowOf(Looper.getMainLooper()).idle();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LineIntentHelper.startSubwayStationDetail(from, "027-m3", "循礼门", ReferFactory.ofSubwayStation());
        Intent intent = shadowOf(from).getNextStartedActivity();
        SubwayStationDetailActivity page = Robolectric.buildActivity(SubwayStationDetailActivity.class, intent).setup().get();
        LinearLayout lines = page.findViewById(R.id.cll_subway_lines);
        LinearLayout plans = page.findViewById(R.id.cll_transit_plans);
        // Waits for all three asynchronous parts: two line rows, eight stop markers and one
        // transit plan.
        ServerRule.await(() -> lines.getChildCount() == 2 && page.getStopMarkers().size() == 8 && plans.getChildCount() == 1);

        assertEquals("循礼门", ((TextView) page.findViewById(R.id.cll_station_name)).getText().toString());
        assertEquals("地铁1号线", ((TextView) lines.getChildAt(0)).getText().toString());
        // The station itself is the third stop marker.
        assertEquals("循礼门", page.getStopMarkers().get(2).getTitle());
        // The single plan starts with a walking estimate.
        assertTrue(((TextView) plans.getChildAt(0)).getText().toString().startsWith("步行约"));
    }

    @Test
    public void theSubwayMapOpensFocusedOnTheStation() {
        Application app = RuntimeEnvironment.getApplication();
        CitySelectionHelper.init(app);
        CitySelectionHelper.getInstance().selectCity(new Gson().fromJson("{\"cityId\":\"027\",\"cityName\":\"武汉\"}", City.class), null);
        // Builds the intent directly, with only the station id and no name or referrer.
        Intent intent = new Intent(app, SubwayStationDetailActivity.class);
        LineIntentHelper.putSubwayStationId(intent, "027-m3");
        SubwayStationDetailActivity page = Robolectric.buildActivity(SubwayStationDetailActivity.class, intent).setup().get();
        LinearLayout lines = page.findViewById(R.id.cll_subway_lines);
        // The map button is pressed only after the line rows have loaded.
        ServerRule.await(() -> lines.getChildCount() == 2);
        page.findViewById(R.id.cll_subway_map).performClick();
        SubwayMapInfoActivity map = Robolectric.buildActivity(SubwayMapInfoActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        SubwayView view = map.findViewById(R.id.cll_subway_map);
        ServerRule.await(() -> !view.getSubwayLines().isEmpty());
        // The map opened from the page focuses on the station, even though the intent supplied
        // only its id.
        assertEquals("循礼门", view.getFocusStation().getName());
    }
}
