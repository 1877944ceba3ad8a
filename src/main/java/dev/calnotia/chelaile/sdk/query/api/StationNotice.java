package dev.calnotia.chelaile.sdk.query.api;

/** The notice shown at a station of a line. */
public class StationNotice {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
