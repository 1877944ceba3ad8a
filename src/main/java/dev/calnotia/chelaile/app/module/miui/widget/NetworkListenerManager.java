/*
 * Fans connectivity changes out to per-widget listeners. register stores the listener under its
 * widget id, and only its first call registers one receiver for connectivity broadcasts. Each
 * broadcast reads the active network and calls every stored listener with whether it is connected.
 */
package dev.calnotia.chelaile.app.module.miui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;

import dev.calnotia.chelaile.app.core.ChelaileApplication;

/**
 * Tells each widget when the network comes or goes. One listener is kept per widget id (a new one
 * replaces the old); the connectivity receiver is registered with the first listener.
 */
public final class NetworkListenerManager {

    public interface NetworkListener {
        void onNetworkChanged(boolean isAvailableNetwork);
    }

    private static final NetworkListenerManager INSTANCE = new NetworkListenerManager();
    private final SparseArray<NetworkListener> listeners = new SparseArray<>();
    /**
     * Turns true with the first register call and keeps the receiver from being registered twice.
     */
    private boolean receiving;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network and a network not yet connected both count as unavailable.
            boolean available = info != null && info.isConnected();
            // Listeners are called in ascending widget-id order, the order SparseArray keeps its
            // keys.
            for (int i = 0; i < listeners.size(); i++) {
                listeners.valueAt(i).onNetworkChanged(available);
            }
        }
    };

    public static NetworkListenerManager getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized so two concurrent first calls cannot both see receiving as false and register
     * the receiver twice.
     */
    public synchronized void register(int appWidgetId, NetworkListener listener) {
        listeners.put(appWidgetId, listener);
        if (!receiving) {
            // The filter matches only the connectivity-change broadcast.
            ChelaileApplication.getInstance().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiving = true;
        }
    }
}
