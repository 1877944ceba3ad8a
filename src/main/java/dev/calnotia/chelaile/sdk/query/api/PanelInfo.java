/*
 * A title and URL pair for a panel entry, exposed through getters only.
 */
package dev.calnotia.chelaile.sdk.query.api;

/** The panel entries. */
public class PanelInfo {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
