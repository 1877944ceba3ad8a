package dev.calnotia.chelaile.permission;

/**
 * Result of a permission request made through PermissionManager.
 */
public interface PermissionCallback {
    void onPermissionRequestGranted();

    void onPermissionRequestDenied(String permission, boolean shouldShowRationale);
}
