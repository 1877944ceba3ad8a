/*
 * Lets the user pick the current city from a sticky-header list fed by CityChooseAdapter. On
 * create it loads the server's city list, stores it in CitySelectionHelper, fills the list and hot
 * cities, and only then locates the device, because the nearest-city lookup reads that stored
 * list. Location and list results only set the adapter's located city and state and refresh it.
 * Each choice goes through choose, which hands the city to CitySelectionHelper.selectCity and
 * closes the screen, first opening the main tabs when EXTRA_GUIDE is set.
 */
package dev.calnotia.chelaile.app.module.city;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import dev.calnotia.chelaile.app.core.BaseActivity;
import dev.calnotia.chelaile.app.location.LocationCallback;
import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.app.location.LocationManager;
import dev.calnotia.chelaile.app.module.city.adapter.CityChooseAdapter;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.permission.PermissionManager;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.app.api.CityListData;
import dev.calnotia.chelaile.sdk.app.proxy.AdLoadCallback;
import dev.calnotia.chelaile.sdk.app.proxy.AppApiDelegate;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.RequestError;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Choose city: current and located city, search history, hot cities and all cities from the
 * server's city list. A choice becomes the current city; as first-start guide it goes on to the
 * main tabs.
 */
public class CityChooseActivity extends BaseActivity {
    public static final String EXTRA_GUIDE = "city.guide";

    private CityChooseAdapter adapter;
    private GeoPoint locatedPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cll_act_city_choose);
        // Must run before the adapter reads the current city and before the getInstance() calls
        // below, which return null until init has run.
        CitySelectionHelper.init(this);
        adapter = new CityChooseAdapter(this, v -> choose((City) v.getTag()), v -> locate(),
                v -> CllRouter.routeToAppSetting(this), v -> choose(adapter.getCurrentCity()),
                v -> onLocatedCityClick(), this::choose);
        adapter.setCurrentCity(CitySelectionHelper.getCurrentCity());
        StickyListHeadersListView list = findViewById(R.id.cll_city_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Only rows whose item is a City choose anything; other rows do nothing on click.
            if (adapter.getItem(position) instanceof City) choose((City) adapter.getItem(position));
        });
        AppApiDelegate.getInstance().fetchWithQuery(null, new AdLoadCallback<CityListData>() {
            @Override
            public void onSuccess(CityListData data) {
                CitySelectionHelper.getInstance().saveCities(data.getCities());
                adapter.setCities(data.getCities());
                adapter.setHotCities(CityHelper.getHotCities(data.getCities()));
                adapter.notifyDataSetChanged();
                locate();
            }

            @Override
            public void onFailure(RequestError error) {
                // With no city list there is nothing to locate against, so the located row goes
                // straight to failed (4).
                adapter.setLocatedCity(null, 4);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void onLocatedCityClick() {
        // Only a located city (state 2) can be chosen here; it passes locatedPoint, so selectCity
        // records the choice as auto-located.
        if (adapter.getLocateState() == 2) choose(adapter.getLocatedCity(), locatedPoint);
    }

    /** Locate states: 1 locating, 2 located, 4 failed, 5 no permission. */
    private void locate() {
        // With location permission denied the state becomes no permission (5) and no location is
        // requested.
        if (PermissionManager.getInstance().isPermissionDenied(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            adapter.setLocatedCity(null, 5);
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.setLocatedCity(null, 1);
        adapter.notifyDataSetChanged();
        LocationManager.requestLocation(this, new LocationCallback() {
            @Override
            protected void onLocationSuccess(LocationInfo location) {
                locatedPoint = location.getGeoPoint();
                City city = CitySelectionHelper.getInstance().findNearest(locatedPoint);
                // No nearest city gives failed (4), for example when the saved city list is empty.
                adapter.setLocatedCity(city, city != null ? 2 : 4);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(int code, String errorMsg) {
                // Error code 12 shows as no permission (5); any other code shows as failed (4).
                adapter.setLocatedCity(null, code == 12 ? 5 : 4);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void choose(City city) {
        choose(city, null);
    }

    /** point: where the city was located, null for a city picked by hand. */
    private void choose(City city, GeoPoint point) {
        // A null city, such as an empty current city, is ignored and the screen stays open.
        if (city == null) return;
        CitySelectionHelper.getInstance().selectCity(city, point);
        if (getIntent().getBooleanExtra(EXTRA_GUIDE, false)) CllRouter.routeToPanelHost(this);
        finish();
    }
}
