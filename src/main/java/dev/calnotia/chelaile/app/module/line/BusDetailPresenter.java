/*
 * Drives the single-bus detail screen. It reads the line, station list, target station, optional
 * alighting station and tracked bus from the launching intent, loads the line's stations once,
 * then repeatedly queries arrival data and keeps only the entry whose bus id matches the tracked
 * one. Each arrival result updates the route, the highlighted station span, the line color, the
 * timing text and the map framing. Four TickTimer2 instances cooperate: refreshTimer polls every 5
 * s, loadBusTimer acts as a 10 s watchdog over pending requests, mapMoveTimer re-frames the map
 * every 30 s, and reportTimer reports stay time after the presenter switches into get-off mode,
 * where queries follow the alighting station instead of the target.
 */
package dev.calnotia.chelaile.app.module.line;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import dev.calnotia.androidkit.utils.TimeUtils;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.app.location.LocationManager;
import dev.calnotia.chelaile.app.module.map.LatLngConverter;
import dev.calnotia.chelaile.app.util.ArrivalStatusHelper;
import dev.calnotia.chelaile.app.util.BusTimeFormatter;
import dev.calnotia.chelaile.app.util.ErrorHandler;
import dev.calnotia.chelaile.app.util.StationNameFormatter;
import dev.calnotia.chelaile.app.util.TickTimer2;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.DistanceUtils;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestCanceller;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.BusListResult;
import dev.calnotia.chelaile.sdk.query.api.BusStates;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.LineStationsResult;
import dev.calnotia.chelaile.sdk.query.api.QuerySource;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.StnStateEntity;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.sdk.query.helper.EntityQueries;
import dev.calnotia.chelaile.sdk.user.remote.UserApiFactory;
import dev.calnotia.chelaile.support.log.Logger;
import dev.calnotia.chelaile.support.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交详情 view presenter
 */
