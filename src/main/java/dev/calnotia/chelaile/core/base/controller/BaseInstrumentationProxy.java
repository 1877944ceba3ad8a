package dev.calnotia.chelaile.core.base.controller;

import android.content.Intent;

/** Called around each activity start once InstrumentationHooker is installed. */
public abstract class BaseInstrumentationProxy {
    protected abstract void before(Intent intent);

    protected abstract void after(Intent intent);

    /** Runs the start between the two callbacks. */
    public final void onStartActivity(Intent intent, Runnable start) {
        before(intent);
        start.run();
        after(intent);
    }
}
