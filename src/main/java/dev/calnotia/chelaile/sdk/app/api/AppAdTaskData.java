package dev.calnotia.chelaile.sdk.app.api;

/** The ad task a user may do for coins. */
public class AppAdTaskData {
    private String title;
    private int coins;
    private String link;

    public String getTitle() {
        return title;
    }

    public int getCoins() {
        return coins;
    }

    public String getLink() {
        return link;
    }
}
