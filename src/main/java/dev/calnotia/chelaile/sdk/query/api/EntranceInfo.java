package dev.calnotia.chelaile.sdk.query.api;

/** The entrances of the home page. */
public class EntranceInfo {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
