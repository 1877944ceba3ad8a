package dev.calnotia.chelaile.app.module.line;

import android.content.Context;
import android.content.Intent;

import dev.calnotia.chelaile.app.module.line.busboard.BusInfo;

/**
 * Hands the bus board's description of the chosen station's bus to the floating line views (they
 * listen with BusInfoWatcher).
 */
public final class LineCountDownUtils {
    private LineCountDownUtils() {
    }

    public static void openBusInfo(Context context, BusInfo busInfo) {
        Intent intent = new Intent(BusInfoWatcher.ACTION_BUS_INFO);
        intent.setPackage(context.getPackageName());
        intent.putExtra("chelaile.bus_info", busInfo);
        context.sendBroadcast(intent);
    }
}
