package dev.calnotia.chelaile.sdk.query.api;

/** A notice for all users. */
public class AppNotice {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
