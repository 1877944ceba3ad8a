/*
 * Inflates one line row into the parent without attaching it, which RecyclerView requires, and
 * keeps the colour swatch and name views in public fields for the adapter to fill on each bind.
 */
package dev.calnotia.chelaile.app.module.subwaymap;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.core.R;

public class SubwayLineViewHolder extends RecyclerView.ViewHolder {
    public View lineIcon;
    public TextView lineNameText;
    public SubwayLineViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.cll_inflate_subway_line_item, parent, false));
        lineIcon = ViewUtils.findView(itemView, R.id.cll_subway_line_icon);
        lineNameText = ViewUtils.findView(itemView, R.id.cll_subway_line_name);
    }
}
