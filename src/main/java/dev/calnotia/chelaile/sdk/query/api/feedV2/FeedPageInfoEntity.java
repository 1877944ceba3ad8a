package dev.calnotia.chelaile.sdk.query.api.feedV2;

/** What a feed tab shows: its type, url or article. */
public class FeedPageInfoEntity {
    private int type;
    private String url;
    private String articleId;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getArticleId() {
        return articleId;
    }

    public boolean hasContent() {
        return type != 0;
    }
}
