/*
 * Implements the subway station view on a map screen. Its presenter, created in onCreate, loads
 * the data and calls back into the show, draw and clear methods here. Stop markers live in
 * stopMarkers, which every redraw empties first, and the current stop is raised above the rest by
 * z-index. Stop labels are tracked only as a flag that isLabelsShown reports.
 */
package dev.calnotia.chelaile.app.module.line;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.module.map.BaseMapActivity;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.SubwayStationData;
import dev.calnotia.chelaile.sdk.query.api.SubwayStopInfo;
import dev.calnotia.chelaile.sdk.transit.api.TransitPlanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A subway station: the lines through it (a tap opens the line), the subway map entry, and the
 * station with the stops around it on the map.
 */
public class SubwayStationDetailActivity extends BaseMapActivity implements SubwayLineContract.View {

    private SubwayLineContract.Presenter presenter;
    private TextView nameView;
    private LinearLayout linesLayout;
    private LinearLayout transitLayout;
    private TextView errorView;
    /**
     * Every marker this screen has added and not yet removed; clearStops empties both the map and
     * this list.
     */
    private final List<Marker> stopMarkers = new ArrayList<>();
    private boolean labelsShown;

    @Override
    protected int getLayoutId() {
        return R.layout.cll_act_subway_station_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameView = ViewUtils.findView(this, R.id.cll_station_name);
        linesLayout = ViewUtils.findView(this, R.id.cll_subway_lines);
        transitLayout = ViewUtils.findView(this, R.id.cll_transit_plans);
        errorView = ViewUtils.findView(this, R.id.cll_error);
        ViewUtils.findView(this, R.id.cll_subway_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openSubwayMap();
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reload();
            }
        });
        // The presenter is built after every view is found, because handleIntent may call back
        // into the show methods at once.
        presenter = new SubwayLinePresenter(this);
        presenter.attachView(this, savedInstanceState);
        presenter.handleIntent(getIntent());
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Each finished camera move passes its zoom level to the presenter.
        presenter.onZoomChanged(cameraPosition.zoom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released and then destroyed, after the activity's own teardown.
        presenter.release(false);
        presenter.destroy();
    }

    public List<Marker> getStopMarkers() {
        // Returns the live list, so callers see later redraws.
        return stopMarkers;
    }

    public boolean isLabelsShown() {
        return labelsShown;
    }

    @Override
    public void showStationName(String stationName) {
        setSelfTitle(stationName);
        nameView.setText(stationName);
    }

    @Override
    public void showStopDetail(SubwayStationData data) {
        // A successful load hides any earlier error before the line list is redrawn.
        errorView.setVisibility(View.GONE);
        SubwayStopInfo stop = data.getStopInfo();
        nameView.setText(stop.getStationName());
        linesLayout.removeAllViews();
        if (stop.getLines() != null) {
            for (final LineEntity line : stop.getLines()) {
                TextView lineView = new TextView(this);
                // Padding values are in pixels.
                lineView.setPadding(0, 12, 24, 12);
                lineView.setText(line.getName());
                lineView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.openLineDetail(line);
                    }
                });
                linesLayout.addView(lineView);
            }
        }
        // The camera centres on the stop at the default zoom.
        mapHelper.moveTo(new LatLng(stop.getLat(), stop.getLng()), getDefaultZoom(), false);
    }

    @Override
    public void showStopError(RequestError error) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(error.message);
    }

    @Override
    public void showTransitPlans(List<?> plans) {
        transitLayout.removeAllViews();
        if (plans == null) {
            return;
        }
        // Each way to the station reads as its short description (e.g. "步行约5分钟").
        for (Object plan : plans) {
            TextView planView = new TextView(this);
            planView.setPadding(0, 12, 24, 12);
            // Each entry must be a TransitPlanResult.Plan; any other type throws
            // ClassCastException here.
            planView.setText(((TransitPlanResult.Plan) plan).getDesc());
            transitLayout.addView(planView);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void drawStops(List<SubwayStopInfo> stops, String currentStationId) {
        clearStops();
        for (SubwayStopInfo stop : stops) {
            Marker marker = aMap.addMarker(new MarkerOptions().position(new LatLng(stop.getLat(), stop.getLng())).title(stop.getStationName()));
            // Station ids are compared, so the current stop gets z-index 2 and every other stop
            // gets 1.
            marker.setZIndex(stop.getStationId().equals(currentStationId) ? 2 : 1);
            stopMarkers.add(marker);
        }
    }

    @Override
    public void showStopLabels(List<SubwayStopInfo> stops) {
        // Only the flag changes; no marker is touched.
        labelsShown = true;
    }

    @Override
    public void hideStopLabels() {
        labelsShown = false;
    }

    @Override
    public void highlightCurrentStop(SubwayStopInfo stop) {
        for (Marker marker : stopMarkers) {
            // Matching is by title, which holds the station name, so every marker whose name
            // equals the stop's name is raised to 2.
            marker.setZIndex(stop.getStationName().equals(marker.getTitle()) ? 2 : 1);
        }
    }

    @Override
    public void clearStops() {
        for (Marker marker : stopMarkers) {
            marker.remove();
        }
        stopMarkers.clear();
    }

    @Override
    public void showCurrentStopOnly(SubwayStopInfo stop) {
        clearStops();
        // Afterwards the list holds just this one marker, at the default z-index.
        stopMarkers.add(aMap.addMarker(new MarkerOptions().position(new LatLng(stop.getLat(), stop.getLng())).title(stop.getStationName())));
    }
}
