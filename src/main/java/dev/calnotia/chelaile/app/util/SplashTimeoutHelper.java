/*
 * Listens to the accelerometer between register and unregister, and runs the given callback for
 * each reading whose acceleration beyond gravity exceeds the threshold.
 */
package dev.calnotia.chelaile.app.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Tells when the phone is shaken during the splash (for ads that open on a shake). */
public class SplashTimeoutHelper implements SensorEventListener {
    /** Acceleration beyond gravity, in m/s², that counts as a shake. */
    public static final float SHAKE_THRESHOLD = 15f;
    private final Runnable onShake;
    private SensorManager sensorManager;

    public SplashTimeoutHelper(Runnable onShake) {
        this.onShake = onShake;
    }

    /**
     * Does nothing when the device has no sensor service or no accelerometer; readings arrive at
     * UI rate.
     */
    public void register(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Clearing the manager makes a second call do nothing.
     */
    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The length of the reading minus standard gravity, so a phone at rest gives about 0. A
        // reading of length 25 m/s² gives about 15.2, which is over the threshold.
        double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        // A long shake runs the callback once for each reading above the threshold, not just once.
        if (force > SHAKE_THRESHOLD) {
            onShake.run();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
