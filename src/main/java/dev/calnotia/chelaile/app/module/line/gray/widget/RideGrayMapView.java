/*
 * Stacks an AMap TextureMapView and a hidden ImageView that fill the same frame, and draws a line
 * on the map. addLine adds one blue polyline per segment of points, and update replaces the
 * station and bus markers. The host forwards its lifecycle through create, resume, pause and
 * destroy, which pass straight to the map view as AMap's map views require. create should come
 * before the map is drawn on.
 */
package dev.calnotia.chelaile.app.module.line.gray.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.query.api.BoardInfo;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of the ride card: the line's route, its stations and buses on an AMap map, and the
 * screenshot image the error report takes of it (cll_map_screen_shot).
 */
public class RideGrayMapView extends FrameLayout {
    private final TextureMapView mapView;
    /**
     * Holds the markers placed by the last update so the next update can remove them; polylines
     * from addLine are not tracked here.
     */
    private final List<Marker> markers = new ArrayList<>();

    public RideGrayMapView(Context context) {
        this(context, null);
    }

    public RideGrayMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new TextureMapView(context);
        mapView.setId(R.id.cll_mapview);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the map, so when made visible it draws on top of the map and covers it; it
        // starts out GONE.
        ImageView screenShot = new ImageView(context);
        screenShot.setId(R.id.cll_map_screen_shot);
        screenShot.setVisibility(GONE);
        addView(screenShot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void create(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    public void resume() {
        mapView.onResume();
    }

    public void pause() {
        mapView.onPause();
    }

    public void destroy() {
        mapView.onDestroy();
    }

    /** Draws the line's route, one polyline per segment. */
    public void addLine(String lineNo, List<List<GeoPoint>> segments) {
        // Each segment becomes a separate polyline, so a route given as two segments draws as two
        // unconnected lines. Nothing is cleared first, so each call adds to what is already drawn.
        for (List<GeoPoint> segment : segments) {
            List<LatLng> points = new ArrayList<>();
            for (GeoPoint point : segment) {
                points.add(new LatLng(point.getLat(), point.getLng()));
            }
            mapView.getMap().addPolyline(new PolylineOptions().addAll(points).color(Color.BLUE).width(8));
        }
    }

    /** Shows the stations and buses of the line as markers. */
    public void update(BoardInfo boardInfo, List<StationEntity> stations, List<BusEntity> buses, List<List<Road>> roads) {
        // Takes the previous markers off the map before clearing the list, so repeated updates
        // replace the markers instead of piling them up.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (stations != null) {
            for (StationEntity station : stations) {
                markers.add(mapView.getMap().addMarker(new MarkerOptions().position(new LatLng(station.getLat(), station.getLng())).title(station.getStationName())));
            }
        }
        if (buses != null) {
            for (BusEntity bus : buses) {
                // Each bus needs a non-null location, and its marker is titled with the bus id.
                GeoPoint at = bus.getLocation();
                markers.add(mapView.getMap().addMarker(new MarkerOptions().position(new LatLng(at.getLat(), at.getLng())).title(bus.getBusId())));
            }
        }
    }
}
