package dev.calnotia.chelaile.sdk.query.api;

import dev.calnotia.chelaile.sdk.core.GeoPoint;

/** The position of a bus by its GPS id. */
public class LineGpsData {
    private String gpsId;
    private GeoPoint location;

    public String getGpsId() {
        return gpsId;
    }

    public GeoPoint getLocation() {
        return location;
    }
}
