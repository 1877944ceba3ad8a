/*
 * Read-only wrapper of a line's bus list, null when never filled.
 */
package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/** Buses of a line. */
public class BusListData {
    private List<BusEntity> buses;

    public List<BusEntity> getBuses() {
        return buses;
    }
}
