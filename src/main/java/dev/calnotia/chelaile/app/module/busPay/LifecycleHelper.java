/*
 * Watches one activity through application-wide lifecycle callbacks and calls onEvent each time it
 * resumes. attach registers the callbacks and detach unregisters them; only the resume callback is
 * acted on.
 */
package dev.calnotia.chelaile.app.module.busPay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Tells onEvent each time the activity it is attached to comes back to the foreground (resumes).
 */
abstract class LifecycleHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * The watched activity; null while not attached.
     */
    private Activity activity;

    protected abstract void onEvent();

    public void attach(Context context) {
        // Contexts that are not an Activity are ignored, and attaching again while attached does
        // nothing, so the callbacks are registered at most once.
        if (context instanceof Activity && activity == null) {
            activity = (Activity) context;
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    public void detach(Context context) {
        // Detaching while already detached does nothing.
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            activity = null;
        }
    }

    @Override public void onActivityResumed(Activity a) {
        // The callbacks fire for every activity in the app, so this check filters to the attached
        // one.
        if (a == activity) {
            onEvent();
        }
    }

    @Override public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override public void onActivityStarted(Activity a) {
    }

    @Override public void onActivityPaused(Activity a) {
    }

    @Override public void onActivityStopped(Activity a) {
    }

    @Override public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override public void onActivityDestroyed(Activity a) {
    }
}
