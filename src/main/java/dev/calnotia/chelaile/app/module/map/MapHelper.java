/*
 * Wraps one AMap and moves its camera to a point at a zoom, either animated or at once.
 */
package dev.calnotia.chelaile.app.module.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

/**
 * Camera moves of a map screen.
 */
public class MapHelper {

    private final AMap aMap;

    public MapHelper(AMap aMap) {
        this.aMap = aMap;
    }

    public void moveTo(LatLng target, float zoom, boolean anim) {
        // Target and zoom go in one update, so the move and the zoom happen together.
        // animateCamera eases to them, while moveCamera jumps.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(target, zoom);
        if (anim) {
            aMap.animateCamera(update);
        } else {
            aMap.moveCamera(update);
        }
    }
}
