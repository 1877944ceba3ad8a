/*
 * Holds a title and a link behind getters only; nothing in the class sets them.
 */
package dev.calnotia.chelaile.sdk.app.api;

/** The activity centre entry. */
public class ActivityCenterData {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
