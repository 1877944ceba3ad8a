/*
 * Map screen for one bus of a line. onCreate finds the text views, attaches a route layer, a
 * station layer and a bus overlay to aMap, then creates the BusDetailPresenter, attaches it, and
 * has it read the intent and fill the bus info. The presenter answers through the View methods,
 * which set the texts and feed stations, route and buses to the map layers. The station list is
 * requested only in onMapLoaded. Resume, pause, destroy and activity results are forwarded to the
 * presenter.
 */
package dev.calnotia.chelaile.app.module.line;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.TimeUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.module.map.BaseMapActivity;
import dev.calnotia.chelaile.app.module.map.MapContract;
import dev.calnotia.chelaile.app.module.map.overlay.BusOverlay;
import dev.calnotia.chelaile.app.module.map.overlay.RouteLayer;
import dev.calnotia.chelaile.app.module.map.overlay.StationLayer;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.v4.widget.ActionItem;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;

import java.util.List;

/**
 * One bus of a line (LineIntentHelper.startBusDetail): its arrival at the target station, then at
 * the get-off station, with the route, the stations and the bus on the map.
 */
public class BusDetailActivity extends BaseMapActivity implements BusDetailContract.View {

    private BusDetailContract.Presenter presenter;
    private TextView stateView;
    private TextView infoView;
    private TextView departView;
    private TextView tipView;
    private TextView syncTimeView;
    private RouteLayer routeLayer;
    private StationLayer stationLayer;
    private BusOverlay busOverlay;
    /**
     * The stations last passed to showStations. showRoute draws with these, not with its own
     * stations argument, so the route gets its stations only after showStations has run.
     */
    private List<StationEntity> stations;

    @Override
    protected int getLayoutId() {
        return R.layout.cll_act_bus_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateView = ViewUtils.findView(this, R.id.cll_bus_state);
        infoView = ViewUtils.findView(this, R.id.cll_bus_info);
        departView = ViewUtils.findView(this, R.id.cll_depart_station);
        tipView = ViewUtils.findView(this, R.id.cll_bus_tip);
        syncTimeView = ViewUtils.findView(this, R.id.cll_bus_sync_time);
        departView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.pickStation();
            }
        });
        // The route layer is made before the bus overlay because the overlay takes it in its
        // constructor.
        routeLayer = new RouteLayer(aMap, 100);
        routeLayer.attach();
        stationLayer = new StationLayer(this, aMap, 200);
        stationLayer.attach();
        busOverlay = new BusOverlay(aMap, routeLayer, 300);
        busOverlay.attach();
        presenter = new BusDetailPresenter(this);
        // attachView comes before handleIntent and showBusInfo, so the presenter has its view
        // before it reads the intent and fills the info.
        presenter.attachView(this, savedInstanceState);
        presenter.handleIntent(getIntent());
        presenter.showBusInfo();
    }

    @Override
    public ActionItem[] createHintViews() {
        // A single hint icon; tapping it asks the presenter to report an error.
        return new ActionItem[]{new ActionItem("").icon(R.drawable.card_hint_ic).listener(v -> presenter.reportError())};
    }

    @Override
    public void onMapLoaded() {
        // The map listener is cleared before the station list is requested.
        setMapListener((MapContract.MapListener) null);
        presenter.loadStationList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The base activity's onDestroy runs first; then the presenter is released and, after
        // that, destroyed.
        presenter.release(false);
        presenter.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    public BusOverlay getBusOverlay() {
        return busOverlay;
    }

    public RouteLayer getRouteLayer() {
        return routeLayer;
    }

    @Override
    public void showBusRoute(BusEntity bus, StationEntity station) {
        busOverlay.focusBus(bus);
    }

    @Override
    public void moveMapTo(LatLng latLng) {
        mapHelper.moveTo(latLng, getDefaultZoom(), true);
    }

    @Override
    public void zoomMapTo(LatLngBounds bounds) {
        // Fits the bounds with 60 dp of padding, converted to pixels for this screen's density.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, DimenUtils.dp2px(this, 60)));
    }

    @Override
    public void showBusInfo(BusEntity bus, StationEntity station, String departStationName, LineEntity line, boolean getOff, String placeholder) {
        setSelfTitle(line.getName());
        // A missing value shows the placeholder in its slot: with no bus the licence slot gets it,
        // and with no station the station name slot. The depart line is refreshed as well.
        infoView.setText(getString(R.string.cll_bus_detail_info, bus == null ? placeholder : bus.getLicence(), station == null ? placeholder : station.getStationName()));
        showDepartStation(departStationName);
    }

    @Override
    public void showStations(List<StationEntity> stations, StationEntity station) {
        this.stations = stations;
        // Station orders count from 1 and the layer's index from 0, so order 5 selects index 4.
        // With no station, -1 is passed.
        stationLayer.setStations(stations, station == null ? -1 : station.getOrder() - 1);
    }

    @Override
    public void showTargetStation(StationEntity station) {
        // The station must not be null here, since its order is read without a check; order 1
        // selects index 0.
        stationLayer.selectStation(station.getOrder() - 1);
    }

    @Override
    public void showRoute(List<GeoPoint> routePoints, List<List<Road>> roads, List<StationEntity> stations) {
        routeLayer.setRoute(routePoints, this.stations, roads, false);
    }

    /**
     * Multiplying by 1000 gives milliseconds for formatTime: 90 s becomes 90000 ms.
     */
    @Override
    public void showSyncTime(long syncTime) {
        // The bus's syncTime is in seconds.
        syncTimeView.setText(getString(R.string.cll_bus_detail_sync_time, TimeUtils.formatTime(syncTime * 1000)));
    }

    @Override
    public void highlightStations(List<Integer> stationOrders) {
    }

    @Override
    public void showBuses(List<BusEntity> buses, BusEntity targetBus) {
        // All buses are placed first, then the target bus is focused among them.
        busOverlay.setBuses(buses, true);
        busOverlay.focusBus(targetBus);
    }

    @Override
    public void showBusTip(String tip) {
        tipView.setText(tip);
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public void showNoBusState(String departStationName, String prevStationName, boolean getOff) {
        stateView.setText(R.string.cll_bus_detail_no_bus);
    }

    @Override
    public void showArrivedState(long syncTime, String arrivalText, String departStationName, String prevStationName, boolean getOff) {
        stateView.setText(R.string.cll_normal_has_arrived);
    }

    @Override
    public void showTargetState(String stationName, String arrivalText, String prevStationName) {
        // The target state is written into the info view and replaces the text showBusInfo put
        // there.
        infoView.setText(getString(R.string.cll_bus_detail_target, stationName, arrivalText));
    }

    @Override
    public void showBusState(String stateDesc, int orderOffset, String distanceText, String timeText, String arrivalText, String departStationName, String prevStationName, boolean getOff) {
        // The state line is formatted from the description, the station count offset and the
        // distance text only.
        stateView.setText(getString(R.string.cll_bus_detail_state, stateDesc, orderOffset, distanceText));
    }

    @Override
    public void showSyncNotice(String notice) {
        Toast.makeText(this, notice, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDepartStation(String stationName) {
        departView.setText(getString(R.string.cll_bus_detail_depart, stationName));
    }
}
