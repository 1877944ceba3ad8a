/*
 * Tests LineDetailPresenterImpl by itself. setUp builds it on a plain Robolectric activity and
 * attaches a dynamic proxy as its view; the proxy records the arguments of the latest call to each
 * view method, keyed by method name. open puts a line and a target station into an intent and runs
 * the same sequence the screen does: setInitializing(true), parseIntent, then start. shown waits
 * for showLineDetail and removes its entry, so the next wait only succeeds on a fresh call. The
 * tests read the recorded arguments by their position in showLineDetail's parameter list.
 */
package dev.calnotia.chelaile.app.module.line.gray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The line detail presenter against the replacement server, with a view that records what it is told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class LineDetailPresenterImplTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Keyed by method name, so a repeated call to the same method overwrites the earlier
     * arguments.
     */
    private final Map<String, Object[]> calls = new HashMap<>();
    private LineDetailContract.LineDetailView view;
    private LineDetailPresenterImpl presenter;

    @Before
    public void setUp() {
        presenter = new LineDetailPresenterImpl(Robolectric.buildActivity(Activity.class).setup().get());
        // The proxy answers every view method with null, which works only for methods whose return
        // type is void or a reference type.
        view = (LineDetailContract.LineDetailView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{LineDetailContract.LineDetailView.class}, (p, m, args) -> {
                    calls.put(m.getName(), args);
                    return null;
                });
        presenter.attachView(view, null);
    }

    private void open(String stationName) {
        Intent intent = new Intent();
        LineIntentHelper.putLine(intent, new Gson().fromJson("{\"lineId\":\"027-1\",\"direction\":\"0\",\"name\":\"1路\"}", LineEntity.class));
        LineIntentHelper.putTargetStation(intent, new Gson().fromJson("{\"stationName\":\"" + stationName + "\"}", StationEntity.class));
        // Without the initializing flag the presenter would not follow the first-load path, and
        // that path is what aFailedFirstLoadShowsTheErrorPage depends on.
        presenter.setInitializing(true); // as the screen's onCreate does
        presenter.parseIntent(intent);
        presenter.start();
    }

    /** Waits for the next showLineDetail and returns its arguments. */
    private Object[] shown() {
        ServerRule.await(() -> calls.containsKey("showLineDetail"));
        // Removing the entry makes the next shown() wait for a new call instead of returning this
        // one again.
        return calls.remove("showLineDetail");
    }

    @SuppressWarnings("unchecked")
    @Test
    public void showsTheBusesWithTheirArrivalAtTheChosenStation() {
        open("江汉路");
        Object[] a = shown();
        // Positions follow showLineDetail's parameters: 4 is the selected station, 6 the station
        // list and 7 the buses.
        assertEquals("江汉路", ((StationEntity) a[4]).getStationName());
        assertEquals(5, ((List<StationEntity>) a[6]).size());
        List<BusEntity> buses = (List<BusEntity>) a[7];
        assertFalse(buses.isEmpty());
        for (BusEntity bus : buses) {
            // Only buses with at least one station state are checked; the first state's travel
            // time must be zero or more.
            if (!bus.getStnStates().isEmpty()) assertTrue(bus.getStnStates().get(0).getTravelTime() >= 0);
        }
        assertEquals(1, a[15]); // the first render builds the cards
    }

    @Test
    public void changesStationDirectionAndRefreshes() {
        open("江汉路");
        shown();
        presenter.selectStation(new Gson().fromJson("{\"stationName\":\"循礼门\"}", StationEntity.class));
        Object[] a = shown();
        assertEquals("循礼门", ((StationEntity) a[4]).getStationName());
        // Argument 15 goes from 1 on the first render to 2 once another station is chosen.
        assertEquals(2, a[15]);

        presenter.changeDirection();
        a = shown();
        // Direction "0" from the intent becomes "1" after the change.
        assertEquals("1", ((LineEntity) a[1]).getDirection());
        // The chosen station keeps its name across the change of direction; argument 5 gives the
        // following stop in the new direction.
        assertEquals("循礼门", ((StationEntity) a[4]).getStationName());
        assertEquals("汉口火车站", ((StationEntity) a[5]).getStationName()); // the next stop the other way

        presenter.refresh();
        // A refresh renders again with the same selected station.
        assertEquals("循礼门", ((StationEntity) shown()[4]).getStationName());
    }

    @Test
    public void aFailedFirstLoadShowsTheErrorPage() {
        // Stopping the server before open makes the very first request fail.
        server.stop();
        open("江汉路");
        ServerRule.await(() -> calls.containsKey("showErrorPage"));
    }
}
