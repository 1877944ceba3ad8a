/*
 * Lays out a title and a second text view vertically and routes their taps to an
 * OnCarShareListener. A title tap goes to the data's link when there is one, otherwise to the
 * generic entry. The view also keeps a list of order ids, each added once and removable by value.
 */
package dev.calnotia.chelaile.app.module.line.gray.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dev.calnotia.chelaile.sdk.query.api.CarShareInfo;

/** Line detail card offering a taxi ride; it keeps the orders started from it. */
public class CarShareView extends LinearLayout {
    private final TextView titleView;
    private final TextView moreView;
    private final List<String> orders = new ArrayList<>();
    private CarShareInfo info;
    private OnCarShareListener listener;

    public CarShareView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        moreView = new TextView(context);
        moreView.setText("\u66f4\u591a");
        addView(titleView);
        addView(moreView);
        titleView.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            // With no data, or with data that has no link, a title tap falls back to onEntryClick.
            if (info != null && info.getLink() != null) {
                listener.onLinkClick(info.getLink());
            } else {
                listener.onEntryClick();
            }
        });
        moreView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMoreClick();
            }
        });
    }

    public void setListener(OnCarShareListener listener) {
        this.listener = listener;
    }

    public void setData(CarShareInfo info) {
        this.info = info;
        // Null data clears the title and makes isAvailable false.
        titleView.setText(info != null ? info.getTitle() : "");
    }

    /** A ride can be ordered when the card has data. */
    public boolean isAvailable() {
        return info != null;
    }

    public void addOrder(String order) {
        // Null ids are skipped, and adding an id twice keeps one copy; cancelOrder of an unknown
        // id does nothing.
        if (order != null && !orders.contains(order)) {
            orders.add(order);
        }
    }

    public void cancelOrder(String order) {
        orders.remove(order);
    }

    public interface OnCarShareListener {
        void onEntryClick();

        void onMoreClick();

        void onLinkClick(String url);
    }
}
