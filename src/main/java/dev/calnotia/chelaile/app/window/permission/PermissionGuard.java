/*
 * Turns denials reported by the shared PermissionManager into one onDenied call for subclasses;
 * grants are ignored. register adds this instance as a callback and unregister removes it, so
 * callbacks arrive only between the two calls.
 */
package dev.calnotia.chelaile.app.window.permission;

import android.app.Activity;

import dev.calnotia.chelaile.permission.PermissionCallback;
import dev.calnotia.chelaile.permission.PermissionManager;

/**
 * Watches the app's permission requests while a screen is registered; a denial calls onDenied.
 */
public abstract class PermissionGuard implements PermissionCallback {

    public void register(Activity activity) {
        PermissionManager.getInstance().addCallback(this);
    }

    public void unregister(Activity activity) {
        PermissionManager.getInstance().removeCallback(this);
    }

    @Override
    public void onPermissionRequestGranted() {
    }

    @Override
    public void onPermissionRequestDenied(String permission, boolean shouldShowRationale) {
        // The permission name and the rationale flag are dropped, so every denial leads to the
        // same onDenied call.
        onDenied();
    }

    protected abstract void onDenied();
}
