/*
 * Shows a title line built in code and makes the whole card tappable, reporting the URL from the
 * last update to the map click listener. It also holds a MapHolder, returned by getSubwayView,
 * that the host can register with a lifecycle. A station id given to highlightStation is recorded
 * in a field.
 */
package dev.calnotia.chelaile.app.module.line.gray.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;

import dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener;
import dev.calnotia.chelaile.sdk.query.api.SubwayMapInfo;

/** Line detail card with the subway map around a line; a tap opens the full map. */
public class SubwayMapView extends LinearLayout {
    private final TextView titleView;
    private final MapHolder subwayView = new MapHolder();
    private ItemClickListener<String> subwayMapClickListener;
    private String subwayMapUrl;
    private String highlightedStationId;

    public SubwayMapView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        addView(titleView);
        // Reads the URL at tap time, so it is null until update has run; with no listener the tap
        // does nothing.
        setOnClickListener(v -> {
            if (subwayMapClickListener != null) {
                subwayMapClickListener.onClick(subwayMapUrl);
            }
        });
    }

    public void update(SubwayMapInfo info, String subwayMapUrl) {
        this.subwayMapUrl = subwayMapUrl;
        // A null info clears the title instead of leaving the previous one in place.
        titleView.setText(info != null ? info.getTitle() : "");
    }

    public void highlightStation(String stationId) {
        highlightedStationId = stationId;
    }

    public void setSubwayMapClickListener(ItemClickListener<String> listener) {
        this.subwayMapClickListener = listener;
    }

    /** The map part, which follows the host's lifecycle. */
    public MapHolder getSubwayView() {
        return subwayView;
    }

    public static class MapHolder implements LifecycleObserver {
    }
}
