/*
 * Holds one search-history cell: the constructor inflates the item layout and finds the name view
 * once, and bind fills in the name and makes the whole cell clickable with the given listener.
 */
package dev.calnotia.chelaile.app.module.city.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.app.api.City;

class SearchHistoryHolder extends RecyclerView.ViewHolder {

    private TextView nameView;

    public SearchHistoryHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.cll_inflate_city_choose_search_history_item, parent, false));
        nameView = ViewUtils.findView(itemView, R.id.cll_city_choose_search_history_item_name);
    }

    public void bind(City city, View.OnClickListener clickListener) {
        nameView.setText(city.getName());
        itemView.setOnClickListener(clickListener);
    }
}
