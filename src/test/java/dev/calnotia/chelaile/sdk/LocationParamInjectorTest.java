package dev.calnotia.chelaile.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.OptionalParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Location in requests: coordinates go along only once the phone has moved the notify distance (10 m) since they were last sent. */
@RunWith(RobolectricTestRunner.class)
public class LocationParamInjectorTest {

    private static String send(String path, double lat, double lng) {
        return LocationParamInjector.request(ApiConfig.DEFAULT, path,
                new OptionalParam().put("lat", String.valueOf(lat)).put("lng", String.valueOf(lng)).put("gpsType", "gcj"));
    }

    @Test
    public void smallMovesDropTheCoordinatesUntilTheyAddUpOrThePathAlwaysTakesThem() {
        assertTrue(send("/bus/line!lineRoute.action", 12.5, 100.0).contains("lat=12.5"));
        String near = send("/bus/line!lineRoute.action", 12.50005, 100.0); // about 6 m
        assertEquals(-1, near.indexOf("lat="));
        assertEquals(-1, near.indexOf("gpsType="));
        assertTrue(send("/bus/stop!nearPhysicalStns.action", 12.50005, 100.0).contains("lat=12.50005"));
        assertTrue(send("/bus/line!lineRoute.action", 12.5001, 100.0).contains("lat=12.5001")); // about 11 m in all
    }
}
