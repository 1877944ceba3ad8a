package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/**
 * One subway station: where it is, the lines through it, whether it is a transfer station.
 */
public class SubwayStopInfo {

    private String stationId;
    private String stationName;
    private double lat;
    private double lng;
    private boolean transfer;
    private List<LineEntity> lines;

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public boolean isTransfer() {
        return transfer;
    }

    public List<LineEntity> getLines() {
        return lines;
    }
}
