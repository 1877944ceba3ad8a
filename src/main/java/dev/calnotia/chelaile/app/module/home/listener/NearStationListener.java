package dev.calnotia.chelaile.app.module.home.listener;

import dev.calnotia.chelaile.sdk.query.api.NearLineEntity;
import dev.calnotia.chelaile.sdk.query.api.NearStationEntity;

/** Taps in the station section: the station row, its action, its fold toggle and its lines. */
public interface NearStationListener {
    void onStationClick(NearStationEntity stationEntity);

    void onStationAction(NearStationEntity stationEntity);

    void onStationExpand(NearStationEntity stationEntity, int pos);

    void onStationLineClick(NearStationEntity stationEntity, NearLineEntity nearLineEntity, int pos);
}