public class BusDetailPresenter extends BasePresenter<BusDetailContract.View>
    implements BusDetailContract.Presenter {

    /**
     * Used to resolve colors and strings, to send statistics and to start other screens.
     */
    private Activity activity;
    /**
     * Set once at construction and sent as a string with every stay report.
     */
    private long startTime;
    /**
     * True while resumed and false after pause; passed to stay reports.
     */
    private boolean visible = true;

    /**
     * The three colors are resolved once in the constructor; currentColor is the one getLineColor
     * returns, and updateColor chooses it.
     */
    private int normalColor;
    private int crowdedColor;
    private int highlightColor;
    private int currentColor;

    //line bus station
    private LineEntity line;
    /**
     * Station list from the intent, indexed by order minus one; used for the previous-station
     * name, the last-station fallback, the end of the highlight span and the destination picker.
     */
    private List<StationEntity> stations;
    /**
     * station is the station being queried and can be replaced by a forced target; departStation
     * is the alighting station, and handleIntent drops it when its order is below the target's.
     */
    private StationEntity station, departStation;
    /**
     * Kept from the intent (0 when there is no target); later replacements of station do not
     * update it.
     */
    private int targetOrder;
    /**
     * Defaults to an empty string so the equals call in the arrival callback never runs on null.
     */
    private String busId = "";
    /**
     * Latest matched bus; reset to null whenever an arrival result has no entry with this busId
     * and a valid location.
     */
    private BusEntity bus;
    /**
     * Null until loadStationList succeeds; refreshTimer uses this to decide whether to reload
     * stations or arrivals.
     */
    private List<StationEntity> nearbyStations;
    /**
     * Route points from the station query, passed to showRoute on every arrival result.
     */
    private List<GeoPoint> geoPoints;
    //location
    private LocationInfo location;
    //cancel
    private Cancelable stationQueryCall, busQueryCall;
    //reporter
    private Refer refer;
    private long lastLoadTime;//进入下车模式的时间，用于统计停留时长
    //refresh timer
    private TickTimer2 refreshTimer = new TickTimer2(5000L) {
        @Override
        protected void onTick(long times) {
            super.onTick(times);
            // Until the station list has loaded, each tick retries that list instead of querying
            // arrivals.
            if (nearbyStations != null) {
                loadBus(null, false);
            } else {
                loadStationList();
            }
        }
    };
    /**
     * Watchdog started with every loadBus and cancelled in both callbacks. If it ticks while
     * refreshTimer is still stopped, no response has arrived, so it hands polling back to
     * refreshTimer.
     */
    private TickTimer2 loadBusTimer = new TickTimer2(10000L) {
        @Override
        protected void onTick(long times) {
            Logger.debug("BusDetailA", "mLoadBusTimer onTick");
            super.onTick(times);
            if (refreshTimer.isStopped()) {
                loadBusTimer.cancel();
                refreshTimer.start();
            }
        }
    };
    //map move timer
    private TickTimer2 mapMoveTimer = new TickTimer2(30000L) {
        @Override
        protected void onTick(long times) {
            super.onTick(times);
            fitMapBounds(false);
        }
    };
    //report timer
    private TickTimer2 reportTimer = new TickTimer2(10000L) {
        @Override
        protected void onTick(long times) {
            super.onTick(times);
            AdStatistics.reportTargetModeStay(activity, (System.currentTimeMillis() - lastLoadTime), String.valueOf(startTime), visible);
        }
    };
    /**
     * Set the first time the arrived state is seen; leaving that state later triggers get-off
     * mode.
     */
    private boolean hasArrivedOnce;
    /**
     * Once true it is never reset: the presenter stays in get-off mode, and enterTargetMode
     * becomes a no-op.
     */
    private boolean getOff;
    /**
     * Set when the arrived state appears again after get-off mode; station names then show as
     * placeholders.
     */
    private boolean hideStationName;
    /**
     * Limits the sync notice to one display per presenter.
     */
    private boolean hasShownNotice;

    //==================================================
    // constructor
    //==================================================
    public BusDetailPresenter(Activity activity) {
        this.activity = activity;
        this.normalColor = ContextCompat.getColor(activity, R.color.core_colorPrimary);
        this.crowdedColor = ContextCompat.getColor(this.activity, R.color.ygkj_c3_6);
        this.highlightColor = ContextCompat.getColor(this.activity, R.color.core_textColorHighlight);
        this.currentColor = this.normalColor;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public int getLineColor() {
        return this.currentColor;
    }

    @Override
    public void drawBusRoute() {
        if (bus != null && station != null) {
            if (isViewAttached()) {
                getView().showBusRoute(bus, station);
            }
        }
    }

    /**
     * With no bus, centers the map on the station; with a bus, zooms to the smallest bounds that
     * contain both the station and the bus.
     */
    private void fitMapBounds(boolean forceShowBus) {
        if (station == null) {
            return;
        }

        if (bus == null) {
            LatLng latLng = LatLngConverter.toLatLng(station.getLocation().toMapPoint());
            if (isViewAttached()) {
                getView().moveMapTo(latLng);
            }
        } else {
            LatLng latLngStart = LatLngConverter.toLatLng(station.getLocation().toMapPoint());
            LatLng latLngEnd = LatLngConverter.toLatLng(bus.getLocation().toMapPoint());
            LatLngBounds bounds = LatLngBounds.builder().include(latLngStart).include(latLngEnd).build();
            if (isViewAttached()) {
                getView().zoomMapTo(bounds);
            }
        }
    }

    /**
     * Fills the line, station and bus fields that every later query reads. For example, a target
     * of order 5 with an alighting station of order 3 drops the alighting station, because it
     * would come before the target.
     */
    @Override
    public void handleIntent(Intent intent) {
        stations = LineIntentHelper.getStationList(intent);
        line = LineIntentHelper.getLine(intent);
        station = LineIntentHelper.getTargetStation(intent);
        departStation = LineIntentHelper.getDestinationStation(intent);
        if (station == null) {
            targetOrder = 0;
            departStation = null;
        } else {
            targetOrder = station.getOrder();
            if (departStation != null && departStation.getOrder() < targetOrder) {
                //下车站点不能在目标站点之前，否则取消下车站点
                departStation = null;
            }
        }

        bus = LineIntentHelper.getBus(intent);
        refer = ReferFactory.getRefererFromIntent(intent);
        // If the intent carries no bus, the call throws and busId keeps its empty default.
        try {
            busId = bus.getBusId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (refer != null) {
            AdStatistics.reportBusDetailRefer(activity, refer.getReferer());
        }
    }

    /**
     * Shows "-" in place of the alighting station name when none is set; the last argument is
     * always the "-" placeholder.
     */
    @Override
    public void showBusInfo() {
        if (isViewAttached()) {
            getView().showBusInfo(bus, station, departStation == null ? "-" : departStation.getStationName(), line, getOff, "-");
        }
    }

    @Override
    public void toggleMapTimer(boolean on) {
        if (on) {
            mapMoveTimer.start();
        } else {
            mapMoveTimer.cancel();
        }
    }

    /**
     * Cancels both pending calls so an old arrival result cannot land before the new station list.
     * On success it swaps the target for the fresh entry at index order minus one (order 3 becomes
     * index 2), then starts the first arrival load.
     */
    @Override
    public void loadStationList() {
        RequestCanceller.cancel(stationQueryCall, busQueryCall);
        stationQueryCall = QueryFactory.getInstance().queryLineDetail(line, null, new QueryApi.Callback<LineStationsResult>() {
            @Override
            public void onSuccess(LineStationsResult lineStationsResult) {
                if (!isViewAttached()) return;
                nearbyStations = lineStationsResult.getStations();
                if (station != null) {
                    station = nearbyStations.get(station.getOrder() - 1);
                }
                geoPoints = lineStationsResult.getRoutePoints();
                getView().showStations(nearbyStations, station);
                loadBus(null, true);
            }

            @Override
            public void onFailure(RequestError error) {
                if (!isViewAttached()) return;
                ErrorHandler.handle(activity, error);
            }
        });

    }


    /**
     * A non-null targetStation forces the query, and the station field, onto that station; get-off
     * mode and the destination picker use this. first marks the initial load, which sets the refer
     * act to "enter" and frames the map.
     */
    private void loadBus(final StationEntity targetStation, final boolean first) {
        final boolean forceShowBus = targetStation != null;

        // Drops any earlier arrival request, pauses regular polling, and arms the watchdog so
        // polling resumes even if no callback ever arrives.
        RequestCanceller.cancel(busQueryCall);

        //refresh timer
        refreshTimer.cancel();
        loadBusTimer.start();

        if (refer != null) {
            refer.setAct(first ? "enter" : "refresh");
        }

        OptionalParam optionalParam = QuerySource.of("busDetail")
                .putAll(refer != null ? refer.getRequestParams() : null)
                .put("busId", busId);
        // The alighting order is sent only before get-off mode; after that, the alighting station
        // is itself the queried station.
        if (departStation != null && !getOff) {
            optionalParam.put("debusOrder", departStation.getOrder());
        }
        // The view learns about the switch right away, before the response arrives; stations are
        // compared by both order and id.
        if (forceShowBus && (station.getOrder() != targetStation.getOrder() || !station.getStationId().equals(targetStation.getStationId()))) {
            station = targetStation;
            getView().showTargetStation(station);
        }
        Logger.debug("BusDetailA", "loadBus busId=" +busId);
        busQueryCall = QueryFactory.getInstance().queryStationArrival(line, forceShowBus ? targetStation : station, 2, location, optionalParam, new QueryApi.Callback<BusListResult>() {
            @Override
            public void onSuccess(BusListResult busListResult) {
                Logger.debug("BusDetailA", "loadBus onLoadSuccess");
                if (!isViewAttached()) return;
                boolean matchBus = false;
                //匹配busId
                if (busListResult.getBuses() != null && !busListResult.getBuses().isEmpty()) {
                    for (BusEntity busEntity : busListResult.getBuses()) {
                        if (busId.equals(busEntity.getBusId())) {
                            Logger.debug("BusDetailA", "loadBus onLoadSuccess 请求busId=返回的busId");
                            if (LocationManager.isValidPoint(busEntity.getLocation())) {
                                Logger.debug("BusDetailA", "loadBus onLoadSuccess 返回的busId gps 合法");
                                matchBus = true;
                                bus = busEntity;
                            }
                            break;
                        }
                    }
                }
                if (!matchBus) {
                    bus = null;
                }
                getView().showRoute(geoPoints, busListResult.getRoads(), stations);
                if (bus != null && forceShowBus && (station.getOrder() != targetStation.getOrder() || !station.getStationId().equals(targetStation.getStationId()))) {
                    station = targetStation;
                    getView().showTargetStation(station);
                }
                // The list holds at most the tracked bus. When findFocusBus returns no focus bus
                // relative to the current station, the highlight falls back to the bus itself.
                List<BusEntity> allBuses = new ArrayList<>(1);
                BusEntity tarLffect = null;
                if (bus != null) {
                    allBuses.add(bus);
                    tarLffect = EntityQueries.findFocusBus(allBuses, station.getOrder());
                    Logger.debug("BusDetailA", "loadBus 新的bus syscTime=" + bus.getSyncTime());
                    getView().showSyncTime(bus.getSyncTime());
                }
                updateStationHighlights(tarLffect == null ? bus : tarLffect);
                getView().showBuses(allBuses, tarLffect);

                // The server tip is cleared whenever no bus matched.
                getView().showBusTip(bus != null ? busListResult.getTip() : null);

                refreshBusStatus();

                showSyncTip(busListResult.getSyncNotice());

                //map zoom
                if (first || forceShowBus) {
                    fitMapBounds(forceShowBus);
                    mapMoveTimer.start();
                }
                // Success and failure both hand polling back from the watchdog to refreshTimer.
                loadBusTimer.cancel();
                refreshTimer.start();
            }

            @Override
            public void onFailure(RequestError error) {
                Logger.debug("BusDetailA", "loadBus onLoadError");
                if (!isViewAttached()) return;
                //map zoom
                if (first || forceShowBus) {
                    fitMapBounds(forceShowBus);
                    mapMoveTimer.start();
                }
                loadBusTimer.cancel();
                refreshTimer.start();
            }
        });

    }


    /**
     * Builds the order range the view highlights, measured against the intent's targetOrder. With
     * target 5: bus 3 gives [3, 5] and bus 5 gives [5]. Past the target with alighting order 9:
     * bus 7 gives [7, 9], bus 9 gives [9], and bus 10 gives [10, station count]. Past the target
     * with no alighting station, the highlight is left unchanged.
     */
    private void updateStationHighlights(BusEntity bus) {
        if (bus == null) return;
        List<Integer> stationOrders = new ArrayList<>();
        if (bus.getOrder() < targetOrder) {
            stationOrders.add(bus.getOrder());
            stationOrders.add(targetOrder);
        } else if (bus.getOrder() == targetOrder) {
            //目标站点就是当前站点
            stationOrders.add(targetOrder);
        } else {
            if (departStation == null) {
                return;
            }
            int departOrder = departStation.getOrder();
            if (bus.getOrder() < departOrder) {
                stationOrders.add(bus.getOrder());

                stationOrders.add(departOrder);
            } else if (bus.getOrder() == departOrder) {
                stationOrders.add(departOrder);
            } else {
                stationOrders.add(bus.getOrder());
                stationOrders.add(stations.size());
            }
        }
        getView().highlightStations(stationOrders);
    }

    /**
     * Restarts both timers, then loads immediately; loadBus cancels refreshTimer again until the
     * response arrives.
     */
    @Override
    public void resume() {
        super.resume();
        visible = true;
        refreshTimer.start();
        loadBusTimer.start();
        loadBus(null, false);
    }

    /**
     * Stops polling and marks the page hidden, so stay reports sent while paused carry
     * visible=false.
     */
    @Override
    public void pause() {
        super.pause();
        refreshTimer.cancel();
        visible = false;
        loadBusTimer.cancel();
        if (isViewAttached()) {
            getView().onPageHidden();
        }
    }

    /**
     * Cancels all four timers so no tick runs after the screen is gone.
     */
    @Override
    public void destroy() {
        super.destroy();
        refreshTimer.cancel();
        refreshTimer = null;
        loadBusTimer.cancel();
        loadBusTimer = null;
        mapMoveTimer.cancel();
        mapMoveTimer = null;
        reportTimer.cancel();

    }

    @Override
    public void reportError() {
        CllRouter.routeToBusDetailErrorReport(activity, line, station);
    }

    /**
     * Returns the name at index bus order minus one: a bus at order 5 gives stations.get(4).
     * Returns "-" with no bus or an index out of range.
     */
    private String getPrevStationName(){
        if(bus == null){
            return "-";
        }else{
            int prevOrder = bus.getOrder() - 1;
            return prevOrder < stations.size() && prevOrder >= 0 ? stations.get(prevOrder).getStationName() : "-";
        }
    }

    /**
     * Picks one view state for the latest result. With no bus, it shows the no-bus state. With a
     * bus but no station states, it enters get-off mode when the bus is not at the current
     * station, and otherwise shows the no-bus state. With states, the first state supplies the
     * travel-time text, and the bus shows as arrived, approaching or absent, depending on order,
     * text and distance validity.
     */
    private void refreshBusStatus() {
        String prevStationName = getPrevStationName();
        if (bus == null) {
            getView().showNoBusState(hideStationName || departStation == null ? "-" : departStation.getStationName(), hideStationName ? "-" : prevStationName, getOff);
            return;
        }
        if (bus.getStnStates() == null || bus.getStnStates().isEmpty()) {

            // An absolute difference above zero just means the bus and station orders differ.
            if (Math.abs(bus.getOrder() - station.getOrder()) > 0 && !getOff) {
                enterTargetMode();
            } else {
                getView().showNoBusState(hideStationName || departStation == null ? "-" : departStation.getStationName(), hideStationName ? "-" : prevStationName, getOff);
            }
        } else {
            StnStateEntity stnStateEntity = bus.getStnStates().get(0);
            String stationStateDesc = StationNameFormatter.format(activity, stnStateEntity.getTravelTime());


            int distance = EntityQueries.getDistance(bus, stations, station);


            if (EntityQueries.isValidOrder(bus.getOrder()) || !stationStateDesc.equals("--") || DistanceUtils.isValid(distance)) {
                int orderOffset = Math.abs(bus.getOrder() - station.getOrder());

                // Offset 0 with state 1 counts as arrived. Offset 0 with any other state is the
                // highlighted target mode, which only affects the color.
                boolean arrMode = orderOffset == 0 && bus.getState() == 1;
                boolean tarMode = orderOffset == 0 && bus.getState() != 1;

                if (arrMode) {
                    // The first arrival is only recorded. A repeat arrival after get-off mode
                    // hides the station names.
                    if (!hasArrivedOnce) {
                        hasArrivedOnce = true;
                    } else {
                        if (getOff) {
                            hideStationName = true;
                        }
                    }
                    getView().showArrivedState(bus.getSyncTime(), hideStationName ? "-/-" : getArrivalText(), departStation == null ? "-" : departStation.getStationName(), hideStationName ? "-" : prevStationName, getOff);
                } else {
                    // After an arrival, any non-arrived result switches to get-off mode.
                    if (hasArrivedOnce && !getOff) {
                        enterTargetMode();
                    }

                    if (getOff) {
                        getView().showTargetState(station.getStationName(), getArrivalText(), prevStationName);
                    }
                    updateColor(tarMode);
                    String distanceText = ArrivalStatusHelper.formatDistance(distance);
                    // "km" is replaced before "m" so that "1.2km" becomes "1.2千米" rather than
                    // "1.2k米"; "350m" becomes "350米".
                    distanceText = distanceText.replace("km", "千米").replace("m", "米");
                    // An empty distance text falls back to the "-米" placeholder.
                    distanceText = activity.getString(R.string.cll_bus_detail_distance, TextUtils.isEmpty(distanceText) ? "-米" : distanceText);
                    getView().showBusState(stationStateDesc, orderOffset, distanceText, BusTimeFormatter.format(bus, distance), getArrivalText(), departStation == null ? "-" : departStation.getStationName(), prevStationName, getOff);
                }

            } else {
                getView().showNoBusState(hideStationName || departStation == null ? "-" : departStation.getStationName(), hideStationName ? "-" : prevStationName, getOff);
            }

        }
    }

    /**
     * Runs at most once, guarded by getOff. It starts stay reporting and defaults the alighting
     * station to the last station in the list. It also stops periodic framing, which the forced
     * reload then re-frames and restarts when it returns.
     */
    private void enterTargetMode() {
        if (getOff) {
            return;
        }

        lastLoadTime = System.currentTimeMillis();
        reportTimer.start();

        getOff = true;
        if (departStation == null) {
            departStation = stations.get(stations.size() - 1);
        }
        mapMoveTimer.cancel();

        loadBus(departStation, false);
    }

    /**
     * Crowding takes precedence over target mode; with neither, the color returns to normal.
     */
    private void updateColor(boolean targetMode) {
        currentColor = normalColor;
        if (BusStates.isCrowded(bus)) {
            currentColor = crowdedColor;
        } else if (targetMode) {
            currentColor = highlightColor;
        }
    }

    /**
     * Needs a non-null bus. Before get-off mode it returns the alighting arrival time, which stays
     * "-/-" when no alighting station is set; in get-off mode it returns the arrival time at the
     * queried station. Both come from the first station state.
     */
    private String getArrivalText() {
        List<StnStateEntity> stnStateEntities = bus.getStnStates();
        String arrivalTime = "-/-";
        String advTime = "-/-";
        if (stnStateEntities != null && !stnStateEntities.isEmpty()) {
            if (departStation != null) {
                advTime = TimeUtils.formatTime(stnStateEntities.get(0).getDebusArrivalTime());
            }
            arrivalTime = TimeUtils.formatTime(stnStateEntities.get(0).getArrivalTime());
        }

        return getOff ? arrivalTime : advTime;
    }

    /**
     * Shown only when a bus matched, the bus allows sync notices, the message is non-empty and no
     * notice has been shown yet.
     */
    private void showSyncTip(String msg) {
        if (bus == null) {
            return;
        }
        if (bus.isSyncNoticeEnabled() && !TextUtils.isEmpty(msg) && !hasShownNotice) {
            hasShownNotice = true;
            getView().showSyncNotice(msg);
        }
    }

    @Override
    public void onFavAdd() {
        reportFavAction(25);
    }

    /**
     * Sends the given action code (25 from onFavAdd, 24 from onFavCancel) together with the line,
     * station and bus ids; nothing is sent without a matched bus.
     */
    private void reportFavAction(int result) {
        if (bus == null) return;
        OptionalParam optionalParam = new OptionalParam()
                .put("lineNo", line.getLineNo())
                .put("lineId", line.getLineId())
                .put("lineName", line.getName())
                .put("stationId", station.getStationId())
                .put("lineDirection", line.getDirection())
                .put("stationName", station.getStationName())
                .put("busId", busId)
        ;
        UserApiFactory.getInstance().reportAction(result, null, optionalParam, null);
    }

    @Override
    public void onFavCancel() {
        reportFavAction(24);
    }

    /**
     * Before get-off mode the picker starts at the target station. In get-off mode it starts at
     * index bus order minus two, clamped to 0: order 6 gives stations.get(4). With no bus in
     * get-off mode, the picker does not open. Request code 1010 is the one onActivityResult
     * checks.
     */
    @Override
    public void pickStation() {

        ArrayList<StationEntity> destStations = new ArrayList<StationEntity>();
        destStations.addAll(stations);

        StationEntity curStation;
        if (!getOff) {
            curStation = station;
        } else {
            curStation = bus != null
                    ? stations.get(bus.getOrder() >= 2 ? bus.getOrder() - 2 : 0)
                    : null;
        }
        if (curStation != null) {
            LineIntentHelper
                    .startSelectDest(activity, 1010, line, curStation, destStations, ReferFactory.ofBusDetail());
        }
    }

    /**
     * Maps the chosen order to an index in nearbyStations; order 4 needs at least 4 entries. A
     * result arriving before the list loads, or out of range, is ignored. In get-off mode the
     * reload forces the new station; otherwise the next query carries the new alighting order.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            StationEntity destination = LineIntentHelper.getDestinationStationAlt(data);
            int destIndex = destination.getOrder() - 1;
            if (nearbyStations == null || nearbyStations.size() < destIndex + 1 || destIndex < 0) {
                return;
            }
            departStation = nearbyStations.get(destIndex);
            if(isViewAttached()) {
                getView().showDepartStation(departStation.getStationName());
                loadBus(getOff ? departStation : null, false);
            }
        }
    }
}
