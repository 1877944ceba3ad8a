/*
 * Pairs the presenter and view of a subway station page. The presenter takes the intent, loads a
 * stop and the stops around it, and reacts to map zoom. The view draws what it is given.
 */
package dev.calnotia.chelaile.app.module.line;

import android.content.Intent;

import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.SubwayStationData;
import dev.calnotia.chelaile.sdk.query.api.SubwayStopInfo;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.mvp.BaseView;

import java.util.List;

/**
 * A subway station page: the station's detail, the stops around it on the map, transit plans to it.
 */
public class SubwayLineContract {

    public interface Presenter extends BasePresenter2<View> {

        void handleIntent(Intent intent);

        void loadStop(String stationId);

        void reload();

        void loadAllStops();

        void openSubwayMap();

        void openLineDetail(LineEntity lineEntity);

        /**
         * Receives the map zoom after each finished camera move.
         */
        void onZoomChanged(float zoomLevel);
    }

    public interface View extends BaseView {

        void showStationName(String stationName);

        void showStopDetail(SubwayStationData data);

        void showStopError(RequestError error);

        void showTransitPlans(List<?> plans);

        void showErrorMessage(String message);

        /**
         * currentStationId names the stop to draw above the others.
         */
        void drawStops(List<SubwayStopInfo> stops, String currentStationId);

        void showStopLabels(List<SubwayStopInfo> stops);

        void hideStopLabels();

        void highlightCurrentStop(SubwayStopInfo stop);

        void clearStops();

        void showCurrentStopOnly(SubwayStopInfo stop);
    }
}
