package dev.calnotia.chelaile.sdk.query.api;

/**
 * The kind of a line message ("路况", "拥挤", ...) with its icon.
 */
public class LineMsgCategory {
    private String name;
    private String iconUrl;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
