package dev.calnotia.chelaile.sdk.app.api;

import java.util.List;

/** The cities the app serves. */
public class CityListData {
    private List<City> cities;

    public List<City> getCities() {
        return cities;
    }
}
