package dev.calnotia.chelaile.sdk.app.api;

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
}
