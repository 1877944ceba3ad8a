/*
 * Opens LineMapActivity with a DirectionController for the shared line and its reverse, and checks
 * the drawn route, the station and bus markers, the bus info window, refresh and reverse. On back,
 * the reversed line is handed back as the result. The @Before stores a status config that shows
 * plates; one test clears it to check that the plate is hidden. Another test swaps in a query
 * client that counts arrival polls, to show that polling resumes after a failed reverse.
 */
package dev.calnotia.chelaile.app.module.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.location.LocationInfo;

import dev.calnotia.chelaile.app.module.line.util.DirectionController;
import dev.calnotia.chelaile.app.module.line.view.BusMapInfoWindow;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.app.api.StatusData;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ParamsFactory;
import dev.calnotia.chelaile.sdk.query.api.BusListResult;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi.Callback;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class LineMapActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void useServer() {
        Application app = RuntimeEnvironment.getApplication();
        QueryFactory.init(new QueryRequest(app, ApiConfig.DEFAULT, ParamsFactory.create(app)));
        // The app configuration as the server sent it at start: plates shown on the map.
        AppPreferences.getInstance(app).setAppStatusData(new Gson().fromJson("{showLicence:true}", StatusData.class));
    }

    @After
    public void tearDown() {
        // Drops the query client so that the next test, including the counting one, installs its
        // own.
        QueryFactory.init(null);
    }

    /**
     * Collects the titles of every marker on screen, station names and bus plates alike, so
     * lookups don't depend on marker order.
     */
    private static List<String> titles(AMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            titles.add(m.getTitle());
        }
        return titles;
    }

    /**
     * Starts the map with request code 100, the forward line, and a reverse that shares its line
     * id but has direction 1. It focuses on stations.get(4), passes ReferFactory.ofLineDetail() as
     * the referrer, and returns once all markers are drawn.
     */
    private static LineMapActivity open() {
        LineEntity line = LineInfoActivityTest.LINE;
        LineEntity reverse = new Gson().fromJson("{lineId:'027-5',lineNo:'5',name:'5路',direction:'1'}", LineEntity.class);
        ArrayList<StationEntity> stations = LineInfoActivityTest.stationsOf(line);
        Activity lineDetail = Robolectric.buildActivity(Activity.class).setup().get();
        LineIntentHelper.startLineMap(lineDetail, 100, line, new DirectionController(line, reverse), stations,
                new ArrayList<>(), "", stations.get(4), ReferFactory.ofLineDetail(), null);
        Intent intent = shadowOf(lineDetail).getNextStartedActivity();
        LineMapActivity map = Robolectric.buildActivity(LineMapActivity.class, intent).setup().get();
        // 6 stations, and the two buses of this direction.
        ServerRule.await(() -> map.getMap().getMapScreenMarkers().size() == 8);
        return map;
    }

    @Test
    public void drawsRouteStationsAndBusesRefreshesAndReverses() {
        LineMapActivity map = open();
        AMap aMap = map.getMap();
        assertEquals(6, aMap.getPolylines().get(0).getPoints().size());
        // Both bus plates appear next to the station names.
        assertTrue(titles(aMap).containsAll(java.util.Arrays.asList("广埠屯", "5A01", "5A02")));
        // The bus coming to 洪山广场 shows its arrival and plate (its two buses are 5 km apart, 洪山广场 is 7.8 km
        // down the line: one is always still to come).
        BusMapInfoWindow window = (BusMapInfoWindow) aMap.getShownInfoWindow();
        assertNotNull(window);
        // Both buses' plates start with 鄂A·5A0, so the check holds whichever bus's window is open.
        assertTrue(((TextView) window.findViewById(R.id.cll_map_bus_licence)).getText().toString().contains("鄂A·5A0"));

        map.findViewById(R.id.cll_split_action_refresh).performClick();
        // After a refresh the same eight markers must come back, and the page must not have
        // closed.
        ServerRule.await(() -> aMap.getMapScreenMarkers().size() == 8 && !map.isFinishing());

        map.findViewById(R.id.cll_split_action_reverse).performClick();
        // The other direction: its stations run the other way and it has one bus.
        ServerRule.await(() -> aMap.getMapScreenMarkers().size() == 7 && "武昌火车站".equals(aMap.getMapScreenMarkers().get(0).getTitle()));
        assertTrue(titles(aMap).contains("5B01"));
        // The header shows the reversed direction's ends, 武昌火车站 → 光谷广场.
        assertTrue(((TextView) map.findViewById(R.id.cll_line_meta)).getText().toString().startsWith("武昌火车站 → 光谷广场"));

        // Back hands the reversed line and its station to line detail.
        map.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // The result intent carries the line now shown, direction 1.
        assertEquals("1", LineIntentHelper.getLine(shadowOf(map).getResultIntent()).getDirection());
    }

    @Test
    public void showsTheBusWithoutItsPlateBeforeAnyConfigIsStored() {
        // Overrides the @Before config with null, so the page sees no stored status data.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setAppStatusData(null);
        BusMapInfoWindow window = (BusMapInfoWindow) open().getMap().getShownInfoWindow();
        // Without stored config the plate view is GONE.
        assertEquals(android.view.View.GONE, window.findViewById(R.id.cll_map_bus_licence).getVisibility());
    }

    @Test
    public void keepsPollingBusesAfterAFailedReverse() {
        final int[] polls = {0};
        Application app = RuntimeEnvironment.getApplication();
        // Subclasses the real client and counts every arrival query, replacing the one @Before
        // installed.
        QueryFactory.init(new QueryRequest(app, ApiConfig.DEFAULT, ParamsFactory.create(app)) {
            @Override
            public Cancelable queryStationArrival(LineEntity line, StationEntity station, int count, LocationInfo location,
                                                  OptionalParam param, Callback<BusListResult> callback) {
                polls[0]++;
                return super.queryStationArrival(line, station, count, location, param, callback);
            }
        });
        LineEntity line = LineInfoActivityTest.LINE;
        // A reverse direction the server does not know, so the reverse request fails.
        LineEntity reverse = new Gson().fromJson("{lineId:'027-0',lineNo:'0',name:'0路',direction:'1'}", LineEntity.class);
        ArrayList<StationEntity> stations = LineInfoActivityTest.stationsOf(line);
        Activity lineDetail = Robolectric.buildActivity(Activity.class).setup().get();
        LineIntentHelper.startLineMap(lineDetail, 100, line, new DirectionController(line, reverse), stations,
                new ArrayList<>(), "", stations.get(4), ReferFactory.ofLineDetail(), null);
        LineMapActivity map = Robolectric.buildActivity(LineMapActivity.class, shadowOf(lineDetail).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> map.getMap().getMapScreenMarkers().size() == 8);

        // Clears earlier toasts, so that the wait below sees only the one the failed reverse
        // shows.
        ShadowToast.reset();
        map.findViewById(R.id.cll_split_action_reverse).performClick();
        ServerRule.await(() -> ShadowToast.getLatestToast() != null);
        // Records the poll count once the failure has shown.
        int before = polls[0];
        // Advances the main looper by six seconds, running any delayed work due in that time, such
        // as a scheduled poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Passes only if at least one more arrival query runs after the failure.
        ServerRule.await(() -> polls[0] > before);
    }
}
