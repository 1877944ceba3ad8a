/*
 * Locates the user once per load, asks the query service for up to ten nearby stations and hands
 * the view the favourite lines, all lines and the stations, together with the caller's source
 * code. Every redraw goes through present, which reads the cached station list and the favourite
 * keys stored in shared preferences, so favouriting, deleting, expanding and switching tabs redraw
 * without a new request. A polling runnable reloads every 30 seconds until stopped, and a city
 * change clears the cache and reloads the header and the data. The header requests and the
 * position 00 ad load on their own, and each callback checks that the view is still attached.
 */
package dev.calnotia.chelaile.app.module.home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import dev.calnotia.chelaile.app.ad.data.AdContainer;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.data.FeedAdController;
import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.app.module.city.CityChangeCallback;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.app.api.MinePageData;
import dev.calnotia.chelaile.sdk.app.api.TabActivitiesData;
import dev.calnotia.chelaile.sdk.app.api.WarningListData;
import dev.calnotia.chelaile.sdk.app.proxy.AdLoadCallback;
import dev.calnotia.chelaile.sdk.app.proxy.AppApiDelegate;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.NearLineEntity;
import dev.calnotia.chelaile.sdk.query.api.NearStationEntity;
import dev.calnotia.chelaile.sdk.query.api.NearbyStationsResult;
import dev.calnotia.chelaile.sdk.query.api.NoticeEntity;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.support.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Home tab: locates the user, asks the server for the stations nearby with their lines' arrivals,
 * shows them by station (tab 0) or as a line list (tab 1) below the favourite lines, polls while
 * shown and follows city changes. Favourites are kept as "lineId@direction@stationId" keys; a favourite
 * line is offered for deletion when its action is used again. The ad of position 00 is loaded with
 * the supplement data and shown above the favourites; the list header shows the city's banners,
 * notices and entries.
 */
public class HomePresenterImpl extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter, CityChangeCallback {
    /**
     * Passed as the result size of queryNearbyStations.
     */
    private static final int NEARBY_SIZE = 10;
    /**
     * Delay in milliseconds between two polls, 30 seconds.
     */
    private static final long POLL_INTERVAL = 30_000;
    /**
     * Preference key of a string set holding one favKey per favourite line.
     */
    private static final String KEY_FAV = "fav_lines";

    private final Activity activity;
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One runnable instance, so removeCallbacks in startPolling and stopPolling finds the pending
     * post.
     */
    private final Runnable poll = this::poll;
    private final OnceLocator locator;
    /**
     * Last nearby result; replaced on each successful query, emptied on a city change, and read by
     * every present call.
     */
    private List<NearStationEntity> stations = new ArrayList<>();
    /**
     * Shown section, 0 for stations and 1 for lines; also picks the value present hands the view.
     */
    private int tab;
    /**
     * Set by the view and only read by onPageShown.
     */
    private boolean visible;
    /**
     * Makes start run once, so the city listener is not added twice.
     */
    private boolean started;
    private FeedAdController adController;
    private AdContainer adContainer;
    /**
     * Stays null until the controller reports a loaded ad; shouldShowAd reads it.
     */
    private AdWrapper ad;

    public HomePresenterImpl(Activity activity) {
        this.activity = activity;
        // Private preferences file that holds the favourite key set.
        prefs = activity.getSharedPreferences("chelaile.home", Activity.MODE_PRIVATE);
        locator = new OnceLocator(activity);
    }

    @Override
    public void start() {
        if (started) return;
        started = true;
        // init runs before getInstance is used here and in every later call.
        CitySelectionHelper.init(activity);
        CitySelectionHelper.getInstance().addListener(this);
        if (isViewAttached()) getView().updateCityName(CitySelectionHelper.getCurrentCity());
        loadData(1);
        loadSupplementData();
    }

    @Override
    public void destroy() {
        stopPolling();
        CitySelectionHelper.getInstance().removeListener(this);
        if (adController != null) adController.destroy();
    }

    /** Locates once, then loads the stations around the position; source is handed back to the view. */
    @Override
    public void loadData(final int source) {
        locator.locateOnce(activity, new OnceLocator.LocateCallback() {
            @Override
            public void onLocateSuccess(LocationInfo locationInfo) {
                // The city warning is decided before the query, from the same location.
                warnIfElsewhere(locationInfo);
                queryNearby(locationInfo, source);
            }

            @Override
            public void onLocateFail(int errorCode, String errorMsg) {
                // A failed location shows the empty state; no query is sent.
                if (isViewAttached()) getView().onNearbyEmpty();
            }
        });
    }

