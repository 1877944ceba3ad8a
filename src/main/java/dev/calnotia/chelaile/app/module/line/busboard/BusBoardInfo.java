package dev.calnotia.chelaile.app.module.line.busboard;

import android.content.Context;
import android.text.TextUtils;

import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.BusJamUtils;
import dev.calnotia.chelaile.sdk.query.api.BusStateUtils;

import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.StnStateEntity;
import dev.calnotia.chelaile.sdk.query.api.StnStateUtils;

import java.util.Collections;
import java.util.List;

/**
 * One bus on the bus board of the chosen station, with its arrival state for that station (the
 * server's prediction: seconds, metres and stops to go).
 */
public class BusBoardInfo {
    private final BusEntity bus;
    private final StnStateEntity state;

    public BusBoardInfo(BusEntity bus, StnStateEntity state) {
        this.bus = bus;
        this.state = state;
    }

    public BusEntity getBus() {
        return bus;
    }

    /** The buses this board item stands for (one). */
    public List<BusEntity> getBuses() {
        return Collections.singletonList(bus);
    }

    /** Stops between the bus and the target station; 0 when it stands there. */
    public int getStopCount(List<StationEntity> stations, StationEntity target) {
        return state != null ? state.getStationCount() : target.getOrder() - bus.getOrder();
    }

    public int getArrivalMinutes(List<StationEntity> stations, StationEntity target) {
        return getTravelTime() < 0 ? -1 : (getTravelTime() + 59) / 60;
    }

    public boolean isArrived() {
        return state != null && state.getStationCount() == 0 && state.getDistance() == 0;
    }

    /** Seconds to the target station. */
    public int getTravelTime() {
        return state == null ? -1 : state.getTravelTime();
    }

    /** Metres to the target station. */
    public int getDistance() {
        return state == null ? -1 : state.getDistance();
    }

    public String getNextStationName(List<StationEntity> stations, StationEntity target) {
        for (StationEntity station : stations) {
            if (station.getOrder() == bus.getOrder() + 1) {
                return station.getStationName();
            }
        }
        return "";
    }

    public String getTopDesc() {
        return bus.getTagText();
    }

    /** Arrival from the real-time source (its own clock and time) rather than the station state. */
    public boolean useRealtimeArrival() {
        return state != null && StnStateUtils.isRealTime(state);
    }

    /** A bus guided from its departure rather than seen on its way gives the moment it arrives. */
    public boolean hasRealtimeClock() {
        return useRealtimeArrival() && BusStateUtils.isRealtimeGuide(state.getType()) && state.getArrivalTime() > 0;
    }

    public long getRealtimeClock() {
        return hasRealtimeClock() ? state.getArrivalTime() : 0;
    }

    public int getRealtimeTravelTime() {
        return getTravelTime();
    }

    /** Whether the arrival is given as a clock time (state type 1: from the timetable). */
    public boolean hasArrivalClock() {
        return state != null && state.getType() == 1;
    }

    public long getArrivalClock() {
        return state == null ? 0 : state.getArrivalTime();
    }

    /** Minutes follow the stop count only where they come from a bus seen on its way. */
    public boolean showsMinutes() {
        return useRealtimeArrival() && !hasRealtimeClock();
    }

    /** A bus one can set a remind on: it has an id and has not arrived. */
    public boolean isRemindable() {
        return bus.getBusId() != null && !isArrived();
    }

    /** The road ahead of the bus is slow or jammed, so it may come late. */
    public boolean hasDelay() {
        return state != null && BusJamUtils.isJam(state.getJamState());
    }

    public String getDelayText(Context context) {
        return hasDelay() ? context.getString(state.getJamState() == 2 ? R.string.cll_bus_board_delay_slow : R.string.cll_bus_board_delay_jam) : "";
    }

    /** The server's word on this bus at the station (e.g. a notice of the line there). */
    public boolean hasTips() {
        return state != null && !TextUtils.isEmpty(state.getBusDesc());
    }

    public String getTipsText() {
        return hasTips() ? state.getBusDesc() : "";
    }
}
