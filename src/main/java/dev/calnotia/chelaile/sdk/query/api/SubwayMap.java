package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/**
 * A city's subway map as the map JSON gives it.
 */
public class SubwayMap {

    private List<SubwayLine> lines;

    public List<SubwayLine> getLines() {
        return lines;
    }
}
