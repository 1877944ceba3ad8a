package dev.calnotia.chelaile.sdk.query.api;

/** Data of the no-data card: a title and a picture. */
public class NoDataCardInfo {
    private String title;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
