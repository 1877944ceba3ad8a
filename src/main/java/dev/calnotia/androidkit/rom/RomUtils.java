/*
 * Classifies the device by substrings of the lower-cased Build.MANUFACTURER. A null manufacturer
 * reads as empty, so both checks then return false.
 */
package dev.calnotia.androidkit.rom;

import android.os.Build;

/** Which vendor system the device runs. */
public final class RomUtils {

    private RomUtils() {
    }

    private static String maker() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
    }

    public static boolean isMiui() {
        return maker().contains("xiaomi");
    }

    public static boolean isEmui() {
        return maker().contains("huawei") || maker().contains("honor");
    }
}
