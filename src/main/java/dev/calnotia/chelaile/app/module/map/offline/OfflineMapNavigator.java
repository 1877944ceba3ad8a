/*
 * Static entry point that opens the offline map screen from any context through the shared
 * activity launcher.
 */
package dev.calnotia.chelaile.app.module.map.offline;

import android.content.Context;
import android.content.Intent;

import dev.calnotia.androidkit.utils.ActivityLauncher;

public final class OfflineMapNavigator {
    private OfflineMapNavigator() {
    }

    public static void routeToOfflineMap(Context context) {
        ActivityLauncher.startActivity(context, new Intent(context, OfflineMapActivity.class));
    }
}
