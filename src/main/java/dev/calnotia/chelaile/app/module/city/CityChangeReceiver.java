package dev.calnotia.chelaile.app.module.city;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import dev.calnotia.chelaile.app.core.DynamicReceiver;

/**
 * Hears that the app's current city changed. CitySelectionHelper sends the broadcast before it tells
 * its listeners, so a screen can clear what it shows before the new city resolves.
 */
public abstract class CityChangeReceiver extends DynamicReceiver {

    public static final String ACTION_CITY_CHANGED = "chelaile.city.changed";

    public static void send(Context context) {
        context.sendBroadcast(new Intent(ACTION_CITY_CHANGED).setPackage(context.getPackageName()));
    }

    @Override
    protected IntentFilter createIntentFilter() {
        return new IntentFilter(ACTION_CITY_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onCityChanged(context);
    }

    protected abstract void onCityChanged(Context context);
}
