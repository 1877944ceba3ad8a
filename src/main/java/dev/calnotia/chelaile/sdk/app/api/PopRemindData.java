package dev.calnotia.chelaile.sdk.app.api;

/** A reminder popped over the feed. */
public class PopRemindData {
    private String text;
    private String link;

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}
