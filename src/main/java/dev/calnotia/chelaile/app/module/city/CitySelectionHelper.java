/*
 * Holds the current city as a process-wide singleton backed by a private SharedPreferences file,
 * which also stores the last served-city list, whether the current city was located and up to five
 * recent city ids. init must run before getInstance is used; the static getters return null or
 * false until then. Apart from the one-time migration in the constructor, selectCity is where the
 * current city changes: it saves the city, updates the history, then broadcasts
 * CityChangeReceiver's action and calls each registered CityChangeCallback when the city differs.
 */
package dev.calnotia.chelaile.app.module.city;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import dev.calnotia.chelaile.app.location.LocationCallback;
import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.app.location.LocationManager;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.OptionalParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Keeps the city the user works in: loads it at start, saves a new choice, keeps the last chosen
 * cities as search history and tells listeners of a change.
 */
public final class CitySelectionHelper {
    private static final String KEY_CITY = "current_city";
    private static final String KEY_AUTO = "auto_located";
    private static final String KEY_HISTORY = "history";
    private static final String KEY_CITIES = "cities";
    private static final int MAX_HISTORY = 5;
    private static CitySelectionHelper instance;

    private final SharedPreferences prefs;
    private final Context appContext;
    private final List<CityChangeCallback> listeners = new ArrayList<>();
    private City currentCity;

    private CitySelectionHelper(Context context) {
        appContext = context.getApplicationContext();
        prefs = context.getApplicationContext().getSharedPreferences("chelaile.city", Context.MODE_PRIVATE);
        currentCity = new Gson().fromJson(prefs.getString(KEY_CITY, null), City.class);
        // A city saved by the older preference keys is taken over once (AppPreferences deletes it on read).
        City old = AppPreferences.getInstance(context).getCity();
        // The old city is used only when the new file holds no city, so a choice already saved
        // here wins.
        if (currentCity == null && old != null) saveCity(old);
    }

    /**
     * Synchronized so two first calls cannot build two instances; later calls keep the first one.
     */
    public static synchronized void init(Context context) {
        if (instance == null) instance = new CitySelectionHelper(context);
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static CitySelectionHelper getInstance() {
        return instance;
    }

    public static City getCurrentCity() {
        return instance == null ? null : instance.currentCity;
    }

    public static boolean isCitySelected() {
        return getCurrentCity() != null;
    }

    public static boolean hasAutoLocatedCity() {
        return instance != null && instance.prefs.getBoolean(KEY_AUTO, false);
    }

    /** Locates the device and makes the nearest of the known served cities the current one. */
    public static void autoLocateCity(Context context) {
        // Init runs first so instance is set when the location callback uses it; with no nearest
        // city nothing changes.
        init(context);
        LocationManager.requestLocation(context, new LocationCallback() {
            @Override
            protected void onLocationSuccess(LocationInfo location) {
                City nearest = instance.findNearest(location.getGeoPoint());
                if (nearest == null) return;
                instance.selectCity(nearest, location.getGeoPoint());
            }
        });
    }

    /** The served city whose centre lies nearest to point, among the cities last loaded. */
    public City findNearest(GeoPoint point) {
        City nearest = null;
        double best = Double.MAX_VALUE;
        for (City city : getCities()) {
            // Squared difference of latitude and longitude in degrees, with no square root since
            // only the order counts: a city at (30, 120) and a point at (30.1, 120.2) give 0.01 +
            // 0.04 = 0.05. An empty saved list returns null.
            double d = Math.pow(city.getLat() - point.getLat(), 2) + Math.pow(city.getLng() - point.getLng(), 2);
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        return nearest;
    }

    public void saveCities(List<City> cities) {
        prefs.edit().putString(KEY_CITIES, new Gson().toJson(cities)).apply();
    }

    public List<City> getCities() {
        // Read from preferences on each call; with nothing saved the default "[]" gives an empty
        // list.
        City[] cities = new Gson().fromJson(prefs.getString(KEY_CITIES, "[]"), City[].class);
        return Arrays.asList(cities);
    }

    public void addListener(CityChangeCallback listener) {
        // Adding the same listener twice keeps one entry.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(CityChangeCallback listener) {
        listeners.remove(listener);
    }

    /**
     * Makes city the current one, as located at point or, with a null point, chosen by hand; listeners
     * hear of it only when it differs from the last.
     */
    public void selectCity(City city, GeoPoint point) {
        // Compared before saveCity replaces currentCity, so this is against the previous city.
        boolean changed = !city.isSameCity(currentCity);
        saveCity(city);
        prefs.edit().putBoolean(KEY_AUTO, point != null).apply();
        // The new id goes first and the set drops its older copy: history c,a,b and choosing a
        // gives a,c,b.
        LinkedHashSet<String> history = new LinkedHashSet<>();
        history.add(city.getCityId());
        history.addAll(getHistoryIds());
        List<String> ids = new ArrayList<>(history);
        // Cut to MAX_HISTORY: six ids keep the first five.
        prefs.edit().putString(KEY_HISTORY, TextUtils.join(",", ids.subList(0, Math.min(MAX_HISTORY, ids.size())))).apply();
        if (changed) {
            // The broadcast goes out before the callbacks; the listener list is copied so a
            // callback may add or remove listeners while the loop runs.
            CityChangeReceiver.send(appContext);
            for (CityChangeCallback listener : new ArrayList<>(listeners)) {
                listener.onCityResolved(point, city, false);
            }
        }
    }

    List<String> getHistoryIds() {
        String saved = prefs.getString(KEY_HISTORY, "");
        List<String> ids = new ArrayList<>();
        for (String id : saved.split(",")) {
            if (!id.isEmpty()) ids.add(id);
        }
        return ids;
    }

    public OptionalParam getParams() {
        OptionalParam params = new OptionalParam();
        // Without a current city the params carry no cityId.
        if (currentCity != null) params.put("cityId", currentCity.getCityId());
        return params;
    }

    private void saveCity(City city) {
        currentCity = city;
        prefs.edit().putString(KEY_CITY, new Gson().toJson(city)).apply();
    }
}
