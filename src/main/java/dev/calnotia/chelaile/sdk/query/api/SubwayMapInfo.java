package dev.calnotia.chelaile.sdk.query.api;

/** Data of the subway map card. */
public class SubwayMapInfo {
    private String title;

    public String getTitle() {
        return title;
    }
}
