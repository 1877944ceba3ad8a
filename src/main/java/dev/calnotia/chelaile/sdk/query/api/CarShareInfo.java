package dev.calnotia.chelaile.sdk.query.api;

/** Taxi offer of the line detail card: its title and the link that orders a ride. */
public class CarShareInfo {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
