/*
 * Tests QueryFactory's line-detail query against the local API server from ServerRule. A known
 * line must come back with six stations, starting at 光谷广场, and at least two buses. With the server
 * stopped, the callback must report RequestError.NETWORK. lineDetail() installs a fresh
 * QueryRequest through QueryFactory.init, builds the LineEntity from JSON and waits on the main
 * looper for either callback. tearDown() passes null to init so the instance does not leak into
 * other tests.
 */
package dev.calnotia.chelaile.sdk.query.impl;

import android.app.Application;

import com.google.gson.Gson;

import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.LineStationsResult;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QueryFactoryTest {

    @Rule
    public ServerRule server = new ServerRule();

    private LineStationsResult result;
    private RequestError error;

    private void lineDetail(String lineId) {
        QueryFactory.init(new QueryRequest(RuntimeEnvironment.getApplication(), ApiConfig.DEFAULT, () -> new OptionalParam()));
        // The entity is built from JSON, so only lineId and direction "0" are set. The lineId is
        // spliced into the JSON unescaped, so it must not contain quotes or backslashes.
        LineEntity line = new Gson().fromJson("{\"lineId\":\"" + lineId + "\",\"direction\":\"0\"}", LineEntity.class);
        QueryFactory.getInstance().queryLineDetail(line, null, new QueryApi.Callback<LineStationsResult>() {
            @Override
            public void onSuccess(LineStationsResult value) {
                result = value;
            }

            @Override
            public void onFailure(RequestError e) {
                error = e;
            }
        });
        ServerRule.await(() -> result != null || error != null);
    }

    @After
    public void tearDown() {
        QueryFactory.init(null);
    }

    @Test
    public void lineStationsWithBuses() {
        lineDetail("027-5");
        assertEquals(6, result.getStations().size());
        assertEquals("光谷广场", result.getStations().get(0).getStationName());
        assertTrue(result.getBuses().size() >= 2);
    }

    @Test
    public void serverDown() {
        server.stop();
        lineDetail("027-5");
        // With the server stopped early, result stays null and only error is set, which is why the
        // wait in lineDetail() still ends.
        assertEquals(RequestError.NETWORK, error.code);
    }
}
