package dev.calnotia.chelaile.sdk.query.api;

/** Data of the subway map card. */
public class SubwayMapInfo {
    private String title;

    public SubwayMapInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
