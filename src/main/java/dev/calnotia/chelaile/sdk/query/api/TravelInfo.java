package dev.calnotia.chelaile.sdk.query.api;

/** The travel card of the home page. */
public class TravelInfo {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
