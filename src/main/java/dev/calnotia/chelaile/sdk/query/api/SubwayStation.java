package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/**
 * A station of the subway map: x/y place it on the drawn map, lat/lng on the earth, and transfers
 * names every line that stops there.
 */
public class SubwayStation {

    private String stationId;
    private String name;
    private float x;
    private float y;
    private double lat;
    private double lng;
    private List<String> transfers;

    public String getStationId() {
        return stationId;
    }

    public String getName() {
        return name;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public List<String> getTransfers() {
        return transfers;
    }
}
