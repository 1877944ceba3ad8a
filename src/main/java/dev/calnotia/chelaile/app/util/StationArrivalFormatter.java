package dev.calnotia.chelaile.app.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.StnStateEntity;

/**
 * One bus's arrival for a station as {text, signal child, text colour}: "--" with no signal when
 * unknown, "即将到站" with the arriving signal (1) under a minute, else minutes to come with the
 * en-route signal (0), followed by the stations away when asked for.
 */
public final class StationArrivalFormatter {

    private StationArrivalFormatter() {
    }

    public static Object[] format(Context context, StnStateEntity state, boolean withStations) {
        int seconds = state.getTravelTime();
        int blue = ContextCompat.getColor(context, R.color.ygkj_c_ff006de7);
        if (seconds < 0) {
            return new Object[]{"--", -1, ContextCompat.getColor(context, R.color.ygkj_c10_11)};
        }
        if (seconds < 60) {
            return new Object[]{context.getString(R.string.cll_bus_detail_arriving_soon), 1, blue};
        }
        String text = (seconds + 59) / 60 + "分钟";
        if (withStations && state.getStationCount() > 0) {
            text += "/" + state.getStationCount() + "站";
        }
        return new Object[]{text, 0, blue};
    }
}
