package dev.calnotia.chelaile.sdk.app.api;

import java.util.List;

/** The activity shown on a tab; the notices of the home header. */
public class TabActivitiesData {
    private String title;
    private String imageUrl;
    private String link;
    private List<HomeNotice> notices;

    public List<HomeNotice> getNotices() {
        return notices;
    }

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
