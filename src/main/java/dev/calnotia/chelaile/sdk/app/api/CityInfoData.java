package dev.calnotia.chelaile.sdk.app.api;

/** One city found by its id. */
public class CityInfoData {
    private City city;

    public City getCity() {
        return city;
    }
}
