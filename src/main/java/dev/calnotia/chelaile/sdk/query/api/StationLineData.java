package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/**
 * A line at one station: the line's state and the buses coming toward the station.
 */
public class StationLineData {

    private LineEntity line;
    private List<BusEntity> buses;
    private TimetableEntranceConfig timetableEntrance;

    public LineEntity getLine() {
        return line;
    }

    public List<BusEntity> getBuses() {
        return buses;
    }

    public TimetableEntranceConfig getTimetableEntrance() {
        return timetableEntrance;
    }
}
