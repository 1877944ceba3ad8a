/*
 * Opens BusDetailActivity the way the line detail page does and checks what it shows against
 * ServerRule data. One test follows a bus taken from a real arrival query and compares its id,
 * plate, state text, route and sync time. Other tests cover the toolbar item that opens the bus
 * error report page, and the round trip through SelectDestActivity for the get-off station. A last
 * test opens the page with a null referrer. Each test installs a real QueryRequest and removes it
 * afterwards.
 */
package dev.calnotia.chelaile.app.module.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import dev.calnotia.chelaile.app.core.AppConfig;
import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.web.WebLauncher2;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.ParamsFactory;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.BusListResult;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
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

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class BusDetailActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void useServer() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives QueryFactory a real request client for the page's queries; tearDown resets it to
        // null.
        QueryFactory.init(new QueryRequest(app, ApiConfig.DEFAULT, ParamsFactory.create(app)));
    }

    @After
    public void tearDown() {
        QueryFactory.init(null);
    }

    @Test
    public void followsOneBusToTheStation() {
        ArrayList<StationEntity> stations = LineInfoActivityTest.stationsOf(LineInfoActivityTest.LINE);
        // The last station is the one asked about, so the returned buses are ones heading towards
        // the end of the line.
        StationEntity last = stations.get(stations.size() - 1);
        // A one-element array, because the anonymous callback can only write to an effectively
        // final variable.
        final BusListResult[] arriving = new BusListResult[1];
        // Asks for two arriving buses with no location and no optional parameter.
        QueryFactory.getInstance().queryStationArrival(LineInfoActivityTest.LINE, last, 2, null, null, new QueryApi.Callback<BusListResult>() {
            @Override
            public void onSuccess(BusListResult value) {
                arriving[0] = value;
            }

            @Override
            public void onFailure(RequestError error) {
                throw new AssertionError(error.message);
            }
        });
        ServerRule.await(() -> arriving[0] != null);
        // Takes the first returned bus; the page is then opened for it and must follow that same
        // bus.
        BusEntity bus = arriving[0].getBuses().get(0);

        Activity lineDetail = Robolectric.buildActivity(Activity.class).setup().get();
        LineIntentHelper.startBusDetail(lineDetail, LineInfoActivityTest.LINE, stations, last, null, bus, ReferFactory.ofLineDetail());
        Intent intent = shadowOf(lineDetail).getNextStartedActivity();
        BusDetailActivity detail = Robolectric.buildActivity(BusDetailActivity.class, intent).setup().get();
        TextView state = detail.findViewById(R.id.cll_bus_state);
        // Waits until the map overlay holds exactly one bus and the state label has text, which
        // together mean the page has loaded that bus.
        ServerRule.await(() -> detail.getBusOverlay().getBuses().size() == 1 && state.length() > 0);

        assertEquals(bus.getBusId(), detail.getBusOverlay().getBuses().get(0).getBusId());
        assertTrue(state.getText().toString(), state.getText().toString().contains("还有"));
        assertTrue(((TextView) detail.findViewById(R.id.cll_bus_info)).getText().toString().contains(bus.getLicence()));
        // The route layer has six points, as many as the line's stations in these tests.
        assertEquals(6, detail.getRouteLayer().getPoints().size());
        String synced = ((TextView) detail.findViewById(R.id.cll_bus_sync_time)).getText().toString();
        // The sync label is a two-digit hour and minute followed by the update-position words, as
        // in 08:15 更新位置.
        assertTrue(synced, synced.matches("\\d\\d:\\d\\d 更新位置"));
    }

    @Test
    public void theToolbarHintOpensTheBusErrorReport() {
        ArrayList<StationEntity> stations = LineInfoActivityTest.stationsOf(LineInfoActivityTest.LINE);
        Activity lineDetail = Robolectric.buildActivity(Activity.class).setup().get();
        // With no bus passed, the page still opens at stations.get(3).
        LineIntentHelper.startBusDetail(lineDetail, LineInfoActivityTest.LINE, stations, stations.get(3), null, null, ReferFactory.ofLineDetail());
        BusDetailActivity detail = Robolectric.buildActivity(BusDetailActivity.class,
                shadowOf(lineDetail).getNextStartedActivity()).setup().get();
        Menu menu = shadowOf(detail).getOptionsMenu();
        // Triggers the first options-menu item, the error-report hint, as a tap would.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);

        String page = WebLauncher2.getWebBundle(shadowOf(detail).getNextStartedActivity()).getUrl();
        // The station order in the URL is one-based: the station at list index 3 is reported as
        // stationOrder=4.
        assertTrue(page, page.startsWith(AppConfig.WebUrls.ERROR_REPORT_HOME) && page.contains("bus_detail")
                && page.contains(LineInfoActivityTest.LINE.getLineId()) && page.contains("stationOrder=4"));
    }

    @Test
    public void theGetOffStationPickedComesBackToTheBusDetail() {
        ArrayList<StationEntity> stations = LineInfoActivityTest.stationsOf(LineInfoActivityTest.LINE);
        Activity lineDetail = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens at the second station, stations.get(1), so that there are stations further along
        // to pick from.
        LineIntentHelper.startBusDetail(lineDetail, LineInfoActivityTest.LINE, stations, stations.get(1), null, null, ReferFactory.ofLineDetail());
        BusDetailActivity detail = Robolectric.buildActivity(BusDetailActivity.class,
                shadowOf(lineDetail).getNextStartedActivity()).setup().get();
        // The depart view is clicked only after the route has loaded.
        ServerRule.await(() -> detail.getRouteLayer().getPoints().size() > 0);
        TextView depart = detail.findViewById(R.id.cll_depart_station);
        depart.performClick();

        Intent pick = shadowOf(detail).getNextStartedActivity();
        SelectDestActivity picker = Robolectric.buildActivity(SelectDestActivity.class, pick).setup().get();
        // The list is read as the first child of the picker's content view.
        ListView dests = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Picks position 2, which the final assertion expects to be stations.get(4).
        dests.performItemClick(null, 2, 2);
        // Hands the picker's result intent back to the detail page as the reply to the request it
        // started, as the system would.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        assertTrue(depart.getText().toString(), depart.getText().toString().contains(stations.get(4).getStationName()));
    }

    @Test
    public void opensWithoutAReferrerAndShowsTheBus() {
        ArrayList<StationEntity> stations = LineInfoActivityTest.stationsOf(LineInfoActivityTest.LINE);
        Activity lineDetail = Robolectric.buildActivity(Activity.class).setup().get();
        LineIntentHelper.startBusDetail(lineDetail, LineInfoActivityTest.LINE, stations, stations.get(3), null, null, null);
        BusDetailActivity detail = Robolectric.buildActivity(BusDetailActivity.class,
                shadowOf(lineDetail).getNextStartedActivity()).setup().get();
        TextView state = detail.findViewById(R.id.cll_bus_state);
        ServerRule.await(() -> detail.getRouteLayer().getPoints().size() > 0 && state.length() > 0);
    }
}
