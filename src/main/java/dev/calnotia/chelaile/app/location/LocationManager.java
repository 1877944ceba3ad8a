/*
 * Keeps the process-wide last location and offers one-shot and continuous location requests built
 * on AMap. LocationCallback passes every valid fix to cacheLocation, which fills missing address
 * parts from the previous entry. getLastLocation and deliverLastLocation read that cache, while
 * saveLastLocation and loadLastLocation keep it as Gson JSON in preferences. requestLocation
 * builds a new single-fix client on each call, and createTracker returns a repeating
 * AmapLocationProvider.
 */
package dev.calnotia.chelaile.app.location;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.google.gson.Gson;

import dev.calnotia.chelaile.app.core.prefs.PreferenceHelper;
import dev.calnotia.chelaile.permission.PermissionManager;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.support.log.Logger;

public final class LocationManager {

    /**
     * Shared static cache; each valid fix replaces it, and loadLastLocation does not write back
     * into it.
     */
    private static LocationInfo lastLocation;

    /**
     * Only logs on success and keeps the base class's empty error hooks; because LocationCallback
     * caches each valid fix, using this callback just refreshes the cache.
     */
    private static final LocationCallback defaultCallback = new LocationCallback() {
        @Override
        protected void onLocationSuccess(LocationInfo location) {
            Logger.info(this, "\u89e6\u53d1\u5b9a\u4f4d\uff0c\u5237\u65b0\u7f13\u5b58");
        }
    };

    static void cacheLocation(LocationInfo location) {
        // If any one of province, city or district is empty, all three are copied from the
        // previous location. For example, a fix with province and city but no district takes the
        // previous province, city and district together. With no previous location, the fix is
        // stored as it is.
        if (lastLocation != null && (
                TextUtils.isEmpty(location.getProvince()) ||
                        TextUtils.isEmpty(location.getCity()) ||
                        TextUtils.isEmpty(location.getDistrict())
        )
                ) {
            location.setProvince(lastLocation.getProvince());
            location.setCity(lastLocation.getCity());
            location.setDistrict(lastLocation.getDistrict());
        }
        lastLocation = location;
    }

    public static Locator createTracker(Context context, long interval, LocationCallback listener) {
        return new AmapLocationProvider(context, interval, listener);
    }

    public static LocationInfo getLastLocation() {
        return lastLocation;
    }

    private static final String TAG_LAST_LOCATION = "chelaile.last.location";

    public static void saveLastLocation(Context context) {
        PreferenceHelper helper = PreferenceHelper.getInstance(context);
        if (helper != null && lastLocation != null) {
            // Nothing is written until some location has been cached.
            helper.putValue(TAG_LAST_LOCATION, (Object) new Gson().toJson(lastLocation)).apply();
        }
    }

    public static LocationInfo loadLastLocation(Context context) {
        String json = PreferenceHelper.getInstance(context).getString(TAG_LAST_LOCATION, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            // Returns null for a missing or empty entry; the result is not validated and does not
            // become the cached location.
            return new Gson().fromJson(json, LocationInfo.class);
        }
    }

    static boolean isValidLocation(LocationInfo location) {
        return location != null && isValidPoint(location.getGeoPoint());
    }

    /**
     * 这里检查的是国内坐标，如果是国外呢？？？
     */
    public static boolean isValidPoint(GeoPoint geoPoint) {
        // The bounds are inclusive: latitude from 3 to 54 and longitude from 73 to 136. A point at
        // latitude 39.9, longitude 116.4 passes, while latitude 2.9 or longitude 136.5 fails.
        return geoPoint != null && geoPoint.getLatitude() <= 54 && geoPoint.getLatitude() >= 3 && geoPoint.getLongitude() <= 136 && geoPoint.getLongitude() >= 73;
    }

    /**
     * 获取最近一次定位，回调
     */
    public static void deliverLastLocation(LocationCallback callback) {
        if (isValidLocation(lastLocation)) {
            // The cached location is delivered at once, on the caller's thread.
            callback.onLocationSuccess(lastLocation);
        } else {
            // Here onError runs before onFinish, the opposite order from the failure paths in
            // LocationCallback and requestLocation.
            callback.onError(-1000, "");
            callback.onFinish();
        }
    }

    /**
     * 请求一次定位
     */
    public static void requestLocation(Context context, LocationCallback callback) {
        // With no usable context the method returns without calling the callback, so the caller
        // never gets onFinish.
        if (context == null || context.getApplicationContext() == null) return;
        if (PermissionManager.getInstance()
                .isPermissionDenied(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            callback.onFinish();
            // Code 12 is used from API level 23, where Android grants permissions at runtime, and
            // -1000 below that.
            callback.onError(Build.VERSION.SDK_INT >= 23 ? 12 : -1000, "");
            return;
        }
        AMapLocationClient client;
        try {
            client = new AMapLocationClient(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFinish();
            callback.onError(-1000, "");
            return;
        }
        client.setLocationListener(callback);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setHttpTimeOut(10000);
        // Asks for one fix with a 10000 ms HTTP timeout and no address; missing address fields are
        // later filled by cacheLocation when a previous location exists.
        locationOption.setOnceLocation(true);
        locationOption.setNeedAddress(false);
        client.setLocationOption(locationOption);
        // setClient runs before startLocation so the callback can destroy this client after its
        // first fix; no other reference to the client is kept.
        callback.setClient(client);
        client.startLocation();
    }
}
