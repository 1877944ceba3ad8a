package dev.calnotia.chelaile.sdk.app.api;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;

/**
 * An operator entry of a city (shown in the home entry row and the line page's menu).
 */
public class SpinnerAd {
    public String id;
    public String title;
    public String link;
    public String iconUrl;
    public String badge;
    public int badgeMode;
    public int badgeVersion;
    public int actionType;
    public int openType;
    public String targetPackage;
    public long startTime;
    public long endTime;
    public String clickMonitor;
    public String exposeMonitor;
    /** The entry's action code (which page it opens), its label, and the category and tag it is counted under. */
    public int code;
    public String label;
    public String category;
    public String tag;
    /** The ad behind an ad entry, set by the app, never by the server. */
    public transient AdWrapper adWrapper;
}
