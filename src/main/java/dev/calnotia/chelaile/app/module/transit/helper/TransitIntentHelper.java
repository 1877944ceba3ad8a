package dev.calnotia.chelaile.app.module.transit.helper;

import android.content.Intent;

/** Carries the transit-plan context (transit type, direction) to the screens a plan opens. */
public final class TransitIntentHelper {

    private TransitIntentHelper() {
    }

    public static void putTransitType(Intent intent, int transitType) {
        intent.putExtra("chelaile.transit_type", transitType);
    }

    public static void putDirection(Intent intent, String direction) {
        intent.putExtra("chelaile.transit_direction", direction);
    }
}
