package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/** A station near the user with its lines. */
public class NearStationDetail {
    private StationEntity station;
    private List<NearLineEntity> lines;

    public StationEntity getStation() {
        return station;
    }

    public List<NearLineEntity> getLines() {
        return lines;
    }
}
