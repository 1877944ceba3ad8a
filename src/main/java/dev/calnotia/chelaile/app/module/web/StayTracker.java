/*
 * Adds up foreground time between resume and pause calls and logs it for the current page whenever
 * trackPage switches to a new url or destroy is called.
 */
package dev.calnotia.chelaile.app.module.web;

import android.os.SystemClock;

import dev.calnotia.chelaile.support.log.Logger;

/**
 * Measures how long each page stays in the foreground and logs it with where it was opened from.
 */
public class StayTracker {

    private final String referer;
    private String page;
    private long stayMillis;
    private long resumedAt = -1;

    public StayTracker(String referer) {
        this.referer = referer;
    }

    public void trackPage(String lineId, int sourceType, String url, String trackingSource) {
        if (url.equals(page)) {
            return;
        }
        // Foreground time before the first page is set is credited to that page, since report does
        // nothing while no page is set.
        report();
        page = url;
        Logger.info("StayTracker", "page " + url + " line " + lineId + " source " + sourceType + "/" + trackingSource);
    }

    public void resume() {
        resumedAt = SystemClock.uptimeMillis();
    }

    public void pause() {
        if (resumedAt >= 0) {
            stayMillis += SystemClock.uptimeMillis() - resumedAt;
            resumedAt = -1;
        }
    }

    public void destroy() {
        pause();
        report();
    }

    private void report() {
        if (page == null) {
            return;
        }
        boolean resumed = resumedAt >= 0;
        pause();
        Logger.info("StayTracker", "stay " + page + " " + stayMillis + "ms from " + referer);
        stayMillis = 0;
        // If the screen was in the foreground, the clock restarts now, so the new page counts from
        // the switch: resumed at 1000 and switched at 4000, the old page logs 3000 ms.
        if (resumed) {
            resume();
        }
    }
}
