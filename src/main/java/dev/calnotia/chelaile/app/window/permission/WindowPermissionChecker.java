package dev.calnotia.chelaile.app.window.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** The permission to draw over other apps, which the ride float needs. */
public class WindowPermissionChecker {

    public boolean check(Activity activity) {
        return Settings.canDrawOverlays(activity);
    }

    public void request(Activity activity) {
        if (check(activity)) {
            return;
        }
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
