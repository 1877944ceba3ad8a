/*
 * Listens for the refresh action through the filter it builds and, on each broadcast, calls
 * onRefresh without reading the intent; subclasses supply what refreshing does.
 */
package dev.calnotia.chelaile.app.module.line;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import dev.calnotia.chelaile.app.core.DynamicReceiver;

/**
 * Receives a request to refresh the line shown ({@link #ACTION_REFRESH}).
 */
public abstract class LineRefreshReceiver extends DynamicReceiver {

    public static final String ACTION_REFRESH = "chelaile.line.refresh";

    @Override
    protected IntentFilter createIntentFilter() {
        return new IntentFilter(ACTION_REFRESH);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onRefresh();
    }

    protected abstract void onRefresh();
}
