package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/** The buses of a line running now. */
public class RealtimeBusesResult {
    private LineEntity line;
    private List<BusEntity> buses;

    public LineEntity getLine() {
        return line;
    }

    public List<BusEntity> getBuses() {
        return buses;
    }
}
