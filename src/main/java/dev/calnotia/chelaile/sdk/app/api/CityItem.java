package dev.calnotia.chelaile.sdk.app.api;

/**
 * A city in a list of choices.
 */
public class CityItem {
    private City city;

    public City getCity() {
        return city;
    }
}
