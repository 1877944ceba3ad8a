/*
 * Reads the active network through ConnectivityManager's NetworkInfo on each call. Every public
 * method goes through activeInfo, which yields null when either the service or an active network
 * is missing. Each method maps that null to false, -1 or OTHER. getNetworkClass distinguishes only
 * three mobile subtypes and puts every other subtype into OTHER.
 */
package dev.calnotia.androidkit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** The state and kind of the active network. */
public final class NetworkUtils {

    /** Mobile network generations the request parameters tell apart. */
    public enum NetworkClass {
        MOBILE_HSPAP, MOBILE_IDEN, MOBILE_LTE, OTHER
    }

    private NetworkUtils() {
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        // Wi-Fi counts only when it is the active network; a connected Wi-Fi that is not the
        // default network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** ConnectivityManager.TYPE_* of the active network, -1 without one. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // An active network that is present but not yet connected also gives -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    @SuppressWarnings("deprecation")
    public static NetworkClass getNetworkClass(Context context) {
        NetworkInfo info = activeInfo(context);
        // Checks neither the connection state nor the network type: the subtype of any active
        // network is matched. With no network, NETWORK_TYPE_UNKNOWN is used, which falls to OTHER.
        int subtype = info == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : info.getSubtype();
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkClass.MOBILE_HSPAP;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkClass.MOBILE_IDEN;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkClass.MOBILE_LTE;
            default:
                return NetworkClass.OTHER;
        }
    }
}
