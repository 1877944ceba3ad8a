package dev.calnotia.chelaile.sdk.query.api;

/** A tab of the panel. */
public class TabEntity {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
