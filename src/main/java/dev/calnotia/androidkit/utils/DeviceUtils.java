/*
 * Static reads of the app's label, its manifest channel and its process name, plus the device's
 * build fields, each querying the system on every call. getChannel falls back to "official" in
 * three cases: the meta-data bundle is missing, the key is missing, or the package lookup itself
 * fails.
 */
package dev.calnotia.androidkit.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** The app's label, channel and process, and the device model. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The channel named by the manifest's UMENG_CHANNEL meta-data, "official" without one. */
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is needed here; without it metaData stays null and every lookup would
            // fall back to the default.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String channel = meta == null ? null : meta.getString("UMENG_CHANNEL");
            return channel == null ? "official" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "official";
        }
    }

    public static String getProcessName(Context context) {
        return Application.getProcessName();
    }

    /** Brand, model and system version, for crash reports. */
    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        // The key here is sdkInt, unlike sdk in AppUtils.getDeviceInfo, and the release string is
        // added on top.
        info.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
        info.put("release", Build.VERSION.RELEASE);
        return info;
    }
}
