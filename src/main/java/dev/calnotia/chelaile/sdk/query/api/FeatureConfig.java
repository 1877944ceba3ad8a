/*
 * Title and link of a switched-on feature, read-only and null when unset.
 */
package dev.calnotia.chelaile.sdk.query.api;

/** Features switched on. */
public class FeatureConfig {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
