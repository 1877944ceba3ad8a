package dev.calnotia.chelaile.sdk.app.api;

/** An operation entry of the status config: a bottom tab (index 0 to 3) or the big centre tab (above 3). */
public class StatusItem {
    private String link;
    private int tabIndex;
    private String title;
    private String desc;
    private String tagText;
    private long timeStamp;
    private String iconUrl;
    private String selectedIconUrl;

    public String getLink() {
        return link;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getTagText() {
        return tagText;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }
}
