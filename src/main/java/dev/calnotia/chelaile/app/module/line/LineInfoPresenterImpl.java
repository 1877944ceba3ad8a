/*
 * Drives the line info view in two steps. parseIntent reads the line, its stations and the target
 * station from the intent, shows them at once and asks for the line's notices by name. loadRoute
 * then queries the line detail, shows the full station list, the selected station and the route,
 * and fits the map camera around them. parseIntent must run first, since loadRoute and both click
 * handlers use the line and target station it stores.
 */
package dev.calnotia.chelaile.app.module.line;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.maps.model.LatLngBounds;

import dev.calnotia.chelaile.app.module.map.LatLngConverter;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeData;
import dev.calnotia.chelaile.sdk.app.proxy.AdLoadCallback;
import dev.calnotia.chelaile.sdk.app.proxy.AppApiDelegate;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.LineStationsResult;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.support.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Line info page: the line from the intent at once, its notices and then its route and stations
 * from the server. The station shown selected is the entry's target station.
 */
public class LineInfoPresenterImpl extends BasePresenter<LineContract.LineInfoView> implements LineContract.LineInfoPresenter {

    private final Activity activity;
    private LineEntity line;
    private ArrayList<StationEntity> stations;
    /**
     * May be null; loadRoute then selects the first station.
     */
    private StationEntity targetStation;

    public LineInfoPresenterImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void parseIntent(Intent intent) {
        line = LineIntentHelper.getLine(intent);
        stations = LineIntentHelper.getStationList(intent);
        targetStation = LineIntentHelper.getTargetStation(intent);
        DepartInfo departInfo = intent.getParcelableExtra("chelaile.line.depart.info");
        // The timetable flag is true only when the intent carries a DepartInfo whose firstTime is
        // set.
        getView().showLineInfo(line, stations, departInfo != null && departInfo.hasTimeTable());
        AppApiDelegate.getInstance().queryByName(line.getName(), null, new AdLoadCallback<LineNoticeData>() {
            @Override
            public void onSuccess(LineNoticeData data) {
                // The reply can arrive after the view has gone, so it is dropped then; a failure
                // leaves the page without notices.
                if (isViewAttached()) {
                    getView().showNotices(data.getNotices());
                }
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
    }

    @Override
    public void loadRoute() {
        QueryFactory.getInstance().queryLineDetail(line, null, new QueryApi.Callback<LineStationsResult>() {
            @Override
            public void onSuccess(LineStationsResult result) {
                // A missing or empty station list ends here, before anything is shown or any
                // bounds are built.
                if (!isViewAttached() || result.getStations() == null || result.getStations().isEmpty()) {
                    return;
                }
                List<StationEntity> all = result.getStations();
                StationEntity selected = all.get(0);
                // Station orders count from 1: order 3 on a 10-station line picks all.get(2),
                // while order 0 or 11 falls back to the first station.
                if (targetStation != null && targetStation.getOrder() >= 1 && targetStation.getOrder() <= all.size()) {
                    selected = all.get(targetStation.getOrder() - 1);
                }
                getView().showRoute(all, selected, result.getRoutePoints());
                // The bounds take in every station and, when present, every route point, so the
                // camera frames the whole line.
                LatLngBounds.Builder builder = LatLngBounds.builder();
                for (StationEntity station : all) {
                    builder.include(LatLngConverter.toLatLng(station.getLocation().toMapPoint()));
                }
                if (result.getRoutePoints() != null) {
                    for (GeoPoint point : result.getRoutePoints()) {
                        builder.include(LatLngConverter.toLatLng(point));
                    }
                }
                getView().moveCameraToBounds(builder.build());
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
    }

    @Override
    public void onHintClick() {
        CllRouter.routeToLineInfoErrorReport(activity, line, targetStation);
    }

    @Override
    public void onTimeTableClick() {
        // The fourth argument is passed as null here.
        CllRouter.routeToDepartTimeTable(activity, line, targetStation, null);
    }
}
