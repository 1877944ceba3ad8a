/*
 * Title and link of the home layout setting, read-only and null when unset.
 */
package dev.calnotia.chelaile.sdk.query.api;

/** The home page layout. */
public class HomeConfig {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
