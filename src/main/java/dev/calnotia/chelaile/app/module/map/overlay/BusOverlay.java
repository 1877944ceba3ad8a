/*
 * Map layer with one marker per bus. The bus list is kept in the same order as the marker list, so
 * index i in one matches index i in the other. setBuses rebuilds both lists. focusBus uses that
 * match to raise one marker above the route layer and show its info window, and it resets the
 * rest.
 */
package dev.calnotia.chelaile.app.module.map.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import dev.calnotia.chelaile.app.map.layer.MarkerInfo;
import dev.calnotia.chelaile.app.module.map.LatLngConverter;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One marker per bus of the line, above the route; the focused bus shows its info window.
 */
public class BusOverlay extends MapLayer {

    /**
     * Read only for its z-index, so a focused bus can be lifted above the route line.
     */
    private final RouteLayer routeLayer;
    private final List<BusEntity> buses = new ArrayList<>();

    public BusOverlay(AMap aMap, RouteLayer routeLayer, int zIndex) {
        super(aMap, zIndex);
        this.routeLayer = routeLayer;
    }

    /** Replaces the markers; the stand-in map has no motion, so anim changes nothing. */
    public void setBuses(List<BusEntity> list, boolean anim) {
        // Clearing first keeps the buses and the markers the same length and in the same order.
        clear();
        for (BusEntity bus : list) {
            buses.add(bus);
            addMarker(new MarkerInfo(LatLngConverter.toLatLng(bus.getLocation().toMapPoint()), bus.getBusId()));
        }
    }

    public List<BusEntity> getBuses() {
        return buses;
    }

    public void focusBus(BusEntity bus) {
        // indexOf compares with equals. A null or unlisted bus gives -1, so every marker is reset
        // and no info window shows.
        int index = bus == null ? -1 : buses.indexOf(bus);
        for (int i = 0; i < markers.size(); i++) {
            Marker m = markers.get(i);
            if (i == index) {
                // With this layer at 20 and the route at 30, the focused marker gets 31 and draws
                // above the route; the others go back to 20.
                m.setZIndex(Math.max(zIndex, routeLayer.zIndex) + 1);
                m.showInfoWindow();
            } else {
                m.setZIndex(zIndex);
                m.hideInfoWindow();
            }
        }
    }

    @Override
    public void clear() {
        // The base removes the markers, and the bus list is cleared too so the indices stay
        // matched.
        super.clear();
        buses.clear();
    }

    public void destroy() {
        clear();
    }
}
