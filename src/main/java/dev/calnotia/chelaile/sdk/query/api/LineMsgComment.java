/*
 * Read-only comment on a line message: its id, text and raw long timestamp, null or 0 when unset.
 */
package dev.calnotia.chelaile.sdk.query.api;

/** A comment on a line message. */
public class LineMsgComment {
    private String id;
    private String content;
    private long time;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
