package dev.calnotia.chelaile.app.module.ad;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import dev.calnotia.chelaile.app.core.DynamicReceiver;

/**
 * Told when the ads a screen shows have changed ({@link #ACTION_AD_CHANGED}), so it loads them again.
 */
public abstract class AdChangeReceiver extends DynamicReceiver {

    public static final String ACTION_AD_CHANGED = "chelaile.ad.changed";

    @Override
    protected IntentFilter createIntentFilter() {
        return new IntentFilter(ACTION_AD_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onAdChanged();
    }

    protected abstract void onAdChanged();
}
