package dev.calnotia.chelaile.sdk.query.api.feedV2;

/** What a feed tab shows: its type, url or article, or the channel of its article list. */
public class FeedPageInfoEntity implements java.io.Serializable {
    private int type;
    private String url;
    private String articleId;
    private String channelId;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean hasContent() {
        return type != 0;
    }
}
