/*
 * One feed article as Gson reads it from queryFeedContent and queryFeedList answers: fields take
 * the JSON keys of the same names, there are no setters, and a missing key leaves null, or 0 for
 * commentCount.
 */
package dev.calnotia.chelaile.sdk.query.api.feedV2;

import java.util.List;

/** An article of the feed. */
public class FeedContentV2 {
    /**
     * The only field sent back to the server: queryFeedContent puts it as feedId.
     */
    private String feedId;
    private String title;
    private String desc;
    private String url;
    private List<FeedImageV2> images;
    private String date;
    private int commentCount;
    private String feedInfo;
    private String feedExtra;

    public String getFeedId() {
        return feedId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public List<FeedImageV2> getImages() {
        return images;
    }

    public String getDate() {
        return date;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getFeedInfo() {
        return feedInfo;
    }

    public String getFeedExtra() {
        return feedExtra;
    }
}
