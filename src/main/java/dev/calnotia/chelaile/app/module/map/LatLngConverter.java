package dev.calnotia.chelaile.app.module.map;

import com.amap.api.maps.model.LatLng;

import dev.calnotia.chelaile.sdk.core.GeoPoint;

/**
 * GeoPoint (already in map coordinates) to the map's LatLng.
 */
public class LatLngConverter {

    public static LatLng toLatLng(GeoPoint point) {
        return new LatLng(point.getLat(), point.getLng());
    }
}
