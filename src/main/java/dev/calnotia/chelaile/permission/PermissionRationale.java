package dev.calnotia.chelaile.permission;

import android.Manifest;

/**
 * The permissions whose refusal the app explains: location, camera and storage, the ones whose
 * "ask again" state it keeps.
 */
public final class PermissionRationale {
    private PermissionRationale() {
    }

    public static boolean isRationaleRequired(String permission) {
        return Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.CAMERA.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission);
    }
}
