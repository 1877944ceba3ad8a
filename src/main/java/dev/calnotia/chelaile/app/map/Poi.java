/*
 * A serializable place record with plain getters and setters. Its position is kept as a type, two
 * coordinates and a flag, and it is rebuilt as a GeoPoint on request.
 */
package dev.calnotia.chelaile.app.map;

import java.io.Serializable;

import dev.calnotia.chelaile.sdk.core.GeoPoint;

/** A place the user picked: name, address, id and position. */
public class Poi implements Serializable {
    private String id;
    private String name;
    private String address;
    private String geoType;
    private double lng;
    private double lat;
    /**
     * When false there is no position, and the three geo fields are ignored.
     */
    private boolean hasGeo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns a new GeoPoint on each call, so changing it does not change this Poi.
     */
    public GeoPoint getGeoPoint() {
        return hasGeo ? new GeoPoint(geoType, lng, lat) : null;
    }

    public void setGeoPoint(GeoPoint geoPoint) {
        // A null argument clears the flag but keeps the old coordinates, which getGeoPoint then
        // ignores.
        hasGeo = geoPoint != null;
        if (hasGeo) {
            geoType = geoPoint.getType();
            lng = geoPoint.getLng();
            lat = geoPoint.getLat();
        }
    }
}
