/*
 * Base listener that turns each raw AMap fix into a LocationInfo and routes it to one of three
 * hooks. Each call first checks fine-location permission, and a denial ends with onFinish and then
 * onError code 12. A fix with error code 0 is converted, with its coordinates replaced by a stored
 * GPS point when one exists, then validated by LocationManager, cached and passed to
 * onLocationSuccess; every other case runs onFinish and then onError. When
 * LocationManager.requestLocation has attached a client through setClient, that client is
 * destroyed after the first callback, which makes such a request one-shot.
 */
package dev.calnotia.chelaile.app.location;

import android.Manifest;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.permission.PermissionManager;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.support.log.Logger;

public abstract class LocationCallback implements AMapLocationListener {

    /**
     * Set only by LocationManager.requestLocation; for trackers it stays null and
     * AmapLocationProvider manages the client.
     */
    private AMapLocationClient client;

    void setClient(AMapLocationClient client) {
        this.client = client;
    }

    @Override
    public final void onLocationChanged(AMapLocation aMapLocation) {
        Logger.debug("uploadGps", "onLocationChanged == " + hashCode() + "__" + (aMapLocation != null ? aMapLocation.toStr() : null));
        // The permission is checked on every fix, so if it is revoked during tracking, later fixes
        // become errors.
        if (PermissionManager.getInstance().isPermissionDenied(ChelaileApplication.getInstance().getApp().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            onFinish();
            onError(12, "");
        } else {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                LocationInfo location;
                // A stored GPS point replaces only latitude and longitude; time, speed, accuracy
                // and address still come from the AMap fix.
                GeoPoint gpsPoint = AppPreferences.getInstance(ChelaileApplication.getInstance().getApp()).getGpsPoint();
                if (gpsPoint != null) {
                    location = new LocationInfo(aMapLocation.getTime(), gpsPoint.getLatitude(), gpsPoint.getLongitude());
                } else {
                    location = new LocationInfo(aMapLocation.getTime(), aMapLocation.getLatitude(), aMapLocation.getLongitude());
                }
                location.setSpeed(aMapLocation.getSpeed());
                location.setAccuracy(aMapLocation.getAccuracy());
                location.setLocationType(aMapLocation.getLocationType());
                location.setProvince(aMapLocation.getProvince());
                location.setCity(aMapLocation.getCity());
                location.setDistrict(aMapLocation.getDistrict());
                location.setSatellites(aMapLocation.getSatellites());
                location.setBearing(aMapLocation.getBearing());
                Logger.info(this, "\u9ad8\u5fb7", location);
                // Validation uses the coordinate bounds in LocationManager.isValidPoint, and only
                // valid fixes update the shared cache.
                if (LocationManager.isValidLocation(location)) {
                    LocationManager.cacheLocation(location);
                    onLocationSuccess(location);
                } else {
                    onFinish();
                    // The AMap error code is 0 on this path, so callers receive code 0 with a
                    // message for an out-of-range coordinate.
                    onError(aMapLocation.getErrorCode(), "\u5b9a\u4f4d\u5750\u6807\u65e0\u6548");
                }
            } else {
                onFinish();
                if (aMapLocation != null) {
                    onError(aMapLocation.getErrorCode(), aMapLocation.getLocationDetail());
                } else {
                    // A null fix is reported with code -1000 and an empty message.
                    onError(-1000, "");
                }
            }
        }
        // Runs after every outcome, including a permission denial, so a one-shot client is
        // destroyed once and later calls skip it.
        if (client != null) {
            client.onDestroy();
            client = null;
        }
    }

    /**
     * The default hooks do nothing; subclasses override the ones they need, and only
     * onLocationSuccess must be implemented.
     */
    protected void onFinish() {
    }

    protected void onError(int code, String errorMsg) {
    }

    protected abstract void onLocationSuccess(LocationInfo location);
}
