package dev.calnotia.chelaile.app.util;

import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.StnStateEntity;

import java.util.List;

/**
 * When a bus reaches the station it is followed to, as a clock time; "--" when unknown.
 */
public final class BusTimeFormatter {

    private BusTimeFormatter() {
    }

    public static String format(BusEntity bus, int distance) {
        List<StnStateEntity> states = bus.getStnStates();
        if (states == null || states.isEmpty() || !StationNameFormatter.isValidTime(states.get(0).getArrivalTime())) {
            return "--";
        }
        return StationNameFormatter.formatClock(states.get(0).getArrivalTime());
    }
}
