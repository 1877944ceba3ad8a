package dev.calnotia.chelaile.app.module.home.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.chelaile.core.R;

/** A station row: name, distance and the fold toggle. */
public class StationViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView distanceView;
    public final TextView expandView;

    public StationViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.cll_home_station_item, parent, false));
        nameView = itemView.findViewById(R.id.cll_home_station_name);
        distanceView = itemView.findViewById(R.id.cll_home_station_distance);
        expandView = itemView.findViewById(R.id.cll_home_station_expand);
    }
}
