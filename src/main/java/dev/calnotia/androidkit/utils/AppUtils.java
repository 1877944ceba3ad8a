/*
 * Static lookups about the current process, its distribution channel and the device. There are no
 * fields, so nothing is cached between calls, and each call asks the system afresh.
 */
package dev.calnotia.androidkit.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/** Facts about the running app: its process, its channel and the device. */
public final class AppUtils {
    private AppUtils() {
    }

    public static String getProcessName(Context context) {
        // From API 28 the name comes straight from Application. Older versions search the
        // running-process list for this process's pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Returns empty when the activity service or its process list is unavailable, or when no
        // entry matches this pid.
        return "";
    }

    /** The distribution channel the build names, "official" when it names none. */
    public static String getChannel(Context context) {
        String channel = com.d.a.a.g.a(context);
        return channel == null ? "official" : channel;
    }

    public static Map<String, String> getDeviceInfo(Context context) {
        // Builds a fresh map on each call with the keys brand, model and sdk; the context is never
        // read.
        Map<String, String> map = new HashMap<>();
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        map.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        return map;
    }
}
