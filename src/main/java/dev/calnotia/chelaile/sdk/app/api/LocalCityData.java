package dev.calnotia.chelaile.sdk.app.api;

/** The served city nearest to a position. */
public class LocalCityData {
    private City localCity;

    public City getLocalCity() {
        return localCity;
    }
}
