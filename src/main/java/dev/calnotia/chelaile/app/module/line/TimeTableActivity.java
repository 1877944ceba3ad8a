/*
 * Implements the bus list view for one line and station. onCreate lays out the page and hands the
 * intent to the presenter, which answers through the show and refresh methods here. A single state
 * text carries the loading, error, empty and line-state messages. Bus rows are rebuilt as plain
 * text views that send taps back to the presenter. The timetable entrance appears only when the
 * presenter passes a config.
 */
package dev.calnotia.chelaile.app.module.line;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.app.util.LineNameUtils;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.StnStateEntity;
import dev.calnotia.chelaile.sdk.query.api.TimetableEntranceConfig;

import java.util.List;

/**
 * The buses of a line coming toward one station, nearest first, with the entry to the station's
 * departure timetable (LineIntentHelper.startTimeTable).
 */
public class TimeTableActivity extends BasePresenterActivity<BusListContract.Presenter> implements BusListContract.View {

    private TextView lineStationView;
    private TextView stateView;
    private LinearLayout busList;
    private TextView entranceView;
    private ViewGroup adContainer;

    @Override
    protected BusListContract.Presenter setupToolbar() {
        // Supplies the presenter that this screen's views call.
        return new BusListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before any view lookup, and handleIntent comes last so that every
        // callback finds its views ready.
        setContentView(R.layout.cll_act_time_table);
        lineStationView = ViewUtils.findView(this, R.id.cll_line_station);
        stateView = ViewUtils.findView(this, R.id.cll_state);
        busList = ViewUtils.findView(this, R.id.cll_bus_list);
        entranceView = ViewUtils.findView(this, R.id.cll_timetable_entrance);
        adContainer = ViewUtils.findView(this, R.id.cll_ad_container);
        entranceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openTimetable();
            }
        });
        ViewUtils.findView(this, R.id.cll_split_action_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refresh();
            }
        });
        presenter.handleIntent(getIntent());
    }

    @Override
    public void showLineAndStation(LineEntity line, StationEntity station) {
        setSelfTitle(LineNameUtils.formatLineName(this, line.getName()));
        lineStationView.setText(getString(R.string.cll_bus_list_toward, station.getStationName()));
    }

    @Override
    public void showStations(List<StationEntity> stationList, StationEntity station) {
    }

    @Override
    public void showBuses(List<BusEntity> buses, boolean publicTimeLine, TimetableEntranceConfig entrance) {
        stateView.setVisibility(View.GONE);
        // A null config hides the entrance; otherwise the config's title labels it.
        entranceView.setVisibility(entrance == null ? View.GONE : View.VISIBLE);
        if (entrance != null) {
            entranceView.setText(entrance.getTitle());
        }
        // Rows are rebuilt from scratch on every call; an empty list leaves the list blank with
        // the state text hidden.
        busList.removeAllViews();
        for (final BusEntity bus : buses) {
            TextView row = new TextView(this);
            row.setPadding(0, 16, 0, 16);
            row.setText(describe(bus));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onBusClick(bus);
                }
            });
            busList.addView(row);
        }
    }

    private String describe(BusEntity bus) {
        // Without station states, a row shows just the licence.
        List<StnStateEntity> states = bus.getStnStates();
        if (states == null || states.isEmpty()) {
            return bus.getLicence();
        }
        StnStateEntity state = states.get(0);
        // Only the first state is used. Its travel time is divided by 60 and rounded up, so 61
        // gives 2, 120 gives 2 and 0 gives 0.
        return getString(R.string.cll_bus_list_row, bus.getLicence(), state.getStationCount(), (state.getTravelTime() + 59) / 60);
    }

    @Override
    public void refreshBuses(List<BusEntity> buses, boolean publicTimeLine, TimetableEntranceConfig entrance) {
        showBuses(buses, publicTimeLine, entrance);
    }

    @Override
    public void showLineInfo(LineEntity line) {
        // Showing the line's state replaces any bus rows.
        busList.removeAllViews();
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(line.getStateDesc());
    }

    @Override
    public void refreshLineInfo(LineEntity line) {
        showLineInfo(line);
    }

    @Override
    public void showPageError(RequestError error) {
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(error.message);
    }

    @Override
    public void showLoading() {
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(R.string.cll_df_new_refresh);
    }

    @Override
    public ViewGroup getBusContainer() {
        // The presenter gets the ad container as the bus container.
        return adContainer;
    }

    @Override
    public void showPageLoading() {
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(R.string.cll_df_new_loading);
    }

    @Override
    public void showPageContent(List<BusEntity> buses) {
        // Page content carries no timeline flag and no entrance, so the entrance is hidden.
        showBuses(buses, false, null);
    }

    @Override
    public void showPageEmpty() {
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(R.string.cll_bus_list_empty);
    }
}
