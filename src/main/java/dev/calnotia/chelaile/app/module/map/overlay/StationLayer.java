/*
 * Draws one map marker per station in list order, so a marker's index is its station's index, and
 * keeps one selected. setStations rebuilds the markers and then applies the selection.
 * selectStation and setDisplayLevel both end in applyDisplayLevel, which recomputes every marker's
 * visibility from the shared selected and displayLevel fields.
 */
package dev.calnotia.chelaile.app.module.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import dev.calnotia.chelaile.app.map.layer.MarkerInfo;
import dev.calnotia.chelaile.app.module.map.LatLngConverter;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;

import java.util.List;

/**
 * One marker per station, one of them selected. Display level 0 shows every station, 1 every other
 * one, 2 only the terminals; the selected station always shows.
 */
public class StationLayer extends MapLayer {

    /**
     * -1 matches no marker index, so no marker is raised or forced visible.
     */
    private int selected = -1;
    private int displayLevel;

    public StationLayer(Context context, AMap aMap, int zIndex) {
        super(aMap, zIndex);
    }

    public void setStations(List<StationEntity> stations, int selectedIndex) {
        clear();
        if (stations != null) {
            for (StationEntity station : stations) {
                // Added in list order, which is what lets selectStation and applyDisplayLevel
                // treat marker indices as station indices.
                addMarker(new MarkerInfo(LatLngConverter.toLatLng(station.getLocation().toMapPoint()), station.getStationName()));
            }
        }
        // Runs even when stations is null, so the index is still stored against an empty layer.
        selectStation(selectedIndex);
    }

    public void selectStation(int index) {
        selected = index;
        for (int i = 0; i < markers.size(); i++) {
            // The selected marker sits one level above the base so it draws on top; every other
            // marker goes back to the base, which drops the previous selection.
            markers.get(i).setZIndex(i == index ? zIndex + 1 : zIndex);
        }
        applyDisplayLevel();
    }

    public int getSelected() {
        return selected;
    }

    public void setDisplayLevel(int level) {
        displayLevel = level;
        applyDisplayLevel();
    }

    private void applyDisplayLevel() {
        // On an empty layer last is -1 and the loop does nothing.
        int last = markers.size() - 1;
        for (int i = 0; i <= last; i++) {
            Marker m = markers.get(i);
            // Example: 6 stations at level 1 show 0, 2 and 4 as even and 5 as the last. Any level
            // other than 0 or 1 acts like 2.
            boolean shown = i == selected || i == 0 || i == last
                    || displayLevel == 0 || (displayLevel == 1 && i % 2 == 0);
            m.setVisible(shown);
        }
    }
}
