package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/**
 * One subway line of the map: its name, colour ("#rrggbb") and stations in running order.
 */
public class SubwayLine {

    private String name;
    private String color;
    private List<SubwayStation> stations;

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public List<SubwayStation> getStations() {
        return stations;
    }
}
