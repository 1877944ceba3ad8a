/*
 * A title and URL pair for a task entry, exposed only through getters.
 */
package dev.calnotia.chelaile.sdk.query.api;

/** The tasks to do. */
public class TaskInfo {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
