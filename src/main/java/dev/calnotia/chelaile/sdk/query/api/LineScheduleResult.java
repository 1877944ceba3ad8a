package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/** When buses of a line leave and reach a station. */
public class LineScheduleResult {
    private LineEntity line;
    private List<String> departTimes;
    private List<BusEntity> buses;

    public LineEntity getLine() {
        return line;
    }

    public List<String> getDepartTimes() {
        return departTimes;
    }

    public List<BusEntity> getBuses() {
        return buses;
    }
}
