package dev.calnotia.chelaile.permission;

import android.app.Activity;

/**
 * Sees every permission result PermissionManager is handed, before it filters them.
 */
public interface PermissionResultListener {
    void onResult(int requestCode, String[] permissions, int[] grantResults, Activity activity, boolean isMainPermission);
}
