package dev.calnotia.chelaile.app.core.helper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import dev.calnotia.chelaile.app.core.BaseActivity;
import dev.calnotia.chelaile.app.core.DynamicReceiver;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;

/** Hears a ride start (with its line) and its end (either finish broadcast). */
public abstract class TravelEventListener extends DynamicReceiver {
    /** Sent by RideService as a ride starts (LineIntentHelper.broadcastRemindBusStart, with the line). */
    public static final String ACTION_TRAVEL_START = "chelaile.remind.bus.start";

    @Override
    protected IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter(ACTION_TRAVEL_START);
        filter.addAction(BaseActivity.ACTION_PERSISIT_TRAVEL_FINISH);
        filter.addAction(BaseActivity.ACTION_TEMP_TRAVEL_FINISH);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_TRAVEL_START.equals(intent.getAction())) {
            onTravelStart(LineIntentHelper.getLine(intent).getLineId());
        } else {
            onTravelEnd();
        }
    }

    protected abstract void onTravelStart(String lineId);

    protected abstract void onTravelEnd();
}
