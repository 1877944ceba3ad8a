/*
 * Shows one bus line on a map with its route, stations, live buses and a selected station, and
 * keeps the buses current. onCreate reads the line, direction controller, target station, station
 * and bus lists and direction from the intent and builds the route, station and bus layers. Once
 * the map loads, loadLine fetches the ordered stations and route points, then queryBuses fetches
 * arrivals, draws the route and buses and may move the camera. refreshTimer polls buses every five
 * seconds, and rangeTimer re-frames the selected station thirty seconds after the camera settles.
 * Reversing swaps to the other direction and reloads through loadLine; currentLine, station and
 * stationList are the shared state every step reads.
 */
package dev.calnotia.chelaile.app.module.line;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.core.account.AppCoreHolder;
import dev.calnotia.chelaile.app.dialog.LoadingDialog2;
import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.app.location.LocationManager;
import dev.calnotia.chelaile.app.util.ErrorHandler;
import dev.calnotia.chelaile.app.util.LineNameUtils;
import dev.calnotia.chelaile.app.util.TickTimer2;
import dev.calnotia.chelaile.app.map.layer.MarkerInfo;
import dev.calnotia.chelaile.app.map.layer.OnMarkerClickListener;
import dev.calnotia.chelaile.app.module.line.util.DirectionController;
import dev.calnotia.chelaile.app.module.line.util.LineRefreshHelper;
import dev.calnotia.chelaile.app.module.line.view.BusMapInfoWindow;
import dev.calnotia.chelaile.app.module.line.view.LineMetaView;
import dev.calnotia.chelaile.app.module.map.BaseMapActivity;
import dev.calnotia.chelaile.app.module.map.LatLngConverter;
import dev.calnotia.chelaile.app.module.map.MapContract;
import dev.calnotia.chelaile.app.module.map.overlay.BusOverlay;
import dev.calnotia.chelaile.app.module.map.overlay.RouteLayer;
import dev.calnotia.chelaile.app.module.map.overlay.StationLayer;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.RequestCanceller;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.BusArrivalEntity;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.BusListResult;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.LineStationsResult;
import dev.calnotia.chelaile.sdk.query.api.QuerySource;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.helper.EntityQueries;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class LineMapActivity extends BaseMapActivity implements View.OnClickListener {
    private BusMapInfoWindow infoWindow;
    public LineMetaView metaView;
    private LoadingDialog2 loadingDialog;
    /**
     * Starts as the same object as line; only a successful reverse replaces it, and onBackPressed
     * compares the two to decide whether to return a result.
     */
    private LineEntity currentLine;
    /**
     * The selected station; loadLine, the reverse callback and updateBuses each replace it with
     * the matching entity from the newest data.
     */
    private StationEntity station;
    private RouteLayer routeOverlay;
    private StationLayer stationOverlay;
    private BusOverlay busOverlay;
    /**
     * Comes from the intent or the reverse response and feeds drawRoute and the refresh sync,
     * while stationList comes from the line detail query and drives clicks and polling.
     */
    private List<StationEntity> stations;
    private String lineDirection;
    private Refer refer;
    private List<BusEntity> buses;
    private LineRefreshHelper refreshHelper;
    /**
     * Each handle is cancelled before a request of the same kind is reissued, so at most one of
     * each is in flight and a stale callback cannot overwrite newer state.
     */
    private Cancelable reverseRequest, lineRequest, busRequest;
    private DirectionController directionController;
    /**
     * The bus that EntityQueries.findFocusBus picks for the selected station's order; the info
     * window binds it and moveCameraToStation frames it together with the station.
     */
    private BusEntity bus;
    List<GeoPoint> routePoints;//线路的线型
    private List<StationEntity> stationList;//线路的站点的列表
    private LineEntity line;

    /**
     * On each refresh event, hands the screen's current line, station, lists and direction to
     * refreshHelper.sync; registered in onCreate and unregistered in onDestroy.
     */
    private LineRefreshReceiver refreshTask = new LineRefreshReceiver() {
        @Override
        protected void onRefresh() {
            refreshHelper.sync(currentLine, station, stations, buses, lineDirection);
        }
    };
    /**
     * Polls every 5000 ms, but only once stationList exists, that is after a line detail load has
     * succeeded.
     */
    private TickTimer2 refreshTimer = new TickTimer2(5000L) {
        @Override
        protected void onTick(long elapsedTime) {
            super.onTick(elapsedTime);
            tick();
        }

        private void tick() {
            if (stationList != null) {
                refreshBuses(false);
            }
        }
    };
    /**
     * Thirty seconds after the camera settles, frames the selected station again, together with
     * the focused bus if there is one.
     */
    private TickTimer2 rangeTimer = new TickTimer2(30000L) {
        @Override
        protected void onTick(long elapsedTime) {
            super.onTick(elapsedTime);
            moveCameraToStation(station, false);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.cll_act_line_detail_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        metaView = (LineMetaView) ViewUtils.findView(this, R.id.cll_line_meta);

        Intent intent = getIntent();
        // Both fields point to the intent's line at first, so onBackPressed sets no result unless
        // a reverse replaced currentLine.
        line = currentLine = LineIntentHelper.getLine(intent);
        directionController = LineIntentHelper.getLineController(intent);
        station = LineIntentHelper.getTargetStation(intent);
        refer = ReferFactory.getRefererFromIntent(intent);
        stations = LineIntentHelper.getStationList(intent);
        buses = LineIntentHelper.getBusList(intent);
        lineDirection = LineIntentHelper.getLineDirection(intent);
        loadingDialog = new LoadingDialog2(getActivity());
        setSelfTitle(LineNameUtils.formatLineName(this, line.getName()));
        metaView.setMetaLine(line);

        // One BusMapInfoWindow is created on first use and reused; each time a marker's window is
        // requested it is rebound to the focused bus and selected station, and it is returned
        // whole from getInfoWindow.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                if (infoWindow == null) {
                    infoWindow = new BusMapInfoWindow(LineMapActivity.this);
                    infoWindow.setShowLicence(AppCoreHolder.getInstance(getContext()).getConfig().isShowLicence());
                }
                if (bus != null) {
                    infoWindow.bindArrival(bus, station);
                }
                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });

        routeOverlay = new RouteLayer(aMap, 100);
        routeOverlay.attach();
        stationOverlay = new StationLayer(this, aMap, 200);
        stationOverlay.attach();
        stationOverlay.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(MarkerInfo options, int position, Marker marker) {
                // The click position is used as an index into stationList, the same list handed to
                // stationOverlay in focusStation.
                StationEntity stationEntity = stationList.get(position);
                onStationClick(stationEntity);
            }
        });
        addLayer(stationOverlay);
        // The bus layer receives the route layer as a constructor argument.
        busOverlay = new BusOverlay(aMap, routeOverlay, 300);
        busOverlay.attach();
        refreshHelper = new LineRefreshHelper(this);
        refreshTask.register(this);

        ViewUtils.setOnClickListeners(this, this, R.id.cll_split_action_reverse, R.id.cll_split_action_refresh);
    }

    private LatLng lastCenter = null;

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The first callback only records the center; later ones cancel rangeTimer only when the
        // center moves, so a zoom that keeps the center lets the timer run.
        if (lastCenter == null) {
            lastCenter = cameraPosition.target;
        } else if (!lastCenter.equals(cameraPosition.target)) {
            //相同则不取消而是在动画结束时调节浏览范围
            Logger.debug(this, "mRangeTimer cancel");
            lastCenter = cameraPosition.target;
            rangeTimer.cancel();
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        float zoom = cameraPosition.zoom;
        // Fewer station markers are detailed as the map zooms out: zoom 12 gives level 1, zoom 10
        // or less gives level 2 and anything above 13 gives level 0.
        if (zoom <= 10.0F) {
            stationOverlay.setDisplayLevel(2);
        } else if (zoom <= 13.0F) {
            stationOverlay.setDisplayLevel(1);
        } else {
            stationOverlay.setDisplayLevel(0);
        }
        Logger.debug(this, "mRangeTimer start");
        // Restarted on every finished camera move, so the re-framing happens thirty seconds after
        // the user's last pan.
        rangeTimer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts polling and also queries at once, which redraws the buses cleared in onPause.
        refreshTimer.start();
        refreshBuses(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling and the pending bus request while hidden and clears the bus markers so no
        // outdated positions show on return.
        refreshTimer.cancel();
        RequestCanceller.cancel(busRequest);
        loadingDialog.dismiss();
        busOverlay.clear();
    }

    @Override
    public void onBackPressed() {
        // A result is returned only when the line id or direction changed, that is, after a reverse.
        // The caller then gets the new line and the station selected on it.
        if (!currentLine.getLineId().equals(line.getLineId()) || !TextUtils.equals(currentLine.getDirection(), line.getDirection())) {
            Intent intent = new Intent();
            LineIntentHelper.putLine(intent, currentLine);
            LineIntentHelper.putTargetStation(intent, station);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshTask.unregister(this);
        if (busOverlay != null) {
            busOverlay.destroy();
        }
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        setMapListener((MapContract.MapListener) null);
        // refresh is true, so after the first bus query the camera moves to the station and
        // rangeTimer starts.
        loadLine(line, true, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cll_split_action_reverse) {
            reverseLine();
        } else if (id == R.id.cll_split_action_refresh) {
            // A missing stationList means the line detail never loaded, so the button retries it;
            // loadLine's own bus query then cancels the one refreshBuses starts.
            if (stationList == null) {
                loadLine(currentLine, true, false);
            }
            // Stops the pending re-frame; the user-triggered query below moves the camera and
            // restarts the timer itself.
            rangeTimer.cancel();
            refreshBuses(true);
        }
    }

    private void drawRoute(List<GeoPoint> routes, List<List<Road>> subs, boolean anim) {
        // Uses the stations field, not stationList, alongside the route points from the line
        // detail.
        routeOverlay.setRoute(routes, stations, subs, anim);
    }

    private void focusStation(List<StationEntity> stations, StationEntity station) {
        // Station order is one-based while the overlay index is zero-based: order 3 selects index
        // 2.
        int target = station.getOrder() - 1;
        stationOverlay.setStations(stations, target);
    }

    private void moveCameraToStation(StationEntity station, boolean focusStation) {
        if (station == null) {
            return;
        }
        // With a focused bus and no station focus, both points are fitted with 130 dp padding;
        // otherwise the map centers on the station at the default zoom of 16.
        if (bus != null && !focusStation) {
            LatLng stationPoint = LatLngConverter.toLatLng(station.getLocation().toMapPoint());
            LatLng busPoint = LatLngConverter.toLatLng(bus.getLocation().toMapPoint());
            LatLngBounds bounds = LatLngBounds.builder().include(stationPoint).include(busPoint).build();
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, DimenUtils.dp2px(this, 130)));
        } else {
            LatLng target = LatLngConverter.toLatLng(station.getLocation().toMapPoint());
            mapHelper.moveTo(target, getDefaultZoom(), true);
        }
    }

    private void updateBuses(List<BusEntity> buses, StationEntity centerStation, boolean anim) {
        if (buses == null) {
            return;
        }

        // When the station queried differs from the selected one by order or id, as after a marker
        // click, it becomes the selection and the overlay highlight moves with it.
        if (station.getOrder() != centerStation.getOrder() || !station.getStationId().equals(centerStation.getStationId())) {
            station = centerStation;
            int target = station.getOrder() - 1;
            stationOverlay.selectStation(target);
        }

        busOverlay.setBuses(buses, anim);

        //focusing arrival bus
        bus = EntityQueries.findFocusBus(buses, centerStation.getOrder());
        busOverlay.focusBus(bus);
    }


    private void reverseLine() {
        // A single-direction line has nothing to reverse, so only a hint is shown.
        if (directionController.isSingleDirection()) {
            LineIntentHelper.showSingleDirectionHint(this);
            return;
        }
        // Polling and every request stop first, so results for the old direction cannot land after
        // the switch.
        refreshTimer.cancel();
        RequestCanceller.cancel(reverseRequest, lineRequest, busRequest);
        loadingDialog.setMessage(R.string.cll_df_new_loading).show();
        // The query gets a station carrying only the current station's name, plus a reference
        // station that EntityQueries finds from the current stationList.
        StationEntity mappingStation = new StationEntity();
        mappingStation.setStationName(station.getStationName());
        StationEntity referStation = EntityQueries.findReferStation(station, stationList);
        reverseRequest = QueryFactory.getInstance().queryLineRoute(-1, 0,
                null, directionController.getReverseDirection(), mappingStation,
                referStation, null, QuerySource.of("map"), new QueryApi.Callback<BusArrivalEntity>() {
                    @Override
                    public void onSuccess(BusArrivalEntity pi) {
                        if (getActivity().isFinishing()) {
                            return;
                        }

                        // The line, direction, station and bus lists are all replaced before the
                        // layers are cleared and reloaded.
                        currentLine = pi.getLine();
                        currentLine.setLineDirection(pi.getLineDirection());
                        setSelfTitle(LineNameUtils.formatLineName(getActivity(), currentLine.getName()));
                        metaView.setMetaLine(currentLine);
                        directionController.switchDirection();
                        stations = pi.getStations();
                        buses = pi.getBuses();
                        lineDirection = pi.getLineDirection();

                        routeOverlay.clear();
                        stationOverlay.clear();
                        busOverlay.clear();
                        // The target order is one-based: a target order of 5 selects
                        // stations.get(4).
                        station = stations.get(pi.getTargetOrder() - 1);

                        loadingDialog.dismiss();
                        // refresh false and focus true, so the following bus query animates the
                        // route and moves the camera to the new station.
                        loadLine(currentLine, false, true);
                    }

                    @Override
                    public void onFailure(RequestError e) {
                        if (getActivity().isFinishing()) {
                            return;
                        }
                        ErrorHandler.handle(getActivity(), e);
                        loadingDialog.dismiss();
                        // Polling was cancelled before the request, so it is restarted on failure
                        // as well.
                        refreshTimer.start();
                    }
                });
    }

    private void refreshBuses(boolean showLoading) {
        // Passes no loading dialog, no station focus and no bounds focus, so a timer poll leaves
        // the camera where it is.
        queryBuses(currentLine, station, null, false, showLoading, false, false);
    }


    private void onStationClick(StationEntity clickStation) {
        Logger.debug(this, "mRangeTimer cancel");
        rangeTimer.cancel();
        // showLoading and focusStation are set, so the dialog shows the change-station message and
        // the camera centers on the clicked station rather than fitting the bus.
        queryBuses(currentLine, clickStation, null, false, true, true, false);
    }

    private void loadLine(final LineEntity line, final boolean refresh, final boolean focus) {
        // The bus request is cancelled too, because a bus query for the previous line could
        // otherwise finish after this one.
        RequestCanceller.cancel(lineRequest, busRequest);
        lineRequest = QueryFactory.getInstance().queryLineDetail(line, null, new QueryApi.Callback<LineStationsResult>() {
            @Override
            public void onSuccess(LineStationsResult response) {
                if (getActivity().isFinishing()) {
                    return;
                }
                stationList = response.getStations();
                // Replaces station with the entry at the same one-based order in the freshly
                // fetched list, so later id and order comparisons use this list's entity.
                station = stationList.get(station.getOrder() - 1);
                routePoints = response.getRoutePoints();
                focusStation(stationList, station);
                // The refresh and focus flags pass through unchanged and decide whether the camera
                // moves once buses arrive.
                queryBuses(line, station, null, refresh, false, false, focus);
            }

            @Override
            public void onFailure(RequestError e) {
                if (getActivity().isFinishing()) {
                    return;
                }
                ErrorHandler.handle(getActivity(), e);
                // stationList stays null after a failure, so the restarted timer ticks without
                // polling until a later load succeeds.
                refreshTimer.start();
            }
        });
    }

    private void queryBuses(final LineEntity lineParams,
                            final StationEntity stationParams,
                            final LocationInfo busRefer,
                            final boolean refresh,
                            final boolean showLoading,
                            final boolean focusStation,
                            final boolean focusBounds) {
        // Any earlier bus request is dropped; polling pauses while this one runs and both
        // callbacks restart it, so polls never overlap.
        RequestCanceller.cancel(busRequest);
        if (showLoading) {
            if (!focusStation) {
                loadingDialog.setMessage(R.string.cll_df_new_refresh);
            } else {
                loadingDialog.setMessage(R.string.cll_df_change_station);
            }
            loadingDialog.show();
        }
        refreshTimer.cancel();
        // The request's refer act is "refresh" only when refresh is set, otherwise "enter".
        refer.setAct(refresh ? "refresh" : "enter");
        busRequest = QueryFactory.getInstance().queryStationArrival(lineParams,
                stationParams, 2, busRefer,
                QuerySource.of("map").withParams(refer.getRequestParams()),
                new QueryApi.Callback<BusListResult>() {
                    @Override
                    public void onSuccess(BusListResult response) {
                        if (getActivity().isFinishing()) {
                            return;
                        }
                        // Buses without an id or without a valid location are left out, and an
                        // absent bus list yields an empty result.
                        List<BusEntity> result = new ArrayList<>();
                        if (response.getBuses() != null) {
                            for (BusEntity bus : response.getBuses()) {
                                if (!TextUtils.isEmpty(bus.getBusId())
                                        && LocationManager.isValidPoint(bus.getLocation())) {
                                    result.add(bus);
                                }
                            }
                        }
                        // The route is redrawn with the response's roads on every result, animated
                        // only when focusBounds is set.
                        drawRoute(routePoints, response.getRoads(), focusBounds);
                        // Quiet polls animate the bus markers; queries showing the dialog place
                        // them without animation.
                        updateBuses(result, stationParams, !showLoading);
                        // Only explicit loads, clicks, refresh presses and reverses move the
                        // camera; a quiet poll with all four flags false leaves it alone.
                        if (refresh || showLoading || focusStation || focusBounds) {
                            moveCameraToStation(station, focusStation);
                            Logger.debug(this, "mRangeTimer start");
                            rangeTimer.start();
                        }
                        loadingDialog.dismiss();
                        refreshTimer.start();
                    }

                    @Override
                    public void onFailure(RequestError e) {
                        if (getActivity().isFinishing()) {
                            return;
                        }
                        // Errors are reported only for queries that showed the dialog; quiet polls
                        // fail silently and simply retry on the next tick.
                        if (showLoading) {
                            loadingDialog.dismiss();
                            ErrorHandler.handle(getActivity(), e);
                        }
                        if (refresh || showLoading || focusStation || focusBounds) {
                            moveCameraToStation(station, focusStation);
                            Logger.debug(this, "mRangeTimer start");
                            rangeTimer.start();
                        }
                        refreshTimer.start();
                    }
                });
    }

    @Override
    protected float getDefaultZoom() {
        // Zoom used when centering on a single station in moveCameraToStation.
        return 16.0F;
    }

}
