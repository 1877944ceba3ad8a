package dev.calnotia.chelaile.app.module.home.adapter.item;

import dev.calnotia.chelaile.sdk.query.api.NearLineEntity;
import dev.calnotia.chelaile.sdk.query.api.NearStationEntity;

/** A line row under its station in the station section. */
public class LineItem {
    public final NearStationEntity station;
    private final NearLineEntity nearLine;

    public LineItem(NearStationEntity station, NearLineEntity nearLine) {
        this.station = station;
        this.nearLine = nearLine;
    }

    public NearLineEntity getNearLine() {
        return nearLine;
    }
}
