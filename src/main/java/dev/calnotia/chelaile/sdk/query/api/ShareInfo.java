/*
 * A title and URL pair that describes a share, exposed only through getters.
 */
package dev.calnotia.chelaile.sdk.query.api;

/** What a share shows. */
public class ShareInfo {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
