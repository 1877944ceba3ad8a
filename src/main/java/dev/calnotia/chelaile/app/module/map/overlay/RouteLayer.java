/*
 * Map layer that draws a line's path as a single polyline and replaces the previous one on each
 * setRoute. Points come from the route geometry when it has any; otherwise they come from each
 * station's location, in list order. The converted points stay readable through getPoints. Besides
 * the base marker cleanup, clear also removes the polyline and empties the points.
 */
package dev.calnotia.chelaile.app.module.map.overlay;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import dev.calnotia.chelaile.app.module.map.LatLngConverter;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The line's route as one polyline: the route points, or the stations joined in order when the line
 * has no route points.
 */
public class RouteLayer extends MapLayer {

    /**
     * Null when no line is drawn: before the first setRoute, after an empty one, or after clear.
     */
    private Polyline route;
    private final List<LatLng> points = new ArrayList<>();

    public RouteLayer(AMap aMap, int zIndex) {
        super(aMap, zIndex);
    }

    public void setRoute(List<GeoPoint> routePoints, List<StationEntity> stations, List<List<Road>> roads, boolean anim) {
        // Removing the old line first keeps at most one route polyline on the map.
        if (route != null) {
            route.remove();
        }
        points.clear();
        // An empty route list counts as missing, so the stations are used instead. With both
        // absent, nothing is drawn.
        if (routePoints != null && !routePoints.isEmpty()) {
            for (GeoPoint p : routePoints) {
                points.add(LatLngConverter.toLatLng(p));
            }
        } else if (stations != null) {
            for (StationEntity s : stations) {
                points.add(LatLngConverter.toLatLng(s.getLocation().toMapPoint()));
            }
        }
        // Drawn in a fixed RGB colour, 12 pixels wide, at the layer's z-index, which BusOverlay
        // reads to place a focused bus above the line.
        route = points.isEmpty() ? null : aMap.addPolyline(new PolylineOptions().addAll(points).color(Color.rgb(0x2b, 0x8c, 0xff)).width(12).zIndex(zIndex));
    }

    /**
     * Returns the live list, which the next setRoute or clear empties.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    public void clear() {
        super.clear();
        if (route != null) {
            route.remove();
            // Nulling the field keeps a later setRoute from removing the same line again.
            route = null;
        }
        points.clear();
    }
}
