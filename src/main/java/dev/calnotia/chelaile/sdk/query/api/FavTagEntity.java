package dev.calnotia.chelaile.sdk.query.api;

/**
 * A tag a favourite line is filed under ("上班", "回家", ...).
 */
public class FavTagEntity {
    private String tagId;
    private String tagName;

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }
}
