package dev.calnotia.chelaile.app.map.layer;

import com.amap.api.maps.model.LatLng;

/**
 * What a layer drew one marker from: its position and title.
 */
public class MarkerInfo {

    private final LatLng position;
    private final String title;

    public MarkerInfo(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
