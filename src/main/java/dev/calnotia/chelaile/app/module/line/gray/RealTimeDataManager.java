/*
 * Holds one process-wide snapshot of the line page's state for the floating real-time view. The
 * page writes the line, stations, chosen station and board bus through separate setters, and
 * readers fetch them from the same single instance. release() empties all four. Because each field
 * is set on its own, a reader can see a mix of old and new values, and any getter returns null
 * before its setter runs or after release.
 */
package dev.calnotia.chelaile.app.module.line.gray;

import dev.calnotia.chelaile.app.module.line.busboard.BusBoardInfo;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;

import java.util.List;

/**
 * What the line page shows now (line, stations, chosen station, first bus of the board), kept for
 * the floating real-time view. Released when the page closes.
 */
public final class RealTimeDataManager {
    private static final RealTimeDataManager INSTANCE = new RealTimeDataManager();
    private LineEntity line;
    private List<StationEntity> stations;
    private StationEntity station;
    private BusBoardInfo boardBus;

    private RealTimeDataManager() {
    }

    public static RealTimeDataManager getInstance() {
        return INSTANCE;
    }

    public void setLine(LineEntity line) {
        this.line = line;
    }

    public LineEntity getLineEntity() {
        return line;
    }

    public void setStations(List<StationEntity> stations) {
        this.stations = stations;
    }

    public List<StationEntity> getStations() {
        return stations;
    }

    public void setStation(StationEntity station) {
        this.station = station;
    }

    public StationEntity getTargetStation() {
        return station;
    }

    public void setBoardBus(BusBoardInfo boardBus) {
        this.boardBus = boardBus;
    }

    public BusBoardInfo getBusBoardInfo() {
        return boardBus;
    }

    public void release() {
        line = null;
        stations = null;
        station = null;
        boardBus = null;
    }
}
