/*
 * Holds the extra keys of the route planning screen and writes the start, end, source and commute
 * time into an intent. routeToTransitStrategy fills start, end and source and starts
 * TransitHomeActivity through ActivityLauncher.
 */
package dev.calnotia.chelaile.app.module.transit.navigation;

import android.content.Context;
import android.content.Intent;

import dev.calnotia.androidkit.utils.ActivityLauncher;
import dev.calnotia.chelaile.app.map.Poi;
import dev.calnotia.chelaile.app.module.transit.TransitHomeActivity;
import dev.calnotia.chelaile.sdk.transit.api.CommuterTime;

/** Extras of the route planning pages: start and end place, where the request came from, commute times. */
public final class TransitIntentHelper {
    /**
     * The keys are public so the receiving screen can read the values back with the same
     * constants.
     */
    public static final String EXTRA_START = "chelaile.transit.start";
    public static final String EXTRA_END = "chelaile.transit.end";
    public static final String EXTRA_FROM = "chelaile.transit.from";
    public static final String EXTRA_COMMUTER_TIME = "chelaile.transit.commuter.time";

    private TransitIntentHelper() {
    }

    public static void putStartPoi(Intent intent, Poi start) {
        intent.putExtra(EXTRA_START, start);
    }

    public static void putEndPoi(Intent intent, Poi end) {
        intent.putExtra(EXTRA_END, end);
    }

    public static void putCommuterTime(Intent intent, CommuterTime commuterTime) {
        intent.putExtra(EXTRA_COMMUTER_TIME, commuterTime);
    }

    /** Plans routes from start to end at once. */
    public static void routeToTransitStrategy(Context context, Poi start, Poi end, String from) {
        Intent intent = new Intent(context, TransitHomeActivity.class);
        putStartPoi(intent, start);
        putEndPoi(intent, end);
        // Commute time is not set on this path; only putCommuterTime adds it.
        intent.putExtra(EXTRA_FROM, from);
        ActivityLauncher.startActivity(context, intent);
    }
}
