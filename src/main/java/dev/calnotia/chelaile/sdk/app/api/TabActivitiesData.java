package dev.calnotia.chelaile.sdk.app.api;

/** The activity shown on a tab. */
public class TabActivitiesData {
    private String title;
    private String imageUrl;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
