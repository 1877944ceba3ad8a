package dev.calnotia.chelaile.app.module.home.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.chelaile.app.module.home.listener.NearLineClickListener;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.NearLineEntity;
import dev.calnotia.chelaile.sdk.query.api.StnStateEntity;

/**
 * A line row: name, direction, the next bus's arrival and (where given) the favourite action.
 */
public class NearLineViewHolder extends RecyclerView.ViewHolder {
    public interface ActionListener {
        void onAction(NearLineEntity nearLine, int position);
    }

    private final TextView nameView;
    private final TextView directionView;
    private final TextView arrivalView;
    private final TextView favView;
    private NearLineEntity nearLine;

    public NearLineViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.cll_home_line_item, parent, false));
        nameView = itemView.findViewById(R.id.cll_home_line_name);
        directionView = itemView.findViewById(R.id.cll_home_line_direction);
        arrivalView = itemView.findViewById(R.id.cll_home_line_arrival);
        favView = itemView.findViewById(R.id.cll_home_line_fav);
    }

    public void bind(final NearLineEntity nearLine, final int position, final NearLineClickListener clickListener, final ActionListener actionListener) {
        this.nearLine = nearLine;
        nameView.setText(nearLine.getLine().getName());
        directionView.setText(itemView.getContext().getString(R.string.cll_home_line_direction, nearLine.getLine().getDirection()));
        arrivalView.setText(arrivalText(nearLine));
        favView.setSelected(nearLine.isFav());
        favView.setVisibility(actionListener != null ? View.VISIBLE : View.GONE);
        itemView.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onLineClick(nearLine, position);
        });
        favView.setOnClickListener(v -> actionListener.onAction(nearLine, position));
    }

    /** The nearest bus: "即将到站" within a minute, else whole minutes; no bus gives "暂无车辆". */
    private String arrivalText(NearLineEntity nearLine) {
        if (nearLine.getStnStates() == null || nearLine.getStnStates().isEmpty()) {
            return itemView.getContext().getString(R.string.cll_home_no_bus);
        }
        StnStateEntity next = nearLine.getStnStates().get(0);
        if (next.getTravelTime() < 60) {
            return itemView.getContext().getString(R.string.cll_ride_widget_state_approaching).trim();
        }
        return itemView.getContext().getString(R.string.cll_home_arrival_minutes, next.getTravelTime() / 60);
    }

    public NearLineEntity getNearLine() {
        return nearLine;
    }
}
