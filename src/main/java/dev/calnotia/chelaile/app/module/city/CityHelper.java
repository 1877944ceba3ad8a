/*
 * Picks subsets of a city list: the recently chosen ones, in CitySelectionHelper's history order,
 * and the hot ones, in list order.
 */
package dev.calnotia.chelaile.app.module.city;

import dev.calnotia.chelaile.sdk.app.api.City;

import java.util.ArrayList;
import java.util.List;

public final class CityHelper {
    private CityHelper() {
    }

    /** The recently chosen cities among cities, most recent first. */
    public static List<City> getHistoryCities(List<City> cities) {
        List<City> history = new ArrayList<>();
        // Before CitySelectionHelper.init there is no history, so the result is empty; history ids
        // with no matching city are dropped.
        if (CitySelectionHelper.getInstance() == null) return history;
        for (String id : CitySelectionHelper.getInstance().getHistoryIds()) {
            for (City city : cities) {
                if (id.equals(city.getCityId())) history.add(city);
            }
        }
        return history;
    }

    /** The cities marked hot. */
    public static List<City> getHotCities(List<City> cities) {
        List<City> hot = new ArrayList<>();
        for (City city : cities) {
            if (city.isHot()) hot.add(city);
        }
        return hot;
    }
}
