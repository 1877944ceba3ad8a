/*
 * Bundles one answer about a line at a station: the line, its stations, the buses, road segments
 * and route points, plus departure and service-hours texts. Nothing is derived, so an absent value
 * reads as null, 0 or false.
 */
package dev.calnotia.chelaile.sdk.query.api;

import dev.calnotia.chelaile.sdk.core.GeoPoint;
import java.util.List;

/** The buses coming to a station of a line, with the route and departure info. */
public class BusListResult {
    private LineEntity line;
    private List<StationEntity> stations;
    private List<BusEntity> buses;
    /**
     * Nested list: each inner list is one group of Road items, and neither level is checked for
     * null or emptiness here.
     */
    private List<List<Road>> roads;
    private List<GeoPoint> routePoints;
    private String tip;
    private String syncNotice;
    private String direction;
    /**
     * A raw int kept beside the departed flag; nothing here ties the two together, so check each
     * on its own.
     */
    private int departState;
    private boolean departed;
    private String departTime;
    private String departDesc;
    private String firstTime;
    private String firstTimeDesc;
    private String lastTime;
    private String lastTimeDesc;
    /**
     * Reads 0 both when unset and when sent as zero.
     */
    private int interval;

    public LineEntity getLine() {
        return line;
    }

    public List<StationEntity> getStations() {
        return stations;
    }

    public List<BusEntity> getBuses() {
        return buses;
    }

    public List<List<Road>> getRoads() {
        return roads;
    }

    public List<GeoPoint> getRoutePoints() {
        return routePoints;
    }

    public String getTip() {
        return tip;
    }

    public String getSyncNotice() {
        return syncNotice;
    }

    public String getDirection() {
        return direction;
    }

    public int getDepartState() {
        return departState;
    }

    public boolean isDeparted() {
        return departed;
    }

    public String getDepartTime() {
        return departTime;
    }

    public String getDepartDesc() {
        return departDesc;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public String getFirstTimeDesc() {
        return firstTimeDesc;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getLastTimeDesc() {
        return lastTimeDesc;
    }

    public int getInterval() {
        return interval;
    }
}
