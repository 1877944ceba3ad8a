/*
 * Wraps AMap POI lookup by id so that a failed setup still answers the listener. When PoiSearch
 * cannot be built, searchPoiById reports a null item with the stored error code instead of
 * searching, provided setListener was called first.
 */
package dev.calnotia.chelaile.app.location;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.poisearch.PoiSearch;

public class PoiSearcher {

    private PoiSearch poiSearch;

    private PoiSearch.OnPoiSearchListener listener;

    /**
     * Starts as the SDK's unknown-error code and is replaced only when construction throws an
     * AMapException; any other exception keeps this default.
     */
    private int initErrorCode = AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR;

    public PoiSearcher(Context context) {
        try {
            poiSearch = new PoiSearch(context, null);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof AMapException) {
                initErrorCode = ((AMapException) e).getErrorCode();
            }
        }
    }

    public void setListener(PoiSearch.OnPoiSearchListener onPoiSearchListener) {
        listener = onPoiSearchListener;
        if (poiSearch != null) {
            poiSearch.setOnPoiSearchListener(onPoiSearchListener);
        }
    }

    public void searchPoiById(String id) {
        if (poiSearch != null) {
            poiSearch.searchPOIIdAsyn(id);
        } else if (listener != null) {
            // Reached only after construction failed; with no listener set, the request is
            // dropped.
            listener.onPoiItemSearched(null, initErrorCode);
        }
    }

}
