package dev.calnotia.chelaile.sdk.query.helper;

import android.util.SparseArray;

import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.BusGroup;
import dev.calnotia.chelaile.sdk.query.api.BusStates;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.StnStateEntity;

import java.util.List;

/**
 * Lookups over the entities of a line.
 */
public final class EntityQueries {
    private EntityQueries() {
    }

    /** Buses by the station slot they are shown at, split into at-station and on-the-road. */
    public static SparseArray<BusGroup> groupByStation(List<BusEntity> buses) {
        SparseArray<BusGroup> groups = new SparseArray<>();
        if (buses == null) {
            return groups;
        }
        for (BusEntity bus : buses) {
            BusGroup group = groups.get(bus.getDisplayOrder());
            if (group == null) {
                group = new BusGroup();
                groups.put(bus.getDisplayOrder(), group);
            }
            (BusStates.isAtStation(bus) ? group.getStationBuses() : group.getRoadBuses()).add(bus);
        }
        return groups;
    }

    /** The bus nearest before (or at) the station of the given order, or null. */
    public static BusEntity findFocusBus(List<BusEntity> buses, int order) {
        BusEntity focus = null;
        if (buses != null) {
            for (BusEntity bus : buses) {
                if (bus.getDisplayOrder() <= order && (focus == null || bus.getDisplayOrder() > focus.getDisplayOrder())) {
                    focus = bus;
                }
            }
        }
        return focus;
    }

    /** The station of the list that is the given one (same id), or null. */
    public static StationEntity findReferStation(StationEntity station, List<StationEntity> stations) {
        if (station != null && stations != null) {
            for (StationEntity s : stations) {
                if (s.getStationId() != null && s.getStationId().equals(station.getStationId())) {
                    return s;
                }
            }
        }
        return null;
    }

    /** Metres the bus still has to the station it is followed to, or -1 when unknown. */
    public static int getDistance(BusEntity bus, List<StationEntity> stations, StationEntity station) {
        List<StnStateEntity> states = bus.getStnStates();
        return states == null || states.isEmpty() ? -1 : states.get(0).getDistance();
    }

    /** Station orders start at 1. */
    public static boolean isValidOrder(int order) {
        return order > 0;
    }
}
