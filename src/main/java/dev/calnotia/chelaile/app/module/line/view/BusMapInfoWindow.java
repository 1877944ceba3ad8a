/*
 * A map bubble for one bus, showing a time line, the target station's name and, when enabled, the
 * bus licence. bindArrival sets the time line from the bus's order and state compared with the
 * target station. If the bus has not arrived, it uses the travel time from getStationState. The
 * licence flag is read only inside bindArrival, so setShowLicence must come before binding to take
 * effect.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.app.util.StationNameFormatter;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.StnStateEntity;

import java.util.List;

/**
 * 地图InfoWindow
 */
public class BusMapInfoWindow extends LinearLayout {
    private TextView timeView;
    private TextView targetStationView;
    private TextView licenceView;
    /**
     * Off by default, so the licence line stays hidden until it is enabled.
     */
    private boolean showLicence = false;

    public BusMapInfoWindow(Context context) {
        this(context, null);
    }

    public BusMapInfoWindow(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.cll_inflate_bus_map_info_window, this, true);
        setBackgroundResource(R.drawable.map_bubble_blue);
        setOrientation(VERTICAL);

        timeView = (TextView) findViewById(R.id.cll_map_time);
        targetStationView = (TextView) findViewById(R.id.cll_map_target_station);
        licenceView = (TextView) findViewById(R.id.cll_map_bus_licence);
    }

    public void setShowLicence(boolean showLicence) {
        this.showLicence = showLicence;
    }

    /**
     * This returns -1 when the bus has no station states. Otherwise it returns the first state's
     * travel time in seconds.
     */
    public int getStationState(BusEntity bus) {
        List<StnStateEntity> stnStates = bus.getStnStates();
        return (stnStates == null || stnStates.isEmpty()) ? -1 : stnStates.get(0).getTravelTime();
    }

    public void bindArrival(BusEntity bus, StationEntity targetStation) {
        int stationState = getStationState(bus);
        // The bus counts as arrived only when its order equals the target's and its state is 1;
        // e.g. order 5 against target order 5 with state 1 shows the arrived text, while state 0
        // shows the formatted time.
        boolean arrivedTargetStation = (bus.getOrder() == targetStation.getOrder() && bus.getState() == 1);
        if (arrivedTargetStation) {
            timeView.setText(getResources().getString(R.string.cll_normal_has_arrived));
        } else {
            // A bus with no station states passes -1 to the formatter.
            timeView.setText(StationNameFormatter.format(getContext(), stationState));
        }

        targetStationView.setText(getResources().getString(R.string.cll_line_map_target_station, targetStation.getName()));

        // Needs both the flag and a non-empty licence; otherwise the line is set GONE and takes no
        // space.
        if (showLicence && !TextUtils.isEmpty(bus.getLicence())) {
            licenceView.setVisibility(VISIBLE);
            licenceView.setText(getResources().getString(R.string.cll_line_map_bus_licence, bus.getLicence()));
        } else {
            licenceView.setVisibility(GONE);
        }
    }
}
