package dev.calnotia.chelaile.sdk.user.api;

/**
 * One figure of the mine tab's data panel: a value, its unit and what it counts.
 */
public class UserMarkInfo {

    private String title;
    private String unit;
    private String desc;
    private String link;

    public UserMarkInfo(String title, String unit, String desc) {
        this.title = title;
        this.unit = unit;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }
}
