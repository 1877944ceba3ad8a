package dev.calnotia.chelaile.app.module.home.adapter.item;

import dev.calnotia.chelaile.sdk.query.api.NearStationEntity;

/** A station row of the station section. */
public class StationItem {
    public final NearStationEntity station;

    public StationItem(NearStationEntity station) {
        this.station = station;
    }
}
