/*
 * Holds two process-wide static flags for ad load and show state, with no locking.
 */
package dev.calnotia.chelaile.app.ad;

/**
 * Ad 状态
 */
public class AdFlags {
    public static boolean adLoaded;
    public static boolean adShowing;
}
