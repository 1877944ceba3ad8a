/*
 * Bundles one line with its ordered stations, the route as geo points, nested road stretches and
 * the buses, all read through getters only. No code here assigns the fields, so any of them can be
 * null.
 */
package dev.calnotia.chelaile.sdk.query.api;

import dev.calnotia.chelaile.sdk.core.GeoPoint;
import java.util.List;

/** A line's stations, route and the buses on it. */
public class LineStationsResult {
    private LineEntity line;
    private List<StationEntity> stations;
    private List<GeoPoint> routePoints;
    private List<List<Road>> roads;
    private List<BusEntity> buses;

    public LineEntity getLine() {
        return line;
    }

    public List<StationEntity> getStations() {
        return stations;
    }

    public List<GeoPoint> getRoutePoints() {
        return routePoints;
    }

    public List<List<Road>> getRoads() {
        return roads;
    }

    public List<BusEntity> getBuses() {
        return buses;
    }
}
