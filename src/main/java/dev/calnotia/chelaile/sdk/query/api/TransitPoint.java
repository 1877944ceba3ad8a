package dev.calnotia.chelaile.sdk.query.api;

import dev.calnotia.chelaile.sdk.core.GeoPoint;

/** A start or end point of a transit search. */
public class TransitPoint {
    private String name;
    private GeoPoint location;

    public String getName() {
        return name;
    }

    public GeoPoint getLocation() {
        return location;
    }
}
