/*
 * Keeps a running total per event name in a static map and logs each report.
 */
package dev.calnotia.chelaile.app.stats.report;

import java.util.HashMap;
import java.util.Map;

import dev.calnotia.chelaile.support.log.Logger;

/** Adds up the counters the HTTP library reports, by event name. */
public final class StatsEventReporter {
    private static final Map<String, Integer> counts = new HashMap<>();

    private StatsEventReporter() {
    }

    public static synchronized void report(String event, int value) {
        Integer old = counts.get(event);
        // An unseen event starts at 0: reports of 3 then 2 leave 5.
        counts.put(event, (old == null ? 0 : old) + value);
        Logger.debug("StatsEventReporter", event + " += " + value);
    }
}
