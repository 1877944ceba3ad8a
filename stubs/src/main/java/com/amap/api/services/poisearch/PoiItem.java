// Stand-in for the AMap search SDK: one point of interest.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;

public class PoiItem {
    private final String poiId;
    private final String title;
    private final LatLonPoint point;

    public PoiItem(String poiId, LatLonPoint point, String title) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getTitle() {
        return title;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
