/*
 * Wraps one AMap location client for continuous tracking behind the Locator interface;
 * LocationManager.createTracker creates it. The constructor builds the client, attaches the
 * caller's LocationCallback and applies a high-accuracy, repeating option with the given interval.
 * start, stop and destroy then pass through to that client. If the client cannot be built, the
 * field stays null and every later call does nothing, so tracking fails without an error. This
 * path never calls setClient on the callback, so LocationCallback does not destroy this client
 * after a fix, unlike the one-shot request in LocationManager.
 */
package dev.calnotia.chelaile.app.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import dev.calnotia.chelaile.support.log.Logger;

class AmapLocationProvider implements Locator {
    private AMapLocationClient client;
    private LocationCallback listener;

    public AmapLocationProvider(Context context, long interval, LocationCallback listener) {

        // The interval is checked only to write a debug log; a value under 1000, such as 500, is
        // still applied unchanged below.
        checkInterval(interval);

        try {
            client = new AMapLocationClient(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (client != null && this.listener != null) {
            client.unRegisterLocationListener(this.listener);
        }
        this.listener = listener;
        if (client != null) {
            client.setLocationListener(listener);
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Turning off single-fix mode keeps the client reporting once per interval instead of
        // stopping after the first fix.
        option.setOnceLocation(false);
        option.setInterval(interval);
        if (client != null) {
            client.setLocationOption(option);
        }

    }

    /**
     * A value under 1000 only writes a debug log; the caller's value is never changed or rejected.
     */
    private void checkInterval(long interval) {

        if (interval < 1000) {
            Logger.debug(this, "\u68c0\u67e5\u4e00\u4e0b\u5355\u4f4d\u662f\u4e0d\u662f\u5199\u9519\u4e86\uff01");
        }
    }

    @Override
    public void setInterval(long interval) {
        checkInterval(interval);
        // A fresh option replaces the old one, so the mode and repeat settings are restated here
        // to match the constructor.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(false);
        option.setInterval(interval);
        if (client != null) {
            client.setLocationOption(option);
        }
    }

    @Override
    public void start() {
        if (client != null) {
            client.startLocation();
        }
    }

    @Override
    public void stop() {
        if (client != null) {
            client.stopLocation();
        }
    }

    @Override
    public void destroy() {
        // The listener is unregistered before the client is stopped and destroyed, so it gets no
        // further fixes; the client field itself is not cleared.
        if (client != null && listener != null) {
            client.unRegisterLocationListener(listener);
        }
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
        }
    }
}
