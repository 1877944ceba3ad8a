package dev.calnotia.chelaile.sdk.query.api.feedV2;

/** An image of a feed article. */
public class FeedImageV2 {
    private String url;

    public String getUrl() {
        return url;
    }
}
