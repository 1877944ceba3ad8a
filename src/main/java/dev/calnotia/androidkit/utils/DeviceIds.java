/*
 * Provides a per-install device id, which is a random UUID kept in preferences under a fixed key.
 * The id also carries a prefix from the app's UDID_PRE manifest meta-data and is cached in a
 * static field for the process. getUdid and initUdid both read the stored id and, when none
 * exists, create one and persist it with its creation time, then prepend the prefix. Only getUdid
 * checks the cache first and checks the storage permission. The creation time is kept both in
 * preferences and in memory.
 */
package dev.calnotia.androidkit.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import java.util.UUID;

/**
 * 设备Id工具
 */
public final class DeviceIds {
    /**
     * After getUdid or initUdid this holds the prefixed id, not the raw stored value.
     */
    private static String udid;
    private static String localIdCreateTime;

    /**
     * Set to true whenever a new id is generated; nothing in this class sets it back to false.
     */
    public static boolean newlyCreated = false;

    /**
     * Returns the in-memory time when set; otherwise reads it from preferences and caches whatever
     * comes back.
     */
    public static String getLocalIdCreateTime(Context context) {
        if (!TextUtils.isEmpty(localIdCreateTime)) {
            return localIdCreateTime;
        }
        localIdCreateTime = PreferenceStore.getString(context, "localIdCreateTime");

        return localIdCreateTime;
    }

    public static void setLocalIdCreateTime(Context context, long time) {
        localIdCreateTime = String.valueOf(time);
        PreferenceStore.putString(context, "localIdCreateTime", localIdCreateTime);
    }

    /**
     * Clears only the memory cache, so the next getUdid rereads preferences and applies the prefix
     * again.
     */
    public static void reset() {
        udid = "";
    }

    public synchronized static String getUdid(Context context) {
        //进程级别缓存一下
        if (!TextUtils.isEmpty(udid)) {
            return udid;
        }

        udid = PreferenceStore.getString(context, "udid_2_4_0");
        if (TextUtils.isEmpty(udid)) {
            // On Android 6.0 and above without write storage permission, returns an empty string
            // without generating or storing anything, so a later call tries again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                //沒有读取写入权限
                return "";
            }
            udid = generateUdid();
            localIdCreateTime = String.valueOf(System.currentTimeMillis());
            PreferenceStore.putString(context, "udid_2_4_0", udid);
            PreferenceStore.putString(context, "localIdCreateTime", localIdCreateTime);
            newlyCreated = true;
        }

        // Example: meta-data UDID_PRE "ab" and stored id "x" give "abx". Preferences keep only the
        // unprefixed "x".
        String prefix = "";
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                prefix = metaData.getString("UDID_PRE", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        udid = prefix + udid;

        return udid;
    }

    /**
     * Does the same work as getUdid but skips the cache check and the permission check and is not
     * synchronized, so it always overwrites udid.
     */
    public static void initUdid(Context context) {
        udid = PreferenceStore.getString(context, "udid_2_4_0");
        if (TextUtils.isEmpty(udid)) {
            udid = generateUdid();
            localIdCreateTime = String.valueOf(System.currentTimeMillis());
            PreferenceStore.putString(context, "udid_2_4_0", udid);
            PreferenceStore.putString(context, "localIdCreateTime", localIdCreateTime);
            newlyCreated = true;
        }

        String prefix = "";
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                prefix = metaData.getString("UDID_PRE", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        udid = prefix + udid;
    }

    private static String generateUdid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns the raw stored value with no prefix and leaves the cache untouched.
     */
    public synchronized static String getStoredUdid(Context context) {
        return PreferenceStore.getString(context, "udid_2_4_0");
    }
}
