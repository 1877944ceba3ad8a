package dev.calnotia.chelaile.app.module.home;

/**
 * The longest wait (minutes) shown as a figure; longer waits show the capped text with it.
 */
public final class HomeBusTimeConfig {
    private static final int MAX_INTERVAL = 30;

    private HomeBusTimeConfig() {
    }

    public static int getMaxInterval() {
        return MAX_INTERVAL;
    }
}
