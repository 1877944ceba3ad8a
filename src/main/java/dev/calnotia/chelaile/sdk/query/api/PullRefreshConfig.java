package dev.calnotia.chelaile.sdk.query.api;

/** The server's pull-to-refresh header for a line page: its picture and background colour. */
public class PullRefreshConfig {
    private String imageUrl;
    private String backgroundColor;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
