package dev.calnotia.chelaile.app.widget.dynamic;

/**
 * One entry of the home entry row: the built-in subway map (sourceType 0) or a city's operator
 * entry (sourceType 1).
 */
public class DynamicItem {
    public int sourceType;
    public String id;
    public String title;
    public String iconRes;
    public String iconUrl;
    public String link;
    public int actionType;
    public int openType;
    public String targetPackage;
    public String badge;
    public int badgeVersion;
    public boolean showBadge;
    public String cityId;
    public long startTime;
    public long endTime;
    public String clickMonitor;
    public String exposeMonitor;
}
