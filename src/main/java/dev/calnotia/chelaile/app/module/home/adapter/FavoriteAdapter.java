/*
 * Flattens the nearby stations into one row list: a station row, then its lines, at most
 * MAX_FOLDED_LINES unless the station is expanded. A non-zero state holds a string resource and
 * replaces all rows with one message row. Row clicks go to the NearStationListener, and update
 * swaps in a fresher line entity matched by line and target station.
 */
package dev.calnotia.chelaile.app.module.home.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.chelaile.app.module.home.HomeConstants;
import dev.calnotia.chelaile.app.module.home.adapter.holder.FavoriteLineViewHolder;
import dev.calnotia.chelaile.app.module.home.adapter.holder.StateViewHolder;
import dev.calnotia.chelaile.app.module.home.adapter.holder.StationViewHolder;
import dev.calnotia.chelaile.app.module.home.adapter.item.FavoriteLineItem;
import dev.calnotia.chelaile.app.module.home.adapter.item.LineItem;
import dev.calnotia.chelaile.app.module.home.adapter.item.StationItem;
import dev.calnotia.chelaile.app.module.home.listener.NearStationListener;
import dev.calnotia.chelaile.app.module.home.listener.SiteLineListener;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.NearLineEntity;
import dev.calnotia.chelaile.sdk.query.api.NearStationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The station section: each nearby station followed by its lines, folded to
 * HomeConstants.MAX_FOLDED_LINES until expanded; or one empty / failed row.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row types sit apart from the line adapter's 120 and above, because the list adapter that
     * hosts this section picks the section by type value.
     */
    static final int TYPE_STATION = 110;
    static final int TYPE_LINE = 111;
    static final int TYPE_STATE = 112;

    private final NearStationListener listener;
    private final Activity activity;
    /**
     * StationItem and LineItem rows in display order.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * 0 shows the rows in items; any other value is the string resource of the single message row.
     */
    private int state = R.string.cll_home_empty;
    private SiteLineListener siteLineListener;

    public FavoriteAdapter(NearStationListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    public void setData(List<NearStationEntity> stations) {
        items.clear();
        for (NearStationEntity station : stations) {
            items.add(new StationItem(station));
            List<NearLineEntity> lines = station.getLines() != null ? station.getLines() : new ArrayList<>();
            // Example: five lines folded show three rows, while expanded they show all five.
            int shown = station.isExpanded() ? lines.size() : Math.min(lines.size(), HomeConstants.MAX_FOLDED_LINES);
            for (int i = 0; i < shown; i++) {
                items.add(new LineItem(station, lines.get(i)));
            }
        }
        // Rows are ready, so the message row is dropped.
        state = 0;
    }

    public void showEmpty() {
        items.clear();
        state = R.string.cll_home_empty;
    }

    public void showLoadFailed() {
        items.clear();
        state = R.string.cll_home_load_failed;
    }

    /** Replaces the rows of the item's line with its newer state. */
    public void update(FavoriteLineItem item, SiteLineListener siteLineListener) {
        this.siteLineListener = siteLineListener;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof LineItem && sameLine(((LineItem) items.get(i)).getNearLine(), item.getNearLine())) {
                // The new row keeps the station of the old one and takes the newer entity.
                items.set(i, new LineItem(((LineItem) items.get(i)).station, item.getNearLine()));
            }
        }
    }

    static boolean sameLine(NearLineEntity a, NearLineEntity b) {
        // Direction is not compared, so an entity with the same line id and stop replaces the row
        // whatever its direction.
        return a.getLine().getLineId().equals(b.getLine().getLineId())
                && a.getTargetStation().getStationId().equals(b.getTargetStation().getStationId());
    }

    public Object getItem(int position) {
        // Out of range gives null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        // Message mode always has exactly one row.
        return state != 0 ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // In message mode every position is the state row.
        if (state != 0) return TYPE_STATE;
        return items.get(position) instanceof StationItem ? TYPE_STATION : TYPE_LINE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_STATION) return new StationViewHolder(parent);
        if (viewType == TYPE_LINE) return new FavoriteLineViewHolder(parent);
        return new StateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof StateViewHolder) {
            ((StateViewHolder) holder).bind(activity.getString(state), null);
        } else if (holder instanceof StationViewHolder) {
            // The entity is taken from the row so the click lambdas close over it.
            final NearStationEntity station = ((StationItem) items.get(position)).station;
            StationViewHolder h = (StationViewHolder) holder;
            h.nameView.setText(station.getStationName());
            // The distance is shown as received, followed by "m".
            h.distanceView.setText(station.getDistance() + "m");
            int lines = station.getLines() != null ? station.getLines().size() : 0;
            // The expand button appears only when folding hides rows, for example with four or
            // more lines.
            h.expandView.setVisibility(lines > HomeConstants.MAX_FOLDED_LINES ? android.view.View.VISIBLE : android.view.View.GONE);
            h.expandView.setText(station.isExpanded() ? R.string.cll_home_fold : R.string.cll_home_expand);
            // The position handed on is this section's position, not the position in the hosting
            // list.
            h.expandView.setOnClickListener(v -> listener.onStationExpand(station, position));
            h.itemView.setOnClickListener(v -> listener.onStationClick(station));
            // A long press favourites the station's lines through the listener and consumes the
            // event.
            h.itemView.setOnLongClickListener(v -> {
                listener.onStationAction(station);
                return true;
            });
        } else {
            final LineItem item = (LineItem) items.get(position);
            ((FavoriteLineViewHolder) holder).bind(item.getNearLine(), position,
                    (line, pos) -> listener.onStationLineClick(item.station, line, pos), null);
        }
    }
}
