/*
 * Base for map layers that own a set of markers drawn at one z-index. addMarker puts a marker on
 * the map and records it, with its MarkerInfo, in two parallel lists, so index i of each list
 * refers to the same marker. When the screen offers a tapped marker, onMarkerClick finds its index
 * and hands the listener the info, the index and the marker. clear takes every marker off the map
 * and empties both lists.
 */
package dev.calnotia.chelaile.app.module.map.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import dev.calnotia.chelaile.app.map.layer.MarkerInfo;
import dev.calnotia.chelaile.app.map.layer.OnMarkerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One set of markers on the map at one z-index; taps on them go to the layer's listener with their
 * index.
 */
public abstract class MapLayer {

    protected final AMap aMap;
    protected final int zIndex;
    protected final List<Marker> markers = new ArrayList<>();
    /**
     * Parallel to markers: every add and every clear touches both lists, so the indices stay
     * aligned.
     */
    protected final List<MarkerInfo> infos = new ArrayList<>();
    private OnMarkerClickListener listener;
    /**
     * Set by attach and only read back through isAttached; the map itself is not touched.
     */
    private boolean attached;

    protected MapLayer(AMap aMap, int zIndex) {
        this.aMap = aMap;
        this.zIndex = zIndex;
    }

    public void attach() {
        attached = true;
    }

    public boolean isAttached() {
        return attached;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.listener = listener;
    }

    protected Marker addMarker(MarkerInfo info) {
        // Each marker takes its position and title from the info, and its z-index from the layer.
        Marker marker = aMap.addMarker(new MarkerOptions().position(info.getPosition()).title(info.getTitle()).zIndex(zIndex));
        markers.add(marker);
        infos.add(info);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    /** True when the marker is one of this layer's; its listener then gets it. */
    public boolean onMarkerClick(Marker marker) {
        // A marker this layer did not add gives -1 and is left to other layers.
        int position = markers.indexOf(marker);
        if (position < 0) {
            return false;
        }
        if (listener != null) {
            listener.onMarkerClick(infos.get(position), position, marker);
        }
        // Owned markers are claimed even with no listener, so the screen stops offering the tap to
        // later layers.
        return true;
    }

    public void clear() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        infos.clear();
    }
}
