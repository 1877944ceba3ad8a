/*
 * Records the last lifecycle callback an activity forwarded, as one of the six constants; each
 * dispatch call overwrites the state and does not check the order.
 */
package dev.calnotia.chelaile.app.core;

import android.app.Activity;

/** Follows the lifecycle of one activity: the last state it passed through. */
public class ActivityLifecycleDispatcher {
    public static final int CREATED = 1, STARTED = 2, RESUMED = 3, PAUSED = 4, STOPPED = 5, DESTROYED = 6;

    private final Activity activity;
    /**
     * Holds 0 until dispatchCreate, which matches none of the constants.
     */
    private int state;

    public ActivityLifecycleDispatcher(Activity activity) {
        this.activity = activity;
    }

    public void dispatchCreate() {
        state = CREATED;
    }

    public void dispatchStart() {
        state = STARTED;
    }

    public void dispatchResume() {
        state = RESUMED;
    }

    public void dispatchPause() {
        state = PAUSED;
    }

    public void dispatchStop() {
        state = STOPPED;
    }

    public void dispatchDestroy() {
        state = DESTROYED;
    }
}
