// Stand-in for the AMap search SDK: reverse geocoding answered by Android's Geocoder for the
// query's point, on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.List;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The Geocoder lookup runs on the main thread itself, and an empty answer or any failure
     * reports the invalid-params code, whereas the AMap search works off the main thread and gives
     * codes by cause.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            try {
                List<Address> found = new Geocoder(context).getFromLocation(query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, found.get(0)), AMapException.CODE_AMAP_SUCCESS);
                    return;
                }
            } catch (Exception ignored) {
            }
            listener.onRegeocodeSearched(null, AMapException.CODE_AMAP_SERVICE_INVALID_PARAMS);
        });
    }
}
