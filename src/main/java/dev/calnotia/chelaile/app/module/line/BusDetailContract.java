/*
 * Contract between the bus detail presenter and its view. The activity drives the presenter with
 * the intent, the map load, taps and activity results. The presenter pushes back the line, the
 * stations, the route, the buses, the sync time and the bus's arrival states through View.
 * BusDetailActivity implements View and turns each call into text or into map layer updates.
 */
package dev.calnotia.chelaile.app.module.line;

import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.mvp.BaseView;

import java.util.List;

/**
 * One bus of a line followed to the target station and then to the get-off station.
 */
public class BusDetailContract {

    /**
     * Of these, the activity calls handleIntent and showBusInfo in onCreate and loadStationList
     * once the map loads. It calls pickStation and reportError on taps and passes every activity
     * result to onActivityResult.
     */
    public interface Presenter extends BasePresenter2<View> {

        int getLineColor();

        void drawBusRoute();

        void handleIntent(Intent intent);

        void showBusInfo();

        void toggleMapTimer(boolean on);

        void loadStationList();

        void reportError();

        void onFavAdd();

        void onFavCancel();

        void pickStation();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface View extends BaseView {

        void showBusRoute(BusEntity bus, StationEntity station);

        void moveMapTo(LatLng latLng);

        void zoomMapTo(LatLngBounds bounds);

        /**
         * placeholder fills the text wherever the bus or the station is null.
         */
        void showBusInfo(BusEntity bus, StationEntity station, String departStationName, LineEntity line, boolean getOff, String placeholder);

        /**
         * station is the one to select and may be null when none is selected.
         */
        void showStations(List<StationEntity> stations, StationEntity station);

        void showTargetStation(StationEntity station);

        void showRoute(List<GeoPoint> routePoints, List<List<Road>> roads, List<StationEntity> stations);

        /**
         * syncTime is in seconds; the activity multiplies it by 1000 before formatting.
         */
        void showSyncTime(long syncTime);

        void highlightStations(List<Integer> stationOrders);

        void showBuses(List<BusEntity> buses, BusEntity targetBus);

        void showBusTip(String tip);

        void onPageHidden();

        void showNoBusState(String departStationName, String prevStationName, boolean getOff);

        void showArrivedState(long syncTime, String arrivalText, String departStationName, String prevStationName, boolean getOff);

        /**
         * BusDetailActivity shows this state in the bus info line rather than in the state line.
         */
        void showTargetState(String stationName, String arrivalText, String prevStationName);

        void showBusState(String stateDesc, int orderOffset, String distanceText, String timeText, String arrivalText, String departStationName, String prevStationName, boolean getOff);

        void showSyncNotice(String notice);

        void showDepartStation(String stationName);
    }
}
