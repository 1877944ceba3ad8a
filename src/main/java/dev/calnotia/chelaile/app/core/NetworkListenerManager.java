/*
 * Counts the app's activities through lifecycle callbacks once register is given the Application,
 * and answers visibility questions from those counts. Created, started and resumed activities are
 * tallied separately, and resume also records the top activity and its simple class name. reset
 * zeroes everything; unregister stops counting but keeps the values.
 */
package dev.calnotia.chelaile.app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Tracks the app's activities: which one is on top and whether the app is in front. */
public class NetworkListenerManager implements Application.ActivityLifecycleCallbacks {
    /** 1 until the privacy prompt is accepted (no network use), then 0. */
    public static int networkState;

    private Application application;
    /**
     * Held weakly so a finished activity can still be collected; getTopActivity may return null.
     */
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private String topActivityName = "";
    private String currentPageName = "";
    /**
     * No counter goes below 0, because each decrement is clamped, e.g. a stop that arrives after
     * reset leaves started at 0.
     */
    private int alive;
    private int started;
    private int resumed;

    public void register(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void unregister() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            application = null;
        }
    }

    public void reset() {
        topActivity = new WeakReference<>(null);
        topActivityName = "";
        currentPageName = "";
        alive = started = resumed = 0;
    }

    public boolean isVisible() {
        return started > 0;
    }

    public boolean isResumed() {
        return resumed > 0;
    }

    /**
     * Example: two activities created and both stopped gives alive 2 and started 0, so the app is
     * in the background; isStopped is true here too, and also when nothing is alive.
     */
    public boolean isInBackground() {
        return alive > 0 && started == 0;
    }

    public boolean isStopped() {
        return started == 0;
    }

    public boolean isAlive() {
        return alive > 0;
    }

    public String getTopActivityName() {
        return topActivityName;
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    public String getCurrentPageName() {
        return currentPageName;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        alive++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
        topActivity = new WeakReference<>(activity);
        topActivityName = activity.getClass().getSimpleName();
        currentPageName = topActivityName;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed = Math.max(0, resumed - 1);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        alive = Math.max(0, alive - 1);
        // Only the destruction of the top activity clears the reference; pause leaves it in place,
        // and topActivityName keeps its value.
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }
}
