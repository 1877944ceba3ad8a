package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/** A station with the lines that stop there. */
public class StationDetail {
    private StationEntity station;
    private List<LineEntity> lines;

    public StationEntity getStation() {
        return station;
    }

    public List<LineEntity> getLines() {
        return lines;
    }
}
