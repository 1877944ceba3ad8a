package dev.calnotia.chelaile.app.module.city;

import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.core.GeoPoint;

/**
 * Told when the current city is loaded, resolved (chosen or located) or cannot be found.
 */
public interface CityChangeCallback {
    void onCityLoaded(GeoPoint geoPoint, City city);

    void onCityResolved(GeoPoint geoPoint, City city, boolean needUpdateByUser);

    void onCityError(GeoPoint geoPoint, int reason);
}
