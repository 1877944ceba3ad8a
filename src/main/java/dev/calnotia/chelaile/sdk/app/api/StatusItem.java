package dev.calnotia.chelaile.sdk.app.api;

/** An operation entry of the status config. */
public class StatusItem {
    private String link;

    public String getLink() {
        return link;
    }
}
