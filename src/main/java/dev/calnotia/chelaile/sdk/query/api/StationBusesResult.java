package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/** Stations near a position with the next buses of their lines. */
public class StationBusesResult {
    private List<NearLineEntity> lines;

    public List<NearLineEntity> getLines() {
        return lines;
    }
}
