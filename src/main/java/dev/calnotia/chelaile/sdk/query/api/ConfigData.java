package dev.calnotia.chelaile.sdk.query.api;

/** Query settings of the current city. */
public class ConfigData {
    private int refreshSeconds;

    public int getRefreshSeconds() {
        return refreshSeconds;
    }
}
