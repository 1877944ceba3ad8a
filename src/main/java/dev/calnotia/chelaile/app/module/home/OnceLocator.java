/*
 * Wraps a location request so the caller receives one result per request. That result is the live
 * fix, the request's error, or, if the preference-defined wait expires first, the last known
 * location as a success or code 0 as a failure. Whichever path reports first nulls the shared
 * callback field, so later reports are dropped; the success and error paths also cancel the
 * pending timeout. A new locateOnce replaces the callback and restarts the timer.
 */
package dev.calnotia.chelaile.app.module.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import dev.calnotia.chelaile.app.location.LocationCallback;
import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.app.location.LocationManager;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.support.log.Logger;

/**
 * 一次定位器，对外只提供一次定位回调结果
 */
public class OnceLocator {

    private long timeoutMillis;

    public OnceLocator(Context context) {
        // Read once here; later preference changes do not affect this instance.
        timeoutMillis = AppPreferences.getInstance(context).getHomeLocateWaitTime();
    }

    private LocateCallback callback;

    /**
     * Built without an explicit Looper, so the locator must be created on a thread that has one.
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A what value of 1 is the timeout message; other messages are ignored but still
            // reported as handled.
            if (msg.what == 1) {
                Logger.debug(this, "handle msg " + (LocationManager.getLastLocation() == null));
                if (LocationManager.getLastLocation() == null) {
                    if (callback != null) {
                        callback.onLocateFail(0, "定位超时");
                        callback = null;
                    }
                } else {
                    Logger.debug(this, LocationManager.getLastLocation().toString());
                    //直接返回上次定位结果
                    if (callback != null) {
                        callback.onLocateSuccess(LocationManager.getLastLocation());
                        callback = null;
                    }
                }
            }
            return true;
        }
    });


    public interface LocateCallback {
        void onLocateSuccess(LocationInfo locationInfo);

        void onLocateFail(int errorCode, String errorMsg);
    }

    public void locateOnce(Context context, LocateCallback callback) {
        Logger.debug(this, "onceLocateRealTime start");
        this.callback = callback;
        // Clears any timer from an earlier call before scheduling a new one; with a wait of 3000
        // ms, the timeout fires 3 s later unless a result arrives first.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendEmptyMessageDelayed(1, timeoutMillis);
        LocationManager.requestLocation(context, new LocationCallback() {
            @Override
            protected void onLocationSuccess(LocationInfo locationInfo) {
                Logger.debug(this, "onceLocateRealTime onLocateSuccess");
                if (OnceLocator.this.callback != null) {
                    OnceLocator.this.callback.onLocateSuccess(locationInfo);
                    OnceLocator.this.callback = null;
                }
                timeoutHandler.removeCallbacksAndMessages(null);
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                Logger.debug(this, "onceLocateRealTime onLocateFail + " + errorCode + " errorMsg == " + errorMsg);
                if (OnceLocator.this.callback != null) {
                    OnceLocator.this.callback.onLocateFail(errorCode, errorMsg);
                    OnceLocator.this.callback = null;
                }
                timeoutHandler.removeCallbacksAndMessages(null);
            }
        });
    }
}
