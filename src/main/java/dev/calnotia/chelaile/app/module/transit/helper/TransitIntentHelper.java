package dev.calnotia.chelaile.app.module.transit.helper;

import android.app.Activity;
import android.content.Intent;

import dev.calnotia.chelaile.app.module.transit.CarShareActivity;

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

    public static void putShareOrder(Intent intent, String order) {
        intent.putExtra("chelaile.share_order", order);
    }

    public static String getShareOrder(Intent intent) {
        return intent.getStringExtra("chelaile.share_order");
    }

    /** Opens the taxi ride screen; its order comes back in the result. */
    public static void openCarShare(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CarShareActivity.class), requestCode);
    }
}
