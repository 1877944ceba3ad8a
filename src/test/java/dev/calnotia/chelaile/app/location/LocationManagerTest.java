/*
 * Tests LocationManager.requestLocation under Robolectric. setPosition feeds a GPS position to the
 * shadow of Android's LocationManager. With fine location granted, that position reaches the
 * callback and is kept as the last location. With the permission denied, the callback's onError
 * gets code 12. setPosition is public and static, so other tests can place the device the same
 * way.
 */
package dev.calnotia.chelaile.app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import dev.calnotia.chelaile.app.core.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class LocationManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Puts a GPS fix into Android's LocationManager, where the AMap location client reads it. */
    public static void setPosition(Context context, double lat, double lng) {
        // The position is built for the GPS provider and stamped with the current time before it
        // is handed to the shadow.
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @Test
    public void locatesAtTheDevicePosition() {
        // The permission must be granted before the request is made, because the denied case below
        // fails without reaching a position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setPosition(app, 30.603, 114.2745);
        LocationInfo[] got = new LocationInfo[1];
        LocationManager.requestLocation(app, new LocationCallback() {
            @Override
            protected void onLocationSuccess(LocationInfo location) {
                got[0] = location;
            }
        });
        // The result is delivered through the main looper, so idling it runs the callback before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // A delta of 1e-6 degrees allows for rounding in the doubles passed through.
        assertEquals(30.603, got[0].getGeoPoint().getLatitude(), 1e-6);
        assertEquals(114.2745, got[0].getGeoPoint().getLongitude(), 1e-6);
        // assertSame shows that the object kept as the last location is the very one given to the
        // callback.
        assertSame(got[0], LocationManager.getLastLocation());
    }

    @Test
    public void withoutPermissionFailsWithCode12() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // An int array lets the anonymous callback store the code it receives.
        int[] code = {0};
        LocationManager.requestLocation(app, new LocationCallback() {
            @Override
            protected void onLocationSuccess(LocationInfo location) {
            }

            @Override
            protected void onError(int errorCode, String msg) {
                code[0] = errorCode;
            }
        });
        // The looper is never idled in this test, so code 12 must reach onError while the request
        // is still being handled.
        assertEquals(12, code[0]);
    }
}
