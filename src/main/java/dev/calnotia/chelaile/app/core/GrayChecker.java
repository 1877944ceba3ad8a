package dev.calnotia.chelaile.app.core;

import android.content.Context;

/**
 * Switches of the gray (staged) release this build belongs to. isGray is off: its callers show the
 * gray pieces (the line detail's alarm clock, the gray message board) and the feed's own tabs when
 * it is off, the content SDK's news widget when it is on. The user home page is on; the Qingdao
 * style, scan-code ride and departure prediction are off.
 */
public final class GrayChecker {

    private GrayChecker() {
    }

    public static boolean isGray(Context context) {
        return false;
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
