// Stand-in for the AMap search SDK: a POI looked up by id is answered with the device's last known
// position (Android's LocationManager) and the address Android's Geocoder gives for it.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiItemSearched(PoiItem item, int code);
    }

    private final Context context;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Object query) throws AMapException {
        this.context = context;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The id is never looked up, unlike the AMap service, and no GPS fix, a missing location
     * permission or any other failure all give the invalid-params code.
     */
    public void searchPOIIdAsyn(String id) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            try {
                Location fix = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (fix != null) {
                    List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    String title = found != null && !found.isEmpty() ? found.get(0).getFeatureName() : null;
                    listener.onPoiItemSearched(new PoiItem(id, new LatLonPoint(fix.getLatitude(), fix.getLongitude()), title), AMapException.CODE_AMAP_SUCCESS);
                    return;
                }
            } catch (Exception ignored) {
            }
            listener.onPoiItemSearched(null, AMapException.CODE_AMAP_SERVICE_INVALID_PARAMS);
        });
    }
}
