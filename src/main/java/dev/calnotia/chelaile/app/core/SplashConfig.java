package dev.calnotia.chelaile.app.core;

/**
 * Splash settings that ads hand down for later launches.
 */
public class SplashConfig {
    /** Minimum time in the background (ms) before a warm start shows the splash again. */
    public static long warmSplashIntervalTime;
}
