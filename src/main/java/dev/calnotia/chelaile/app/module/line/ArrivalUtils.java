package dev.calnotia.chelaile.app.module.line;

import dev.calnotia.chelaile.app.module.home.HomeBusTimeConfig;
import dev.calnotia.chelaile.app.module.line.busboard.BusBoardInfo;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.StnStateEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Arrivals at the chosen station.
 */
public final class ArrivalUtils {
    /** The bus board shows at most this many buses. */
    private static final int MAX_BOARD_BUSES = 3;

    private ArrivalUtils() {
    }

    /** The buses still coming to the station (those with an arrival state), soonest first. */
    public static List<BusBoardInfo> getBoardBuses(LineEntity line, List<BusEntity> buses, StationEntity station) {
        List<BusBoardInfo> infos = new ArrayList<>();
        if (buses == null || station == null) {
            return infos;
        }
        for (BusEntity bus : buses) {
            List<StnStateEntity> states = bus.getStnStates();
            if (states != null && !states.isEmpty()) {
                infos.add(new BusBoardInfo(bus, states.get(0)));
            }
        }
        Collections.sort(infos, (a, b) -> Integer.compare(a.getTravelTime(), b.getTravelTime()));
        return infos.size() > MAX_BOARD_BUSES ? new ArrayList<>(infos.subList(0, MAX_BOARD_BUSES)) : infos;
    }

    /** A line's wait between buses (minutes) is known when positive. */
    public static boolean isValid(int waitMinutes) {
        return waitMinutes > 0;
    }

    /** Longer than the longest wait shown as a figure. */
    public static boolean isOverLimit(int waitMinutes) {
        return waitMinutes > HomeBusTimeConfig.getMaxInterval();
    }

    /** The wait as shown, capped at the longest one: "12", or "30" for 45. */
    public static String format(int waitMinutes) {
        return String.valueOf(isOverLimit(waitMinutes) ? HomeBusTimeConfig.getMaxInterval() : waitMinutes);
    }
}
