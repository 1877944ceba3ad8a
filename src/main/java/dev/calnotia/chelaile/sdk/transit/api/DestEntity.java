package dev.calnotia.chelaile.sdk.transit.api;

/** A transit destination near a place: its name and distance in metres. */
public class DestEntity {
    private String name;
    private int distance;

    public String getName() {
        return name;
    }

    public int getDistance() {
        return distance;
    }
}
