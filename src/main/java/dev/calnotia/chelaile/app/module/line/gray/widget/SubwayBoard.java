/*
 * Stacks a station name above a SubwayItem for transfer info. update fills both and rewires the
 * item's tap so it hands the transfer text to the caller's listener.
 */
package dev.calnotia.chelaile.app.module.line.gray.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.sdk.query.api.StationEntity;

/**
 * Board of a subway line's chosen station: its name and, when it has any, its transfer lines (tap
 * them for the stop info).
 */
public class SubwayBoard extends LinearLayout {
    private final TextView nameView;
    private final SubwayItem transferView;

    public SubwayBoard(Context context) {
        this(context, null);
    }

    public SubwayBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameView = new TextView(context);
        nameView.setTextSize(18);
        addView(nameView);
        transferView = new SubwayItem(context);
        addView(transferView);
    }

    public void update(StationEntity station, String transferInfo, SubwayItem.UpdateListener listener) {
        nameView.setText(station.getStationName());
        // Null or empty transfer info hides the item; the text is still set, so the item also ends
        // up empty.
        transferView.setVisibility(TextUtils.isEmpty(transferInfo) ? GONE : VISIBLE);
        transferView.setText(transferInfo);
        // Each update replaces the previous click listener with one that captures this call's
        // transferInfo, so a tap reports the latest text. A null listener makes taps do nothing.
        transferView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onUpdate(v, transferInfo);
            }
        });
    }
}
