package dev.calnotia.chelaile.app.window.permission.check;

import android.provider.Settings;

import dev.calnotia.chelaile.app.core.ChelaileApplication;

/** Whether the app may draw over other apps. */
public final class PermissionState {
    private PermissionState() {
    }

    public static boolean isOverlayGranted() {
        return Settings.canDrawOverlays(ChelaileApplication.getInstance().getAppContext());
    }
}
