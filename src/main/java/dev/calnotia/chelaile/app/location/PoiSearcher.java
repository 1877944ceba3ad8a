package dev.calnotia.chelaile.app.location;

import android.content.Context;

import com.amap.api.services.poisearch.PoiSearch;

public class PoiSearcher {

    private PoiSearch poiSearch;

    public PoiSearcher(Context context) {
        try {
            poiSearch = new PoiSearch(context, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(PoiSearch.OnPoiSearchListener onPoiSearchListener) {
        if (poiSearch != null) {
            poiSearch.setOnPoiSearchListener(onPoiSearchListener);
        }
    }

    public void searchPoiById(String id) {
        if (poiSearch != null) {
            poiSearch.searchPOIIdAsyn(id);
        }
    }

}
