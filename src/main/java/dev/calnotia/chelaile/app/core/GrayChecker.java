package dev.calnotia.chelaile.app.core;

import android.content.Context;

/**
 * Switches of the gray (staged) release this build belongs to: the gray line detail and message
 * board, the user home page; the Qingdao style, scan-code ride and departure prediction are off.
 */
public final class GrayChecker {

    private GrayChecker() {
    }

    public static boolean isGray(Context context) {
        return true;
    }

    public static boolean isQdStyle(Context context) {
        return false;
    }

    public static boolean isUserHomeEnabled(Context context) {
        return true;
    }

    public static boolean isScanCodeRide(Context context) {
        return false;
    }

    public static boolean isDepartPredictEnabled(Context context) {
        return false;
    }
}