    /** Warns when the user stands in another served city than the chosen one. */
    private void warnIfElsewhere(LocationInfo location) {
        // Looked up before the attach check, so a detached view only skips the UI step.
        City located = CitySelectionHelper.getInstance().findNearest(location.getGeoPoint());
        if (!isViewAttached()) return;
        // No served city nearby (null) or the same city hides the warning.
        if (located != null && !located.isSameCity(CitySelectionHelper.getCurrentCity())) {
            getView().showCityWarning(located);
        } else {
            getView().hideCityWarning();
        }
    }

    private void queryNearby(LocationInfo location, final int source) {
        QueryFactory.getInstance().queryNearbyStations(location, NEARBY_SIZE, 1, CitySelectionHelper.getInstance().getParams(), new QueryApi.Callback<NearbyStationsResult>() {
            @Override
            public void onSuccess(NearbyStationsResult value) {
                // A null list becomes an empty one, so present can iterate without a check.
                stations = value.getStations() != null ? value.getStations() : new ArrayList<>();
                present(source);
            }

            @Override
            public void onFailure(RequestError error) {
                if (isViewAttached()) getView().onDataReceived(error);
            }
        });
    }

    private void present(int source) {
        if (!isViewAttached()) return;
        // The default empty set means no favourites when nothing has been saved yet.
        Set<String> favKeys = prefs.getStringSet(KEY_FAV, new HashSet<>());
        List<NearLineEntity> favLines = new ArrayList<>();
        List<NearLineEntity> lines = new ArrayList<>();
        for (NearStationEntity station : stations) {
            if (station.getLines() == null) continue;
            for (NearLineEntity line : station.getLines()) {
                // The flag is recomputed on each call, so a key removed by deleteLine clears it on
                // the next redraw.
                line.setFav(favKeys.contains(favKey(line)));
                // A favourite line lands in both lists, once above the tabs and once in its
                // section.
                if (line.isFav()) favLines.add(line);
                lines.add(line);
            }
        }
        City city = CitySelectionHelper.getCurrentCity();
        getView().onLinesLoaded(favLines, stations.size(), lines, stations, city != null ? city.getName() : null, tab == 0 ? 5 : 6, source);
    }

    private static String favKey(NearLineEntity line) {
        // Example: line id L1, direction 0, station S9 give "L1@0@S9", so one line counts as a
        // separate favourite per direction and stop.
        return line.getLine().getLineId() + "@" + line.getLine().getDirection() + "@" + line.getTargetStation().getStationId();
    }

    @Override
    public void handleLineClick(NearStationEntity station, NearLineEntity line, int position) {
        CllRouter.routeToLineDetail(activity, line.getLine(), line.getTargetStation(), null, ReferFactory.ofNearby());
    }

    /** Favourites a line; a line already favourited is offered for deletion. */
    @Override
    public void handleLineAction(NearLineEntity line) {
        // isFav reflects the last present call.
        if (line.isFav()) {
            getView().showDeleteLineDialog(line);
            return;
        }
        addFavorites(Collections.singletonList(line));
    }

    private void addFavorites(List<NearLineEntity> lines) {
        // Copies the stored set, because SharedPreferences forbids changing the instance
        // getStringSet returns.
        Set<String> keys = new HashSet<>(prefs.getStringSet(KEY_FAV, new HashSet<>()));
        for (NearLineEntity line : lines) keys.add(favKey(line));
        prefs.edit().putStringSet(KEY_FAV, keys).apply();
        // Redraws from the cached stations with source 5 and sends no request.
        present(5);
    }

    @Override
    public void deleteLine(NearLineEntity line) {
        Set<String> keys = new HashSet<>(prefs.getStringSet(KEY_FAV, new HashSet<>()));
        keys.remove(favKey(line));
        prefs.edit().putStringSet(KEY_FAV, keys).apply();
        present(5);
    }

    @Override
    public void handleStationClick(NearStationEntity station) {
        // A tap on a station folds or unfolds it, like its expand button.
        handleStationExpand(station);
    }

    /** Favourites every line of the station. */
    @Override
    public void handleStationAction(NearStationEntity station) {
        // A station without lines saves nothing and does not redraw.
        if (station.getLines() != null) addFavorites(station.getLines());
    }

    @Override
    public void handleStationExpand(NearStationEntity station) {
        // The flag lives on the cached entity, so it holds until the next query replaces the
        // station list.
        station.setExpanded(!station.isExpanded());
        present(0);
    }

