package dev.calnotia.chelaile.sdk.query.api;

/**
 * A notice (of a station, line or the city) with the page it links to.
 */
public class NoticeEntity {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
