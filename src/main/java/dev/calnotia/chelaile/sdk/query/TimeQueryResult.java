/*
 * Holds the single time value from a time query, exposed through getTime.
 */
package dev.calnotia.chelaile.sdk.query;

/** The server time. */
public class TimeQueryResult {
    private long time;

    public long getTime() {
        return time;
    }
}
