package dev.calnotia.chelaile.sdk.query.api;

/** The account summary of the query side. */
public class AccountInfo {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
