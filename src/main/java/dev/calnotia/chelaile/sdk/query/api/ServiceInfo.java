package dev.calnotia.chelaile.sdk.query.api;

/** The services of the current city. */
public class ServiceInfo {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
