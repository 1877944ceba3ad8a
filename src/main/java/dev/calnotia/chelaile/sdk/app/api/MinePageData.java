package dev.calnotia.chelaile.sdk.app.api;

/** The banner of the mine page. */
public class MinePageData {
    private String imageUrl;
    private String link;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
