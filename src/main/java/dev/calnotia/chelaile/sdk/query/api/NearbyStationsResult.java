package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/**
 * Answer of the nearby-stations query: the stations nearest first.
 */
public class NearbyStationsResult {
    private List<NearStationEntity> stations;

    public List<NearStationEntity> getStations() {
        return stations;
    }
}
