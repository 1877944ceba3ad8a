/*
 * Builds request URLs through ApiConfig and drops location parameters that repeat a recent
 * position. The last sent coordinates live in a static field shared by all calls. If the new
 * lat/lng lies closer than the configured notify distance, a copy of the parameters loses lat, lng
 * and both gps type keys; otherwise the new point becomes the reference. Paths in skipPaths, and
 * any exception, fall back to the caller's unmodified parameters.
 */
package dev.calnotia.chelaile.sdk;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.OptionalParam;

import java.util.ArrayList;
import java.util.List;

public class LocationParamInjector {

    private static LatLng lastLocation;

    /**
     * Compared with url by exact string equality, so the path must be given in exactly this form.
     */
    private static final List<String> skipPaths = new ArrayList<String>() {
        {
            add("/bus/stop!nearPhysicalStns.action");
        }
    };


    public static String request(ApiConfig apiConfig, String url, OptionalParam param) {
        try {
            if (skipPaths.contains(url)) {
                return apiConfig.buildUrl(url, param);
            }
            // Working on a copy keeps the caller's param unchanged for the fallback after the
            // catch.
            OptionalParam optionalParam = param.copy();
            if (optionalParam.has("lat") && optionalParam.has("lng")) {
                Object la = optionalParam.get("lat");
                Object lo = optionalParam.get("lng");
                // Values may come as strings or doubles. Any other type throws, and the URL is
                // then built from the unmodified parameters.
                double lat = la instanceof String ? Double.parseDouble((String) la) : (double) la;
                double lng = lo instanceof String ? Double.parseDouble((String) lo) : (double) lo;
                LatLng newLocation = new LatLng(lat, lng);
                if (lastLocation != null) {
                    float distance = AMapUtils.calculateLineDistance(lastLocation, newLocation);
                    float locateDistance = AppPreferences.getInstance(ChelaileApplication.getInstance().getApp()).getLocateNotifyDistance();
                    // Example: with a notify distance of 100, a point 40 away loses its location
                    // keys and lastLocation stays the same, so slow drift is measured from the
                    // last point that was actually sent.
                    if (distance < locateDistance) {
                        optionalParam.remove("lat");
                        optionalParam.remove("lng");
                        if (optionalParam.has("gpsType")) {
                            optionalParam.remove("gpsType");
                        }
                        if (optionalParam.has("gpstype")) {
                            optionalParam.remove("gpstype");
                        }
                    } else {
                        lastLocation = new LatLng(lat, lng);
                    }
                } else {
                    lastLocation = new LatLng(lat, lng);
                }
            }
            return apiConfig.buildUrl(url, optionalParam);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return apiConfig.buildUrl(url, param);
    }


}
