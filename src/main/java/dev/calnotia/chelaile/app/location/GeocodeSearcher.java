/*
 * Wraps AMap reverse geocoding so that a failed setup still answers the listener. If building
 * GeocodeSearch throws an AMapException, its error code is kept and each reverseGeocode call
 * reports a null result with that code instead of searching. setListener has to be called first
 * for that report to reach anyone.
 */
package dev.calnotia.chelaile.app.location;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

public class GeocodeSearcher {

    private GeocodeSearch search;

    private GeocodeSearch.OnGeocodeSearchListener listener;

    /**
     * Stays 0 unless construction failed with an AMapException.
     */
    private int errorCode;

    public GeocodeSearcher(Context context) {
        try {
            search = new GeocodeSearch(context);
        } catch (AMapException e) {
            errorCode = e.getErrorCode();
            e.printStackTrace();
        }
    }

    public void setListener(GeocodeSearch.OnGeocodeSearchListener listener) {
        this.listener = listener;
        if (search != null) {
            search.setOnGeocodeSearchListener(listener);
        }
    }

    public void reverseGeocode(RegeocodeQuery query) {
        if (search != null) {
            search.getFromLocationAsyn(query);
        } else if (listener != null) {
            listener.onRegeocodeSearched(null, errorCode);
        }
    }

}
