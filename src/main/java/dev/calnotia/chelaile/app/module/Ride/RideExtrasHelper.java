/*
 * Writes and reads the extras of ride intents under fixed "chelaile.ride." keys. This class has
 * getters only for the command and the station name.
 */
package dev.calnotia.chelaile.app.module.Ride;

import android.content.Intent;

/**
 * Extras of the ride screen and RideService intents.
 */
public class RideExtrasHelper {

    public static void putCommand(Intent intent, int command) {
        intent.putExtra("chelaile.ride.command", command);
    }

    /** The command for RideService, or -1 (start a ride). */
    public static int getCommand(Intent intent) {
        return intent == null ? -1 : intent.getIntExtra("chelaile.ride.command", -1);
    }

    public static void putGeocoderType(Intent intent, int geocoderType) {
        intent.putExtra("chelaile.ride.geocoder.type", geocoderType);
    }

    public static void putStationName(Intent intent, String stationName) {
        intent.putExtra("chelaile.ride.station.name", stationName);
    }

    public static String getStationName(Intent intent) {
        return intent.getStringExtra("chelaile.ride.station.name");
    }

    public static void putTipText(Intent intent, String tipText) {
        intent.putExtra("chelaile.ride.tip", tipText);
    }
}
