package dev.calnotia.chelaile.app.core.helper;

import android.content.Context;

/** Tracks whether a ride is going on; the end of a ride reports 1 so reminders are re-synced. */
public class RemindStateTracker {
    public interface RemindStateCallback {
        void onStateChanged(int lastRemind);
    }

    private final Context context;
    private final RemindStateCallback callback;
    private String travelLineId;

    public RemindStateTracker(Context context, RemindStateCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void startTravel(String lineId) {
        travelLineId = lineId;
        callback.onStateChanged(0);
    }

    public void endTravel() {
        int lastRemind = travelLineId != null ? 1 : 0;
        travelLineId = null;
        callback.onStateChanged(lastRemind);
    }
}