    @Override
    public void onTabSelected(int dataSource, int clickStatus) {
        // Re-presents the cached data under the new tab without a request.
        tab = dataSource;
        present(0);
    }

    @Override
    public void refreshLines(int source) {
        loadData(source);
    }

    @Override
    public void refreshNow() {
        loadData(5);
    }

    @Override
    public void reload() {
        loadData(1);
    }

    @Override
    public void refreshHeader() {
        loadHeaderData();
    }

    /** The city name, the entry row, and from the server the city's banners, header notices and notice card. */
    @Override
    public void loadHeaderData() {
        // Nothing is requested while no view is attached.
        if (!isViewAttached()) return;
        getView().updateCityName(CitySelectionHelper.getCurrentCity());
        getView().onDynamicLoaded(new HomeDynamicItemFactory().createEntries(activity));
        // The three requests run independently; a failure keeps what the view already shows.
        AppApiDelegate.getInstance().loadBanners(null, new AdLoadCallback<MinePageData>() {
            @Override
            public void onSuccess(MinePageData data) {
                if (isViewAttached()) getView().onBannersLoaded(data.getBanners());
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
        AppApiDelegate.getInstance().loadNotices(null, new AdLoadCallback<TabActivitiesData>() {
            @Override
            public void onSuccess(TabActivitiesData data) {
                if (isViewAttached()) getView().onNoticesLoaded(true, data.getNotices());
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
        AppApiDelegate.getInstance().loadHistory(null, new AdLoadCallback<WarningListData>() {
            @Override
            public void onSuccess(WarningListData data) {
                List<NoticeEntity> notices = data.getNotices();
                // Only the first notice is shown on the card; an empty or missing list hands null.
                if (isViewAttached()) getView().bindNoticeCard(notices == null || notices.isEmpty() ? null : notices.get(0));
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
    }

    @Override
    public void loadSupplementData() {
        // Controller and container are built once; later calls reuse them and only load again.
        if (adController == null) {
            adContainer = new AdContainer(activity);
            adController = new FeedAdController(activity, "00", new FeedAdController.AdEventListener() {
                @Override
                public void onTimeGot(long time) {
                }

                @Override
                public void onAdLoaded(AdWrapper loaded) {
                    ad = loaded;
                    if (isViewAttached()) getView().onAdLoaded(null, loaded, adContainer);
                }

                @Override
                public void onAdClosed(ViewGroup container) {
                    // A closed ad collapses its container, while shouldShowAd still sees the last
                    // ad.
                    container.setVisibility(View.GONE);
                }
            });
        }
        adController.loadAd(adContainer, "", "home");
    }

    @Override
    public void startPolling() {
        // Removing first keeps at most one pending poll however often polling is started.
        handler.removeCallbacks(poll);
        handler.postDelayed(poll, POLL_INTERVAL);
    }

    @Override
    public void stopPolling() {
        handler.removeCallbacks(poll);
    }

    private void poll() {
        // Loads with source 100, then posts itself again, so polling goes on until stopPolling.
        loadData(100);
        handler.postDelayed(poll, POLL_INTERVAL);
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void onPageShown() {
        // Refreshes only while the view has marked the page visible.
        if (visible) refreshNow();
    }

    @Override
    public void openSearch() {
        CllRouter.routeToToSearch(activity);
    }

    @Override
    public void openNotices() {
        CllRouter.routeToUserMessageCenter(activity, ReferFactory.ofNearby(), new ArrayList<>(), null);
    }

    @Override
    public void onNearLineHeaderClick() {
        // The header tap toggles between the two tabs.
        onTabSelected(tab == 0 ? 1 : 0, 0);
    }

    @Override
    public void onScrollIdle() {
        if (adController != null) adController.onScrollIdle();
    }

    @Override
    public void onListSettled() {
    }

    @Override
    public boolean shouldShowAd() {
        return ad != null;
    }

    @Override
    public void onCityLoaded(GeoPoint geoPoint, City city) {
    }

    @Override
    public void onCityResolved(GeoPoint geoPoint, City city, boolean needUpdateByUser) {
        if (!isViewAttached()) return;
        // Drops the old city's stations so no redraw shows them before the new query returns.
        stations = new ArrayList<>();
        getView().onCityChanged();
        // The header is refreshed before the new nearby data is requested.
        loadHeaderData();
        loadData(1);
    }

    @Override
    public void onCityError(GeoPoint geoPoint, int reason) {
    }
}
