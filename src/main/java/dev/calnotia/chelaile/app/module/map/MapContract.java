/*
 * Holder for the MapListener interface, through which a map screen hears when the map finishes
 * loading and when its camera moves and settles.
 */
package dev.calnotia.chelaile.app.module.map;

import com.amap.api.maps.model.CameraPosition;

/**
 * Map events a map screen receives.
 */
public class MapContract {

    public interface MapListener {

        void onMapLoaded();

        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }
}
