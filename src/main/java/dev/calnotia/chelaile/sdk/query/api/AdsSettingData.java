/*
 * Holds two ad settings: a refresh interval counted in seconds and a flag for whether the ad may
 * be closed.
 */
package dev.calnotia.chelaile.sdk.query.api;

/** Ad display settings. */
public class AdsSettingData {
    private int refreshSeconds;
    private boolean closeable;

    public int getRefreshSeconds() {
        return refreshSeconds;
    }

    public boolean isCloseable() {
        return closeable;
    }
}
