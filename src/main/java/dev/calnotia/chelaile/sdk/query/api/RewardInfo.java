/*
 * A title and URL pair for a reward entry, with getters and no setters.
 */
package dev.calnotia.chelaile.sdk.query.api;

/** The rewards to collect. */
public class RewardInfo {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
