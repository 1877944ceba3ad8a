package dev.calnotia.chelaile.sdk.query.api;

/**
 * One row of the interaction center: a reply or like on the user's message, or the user's own
 * contribution.
 */
public class InteractItem {

    private String id;
    private String title;
    private String content;
    private String nickname;
    private long time;
    private String link;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public long getTime() {
        return time;
    }

    public String getLink() {
        return link;
    }
}
