package dev.calnotia.chelaile.app.module.Ride;

import android.content.Intent;

/** Marks the intents that bring the user back to a ride in progress. */
public final class RideIntentHelper {
    public static final String EXTRA_RIDE = "chelaile.ride.open";

    private RideIntentHelper() {
    }

    public static final String EXTRA_RIDE_TYPE = "chelaile.ride.type";

    public static void putRideType(Intent intent, int rideType) {
        intent.putExtra(EXTRA_RIDE_TYPE, rideType);
    }

    public static boolean isRideIntent(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_RIDE, false);
    }
}
