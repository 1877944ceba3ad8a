package dev.calnotia.chelaile.app.module.line;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import dev.calnotia.chelaile.app.core.DynamicReceiver;
import dev.calnotia.chelaile.app.module.line.busboard.BusInfo;

/**
 * Hears the bus board's description of the chosen station's bus (a BusInfo broadcast under
 * ACTION_BUS_INFO, extra "chelaile.bus_info") and hands it to onBusInfo.
 */
public abstract class BusInfoWatcher extends DynamicReceiver {
    public static final String ACTION_BUS_INFO = "chelaile.line.bus_info";

    @Override
    protected IntentFilter createIntentFilter() {
        return new IntentFilter(ACTION_BUS_INFO);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BusInfo busInfo = intent.getParcelableExtra("chelaile.bus_info");
        if (busInfo != null) {
            onBusInfo(busInfo);
        }
    }

    protected abstract void onBusInfo(BusInfo busInfo);
}
