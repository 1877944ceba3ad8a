/*
 * Calls a listener once after a delay taken from the app preferences' splash close time. start
 * posts a delayed message, the handler callback forwards it to the listener if one is set, and
 * stop drops every pending message so the listener is not reached.
 */
package dev.calnotia.chelaile.app.module.func;

import android.os.Handler;
import android.os.Message;

import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.support.log.Logger;

public class CountdownTimer {

    /**
     * Built without an explicit Looper, so it uses the looper of the thread that constructs the
     * timer, and that thread must have one.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0x1127 && listener != null) {
                listener.onTimeReach();
            }
            return true;
        }
    });
    private TimeReachListener listener;

    public CountdownTimer(TimeReachListener listener) {
        this.listener = listener;
    }

    /**
     * Each call posts another message, so calling start twice without stop reaches the listener
     * twice.
     */
    public void start() {
        long interval = AppPreferences.getInstance(ChelaileApplication.getInstance().getApp()).getSplashCloseTime();
        Logger.debug("fanss1111", "interval" + interval);
        handler.sendEmptyMessageDelayed(0x1127, interval);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public interface TimeReachListener {
        void onTimeReach();
    }


}
