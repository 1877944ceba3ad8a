package dev.calnotia.chelaile.sdk.query.api;

/**
 * An operation entry shown on the line page: title, icon and the link it opens.
 */
public class OperateInfo {
    private String id;
    private String desc;
    private String title;
    private String iconUrl;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLink() {
        return link;
    }

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }
}
