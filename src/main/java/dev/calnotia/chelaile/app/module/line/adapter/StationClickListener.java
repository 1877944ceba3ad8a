package dev.calnotia.chelaile.app.module.line.adapter;

import dev.calnotia.chelaile.sdk.query.api.StationEntity;

/**
 * Tap on a station of the real-time strip.
 */
public interface StationClickListener {
    void onStationClick(StationEntity station);
}
