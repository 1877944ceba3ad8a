/*
 * Builds a ride link from a bus, its line and the stations involved, with every value as a query
 * parameter.
 */
package dev.calnotia.chelaile.app.module.Ride;

import android.net.Uri;

/**
 * The app link (chelaile://ride?...) that opens riding on one bus of a line toward a station.
 */
public class RideUriBuilder {

    /**
     * stationOrder and nextStationOrder are written as plain integers; nothing is checked or
     * range-limited.
     */
    public static String build(String lineId, String busId, int stationOrder, double lng, double lat, int nextStationOrder,
                               String lineName, String lineNo, Object direction, String licence, int rideType, int lineState,
                               String tip) {
        // Parameters appear in argument order, and Uri.Builder percent-encodes each value. Numbers
        // go through String.valueOf, so lng 116.4 becomes "116.4", and a null direction becomes
        // the text "null".
        return new Uri.Builder().scheme("chelaile").authority("ride")
                .appendQueryParameter("lineId", lineId)
                .appendQueryParameter("busId", busId)
                .appendQueryParameter("stationOrder", String.valueOf(stationOrder))
                .appendQueryParameter("lng", String.valueOf(lng))
                .appendQueryParameter("lat", String.valueOf(lat))
                .appendQueryParameter("nextStationOrder", String.valueOf(nextStationOrder))
                .appendQueryParameter("lineName", lineName)
                .appendQueryParameter("lineNo", lineNo)
                .appendQueryParameter("direction", String.valueOf(direction))
                .appendQueryParameter("licence", licence)
                .appendQueryParameter("rideType", String.valueOf(rideType))
                .appendQueryParameter("lineState", String.valueOf(lineState))
                .appendQueryParameter("tip", tip)
                .build().toString();
    }
}
