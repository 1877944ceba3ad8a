package dev.calnotia.chelaile.sdk.app.api;

/**
 * A notice shown in the home header.
 */
public class HomeNotice {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
