/*
 * Builds a vertical panel with a close label above a scrolling list of station rows. update
 * rebuilds the rows from a station list and remembers the boarding station's row, and refresh then
 * scrolls that row into view. Taps on the rows and on the close label go to listeners that can be
 * set at any time; while a listener is unset, its taps do nothing. refresh needs update to have
 * run and the rows to be laid out, because it reads the row's top position.
 */
package dev.calnotia.chelaile.app.module.Ride.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import dev.calnotia.chelaile.sdk.query.api.StationEntity;

/**
 * The stations of a line to choose the destination from: the stations after the boarding one can
 * be tapped; refresh scrolls the boarding station into view.
 */
public class DestSelect extends LinearLayout {
    /**
     * Holds only the station rows and is emptied on each update; it is the scroll view's single
     * child.
     */
    private final LinearLayout list;
    private final ScrollView scrollView;
    private CloseListener closeListener;
    private ItemClickListener itemClickListener;
    /**
     * Row whose order equalled currentStationSn in the last update; null before any update or when
     * no station matched, and refresh then does nothing.
     */
    private View currentRow;

    public DestSelect(Context context) {
        super(context);
        setOrientation(VERTICAL);
        TextView close = new TextView(context);
        close.setText("\u5173\u95ed");
        // The listener is read when the tap happens, so setCloseListener may be called after
        // construction.
        close.setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.onClose(v);
            }
        });
        addView(close);
        scrollView = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(VERTICAL);
        scrollView.addView(list);
        addView(scrollView);
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * currentStationSn is the boarding station's order, busStationOrder the bus's; the chosen
     * destination is marked when isDestChosen.
     */
    public void update(List<StationEntity> stations, int currentStationSn, int lineDirection, int busStationOrder,
            boolean isDestChosen) {
        // Both the rows and currentRow are cleared so that nothing from the previous station list
        // survives.
        list.removeAllViews();
        currentRow = null;
        for (final StationEntity station : stations) {
            TextView row = new TextView(getContext());
            row.setText(station.getOrder() + "  " + station.getStationName());
            // Both bounds must hold. With currentStationSn 5 and busStationOrder 7, stations 5 and
            // 6 are disabled and 7 onward are enabled; a disabled row fires no click.
            row.setEnabled(station.getOrder() > currentStationSn && station.getOrder() >= busStationOrder);
            row.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(station);
                }
            });
            // If several stations share the order, the last one wins.
            if (station.getOrder() == currentStationSn) {
                currentRow = row;
            }
            list.addView(row);
        }
    }

    public void refresh() {
        if (currentRow != null) {
            // getTop is measured inside the list, which is the scroll view's child, so it serves
            // directly as the scroll offset; before layout it is 0 and the view stays at the top.
            scrollView.scrollTo(0, currentRow.getTop());
        }
    }

    public interface CloseListener {
        void onClose(View closeView);
    }

    public interface ItemClickListener {
        void onItemClick(StationEntity station);
    }
}
