/*
 * Title and link of a guide, read-only strings that stay null when unset.
 */
package dev.calnotia.chelaile.sdk.query.api;

/** A guide to show. */
public class GuideInfo {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
