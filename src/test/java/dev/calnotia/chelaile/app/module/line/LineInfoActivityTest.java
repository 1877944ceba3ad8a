/*
 * Opens LineInfoActivity for the shared test line and checks its header, service times, notices,
 * station list and map. The class also provides two things the other line tests use: the LINE
 * entity and stationsOf, which loads a line's stations from ServerRule with a blocking wait. The
 * map check covers the polyline, one marker per station, the raised marker of the selected
 * station, and the camera's latitude.
 */
package dev.calnotia.chelaile.app.module.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;

import dev.calnotia.chelaile.app.core.MainApplication;

import dev.calnotia.chelaile.app.module.line.view.NoticeView;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.app.proxy.AppApiClient;
import dev.calnotia.chelaile.sdk.app.proxy.AppApiDelegate;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.ParamsFactory;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.LineStationsResult;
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
public class LineInfoActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Gson's fromJson(String) parses leniently, so unquoted keys and single-quoted values are
     * accepted; direction '0' is the forward run from 光谷广场 to 武昌火车站.
     */
    public static final LineEntity LINE = new Gson().fromJson("{lineId:'027-5',lineNo:'5',name:'5路',direction:'0',cityId:'027',"
            + "startSn:'光谷广场',endSn:'武昌火车站',firstTime:'06:00',lastTime:'22:30'}", LineEntity.class);

    @Before
    public void useServer() {
        Application app = RuntimeEnvironment.getApplication();
        // A real query client is installed before each test; tearDown resets it to null.
        QueryFactory.init(new QueryRequest(app, ApiConfig.DEFAULT, ParamsFactory.create(app)));
        AppApiDelegate.setOverride(new AppApiClient(app, ApiConfig.DEFAULT, ParamsFactory.create(app)));
        AppApiDelegate.clearOverride();
    }

    @After
    public void tearDown() {
        QueryFactory.init(null);
        AppApiDelegate.setOverride(null);
        AppApiDelegate.clearOverride();
    }

    /** The stations as the line detail page has them when it opens the info page. */
    public static ArrayList<StationEntity> stationsOf(LineEntity line) {
        final LineStationsResult[] result = new LineStationsResult[1];
        QueryFactory.getInstance().queryLineDetail(line, null, new QueryApi.Callback<LineStationsResult>() {
            @Override
            public void onSuccess(LineStationsResult value) {
                result[0] = value;
            }

            @Override
            public void onFailure(RequestError error) {
                throw new AssertionError(error.message);
            }
        });
        ServerRule.await(() -> result[0] != null);
        return new ArrayList<>(result[0].getStations());
    }

    @Test
    public void showsTheNoticesStationsServiceTimeAndRouteOnTheMap() {
        ArrayList<StationEntity> stations = stationsOf(LINE);
        Activity lineDetail = Robolectric.buildActivity(Activity.class).setup().get();
        // Selects stations.get(2), the third station, which is the marker checked further down.
        LineIntentHelper.startLineInfo(lineDetail, LINE, null, stations, stations.get(2));
        Intent intent = shadowOf(lineDetail).getNextStartedActivity();
        LineInfoActivity info = Robolectric.buildActivity(LineInfoActivity.class, intent).setup().get();
        AMap map = info.getMap();
        NoticeView notices = info.findViewById(R.id.cll_line_info_notice_view);
        // Both the notices and the route polyline load asynchronously, so the checks wait until
        // the two are present.
        ServerRule.await(() -> notices.getChildCount() > 0 && !map.getPolylines().isEmpty());

        assertEquals("5路", info.getSupportActionBar().getTitle().toString());
        assertEquals("光谷广场 → 武昌火车站", ((TextView) info.findViewById(R.id.cll_line_info_station)).getText().toString());
        // Service times appear as first 06:00 and last 22:30, taken from the LINE entity's
        // firstTime and lastTime.
        assertEquals("首 06:00 末 22:30", ((TextView) info.findViewById(R.id.cll_line_info_time)).getText().toString());
        // The timetable entry stays hidden for this line.
        assertEquals(View.GONE, info.findViewById(R.id.cll_line_info_time_table).getVisibility());
        assertEquals(3, notices.getChildCount());
        assertEquals(6, ((RecyclerView) info.findViewById(R.id.cll_stations)).getAdapter().getItemCount());

        assertEquals(6, map.getPolylines().get(0).getPoints().size());
        // Six markers, one for each of the six stations.
        assertEquals(6, map.getMapScreenMarkers().size());
        // Marker 2 matches the selected station, and it is drawn above the first marker through a
        // higher z-index.
        Marker selected = map.getMapScreenMarkers().get(2);
        assertEquals("广埠屯", selected.getTitle());
        assertTrue(selected.getZIndex() > map.getMapScreenMarkers().get(0).getZIndex());
        // The camera centre must fall inside a latitude band of 30.50 to 30.55.
        assertTrue(map.getCameraPosition().target.latitude > 30.50 && map.getCameraPosition().target.latitude < 30.55);
    }
}
