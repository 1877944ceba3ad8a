/*
 * Holds an activity's display title and link address, both exposed through read-only getters.
 */
package dev.calnotia.chelaile.sdk.query.api;

/** The running activity. */
public class ActivityInfo {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
