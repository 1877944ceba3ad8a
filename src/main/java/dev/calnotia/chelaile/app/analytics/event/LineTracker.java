/*
 * Times a sub page's visible stretches: resume stamps the monotonic clock, and pause logs the
 * elapsed time together with page, sub page, refer and the enabled flag, then clears the stamp.
 */
package dev.calnotia.chelaile.app.analytics.event;

import android.content.Context;
import android.os.SystemClock;

import dev.calnotia.chelaile.support.log.Logger;

/** Measures how long a sub page of a screen is in front; each pause logs the stretch just ended. */
public class LineTracker {

    private final String page;
    private final String subPage;
    private final boolean enabled;
    private final String refer;
    /**
     * Zero means no stretch is open, so a pause with no resume before it logs nothing;
     * elapsedRealtime does not move when the wall clock is changed.
     */
    private long resumedAt;

    public LineTracker(Context context, String page, String subPage, boolean enabled, String refer) {
        this.page = page;
        this.subPage = subPage;
        this.enabled = enabled;
        this.refer = refer;
    }

    public void resume() {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public void pause() {
        if (resumedAt == 0) {
            return;
        }
        long stay = SystemClock.elapsedRealtime() - resumedAt;
        resumedAt = 0;
        Logger.info("LineTracker", page + "/" + subPage + " stay=" + stay + " refer=" + refer + " enabled=" + enabled);
    }
}
