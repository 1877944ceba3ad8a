/*
 * Fetches a line-detail answer straight from ServerRule's HTTP server and loads its stations and
 * buses into a RealTimeView hosted in a plain activity. lineDetail builds the request URL, reads
 * the body as UTF-8 and maps only its data member to BusListResult. The test then checks that the
 * view has one station child per station and a car view tagged with each bus id.
 */
package dev.calnotia.chelaile.app.module.line.realtime;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.BusListResult;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The line page's real-time strip shows the line's stations with the buses the server placed on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealTimeViewTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The line-detail answer for line 027-1 (direction 0) at its 4th station. */
    static BusListResult lineDetail(ServerRule server) throws Exception {
        // targetOrder=4 matches the station order the test later selects in the view.
        URL url = new URL(server.server().baseUrl() + "/bus/line!busesDetail.action?lineId=027-1&lineDirection=0&targetOrder=4");
        // try-with-resources closes the reader and the connection's stream, even if parsing
        // throws.
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // The payload sits under a data member of the response object; only that part is
            // mapped.
            return new Gson().fromJson(JsonParser.parseReader(in).getAsJsonObject().get("data"), BusListResult.class);
        }
    }

    @Test
    public void stripShowsStationsAndBuses() throws Exception {
        BusListResult result = lineDetail(server);
        // An empty bus list would make the per-bus loop below pass without checking anything, so
        // it is ruled out first.
        assertFalse(result.getBuses().isEmpty());
        Activity activity = Robolectric.setupActivity(Activity.class);
        RealTimeView view = new RealTimeView(activity);
        activity.setContentView(view);
        view.setStations(result.getStations());
        view.setBuses(result.getBuses());
        view.setCurrentSelectStationOrder(4);
        // refresh runs last, once the stations, the buses and the selected order are all set.
        view.refresh();

        ViewGroup stations = view.findViewById(R.id.cll_stations);
        // One child view per station in the server's list.
        assertEquals(result.getStations().size(), stations.getChildCount());
        ViewGroup cars = view.findViewById(R.id.cll_car_container);
        for (BusEntity bus : result.getBuses()) {
            // The bus id is also the assertion message, so a failure names the bus whose view is
            // missing.
            assertNotNull(bus.getBusId(), cars.findViewWithTag(bus.getBusId()));
        }
    }
}
