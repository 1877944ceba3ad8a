/*
 * Pairs a bus id with the points of its track, in list order; the list stays null when unset.
 */
package dev.calnotia.chelaile.sdk.query.api;

import dev.calnotia.chelaile.sdk.core.GeoPoint;
import java.util.List;

/** Where a bus has been. */
public class BusTrackResult {
    private String busId;
    private List<GeoPoint> points;

    public String getBusId() {
        return busId;
    }

    public List<GeoPoint> getPoints() {
        return points;
    }
}
