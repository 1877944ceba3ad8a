package dev.calnotia.chelaile.app.map.layer;

import com.amap.api.maps.model.Marker;

/**
 * A tap on one of a layer's markers; position is the marker's index in the layer.
 */
public interface OnMarkerClickListener {

    void onMarkerClick(MarkerInfo markerInfo, int position, Marker marker);
}
