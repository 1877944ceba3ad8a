package dev.calnotia.chelaile.app.core.account;

import android.content.Context;

import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.app.api.StatusData;
import dev.calnotia.chelaile.sdk.user.api.Account;

/** One place to read the app's current city, account and server configuration. */
public final class AppCoreHolder {

    private static AppCoreHolder instance;

    private final Context context;

    private AppCoreHolder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppCoreHolder getInstance(Context context) {
        if (instance == null) {
            instance = new AppCoreHolder(context);
        }
        return instance;
    }

    /** The chosen city, null before one is chosen. */
    public City getCity() {
        CitySelectionHelper.init(context);
        return CitySelectionHelper.getCurrentCity();
    }

    /** Whether the current city was found by location rather than picked by hand. */
    public boolean isCityLocated() {
        CitySelectionHelper.init(context);
        return CitySelectionHelper.hasAutoLocatedCity();
    }

    /** Id of the city the device is in: the current city when it was located, else "". */
    public String getLocalCityId() {
        City city = getCity();
        return city != null && isCityLocated() ? city.getCityId() : "";
    }

    public boolean isTransitEnabled() {
        City city = getCity();
        return city != null && city.isSupported();
    }

    /** The signed-in account, or an empty one (no ids) when nobody is signed in. */
    public Account getAccount() {
        Account account = AccountStore.getInstance(context).getAccount();
        return account != null ? account : new Account();
    }

    /** The app configuration last sent by the server; its defaults until one is stored. */
    public StatusData getConfig() {
        StatusData config = AppPreferences.getInstance(context).getAppStatusData();
        return config != null ? config : new StatusData();
    }
}
