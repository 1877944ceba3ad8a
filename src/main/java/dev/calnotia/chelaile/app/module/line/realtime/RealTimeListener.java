package dev.calnotia.chelaile.app.module.line.realtime;

import dev.calnotia.chelaile.sdk.query.api.StationEntity;

/**
 * Tap on the real-time report mark of a station (the destination the on-time ride is set for).
 */
public interface RealTimeListener {
    void onRealTimeClick(StationEntity station);
}
