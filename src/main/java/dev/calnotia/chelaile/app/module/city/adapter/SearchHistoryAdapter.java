/*
 * Grid adapter for the search-history cities: each item shows a city name, and a tap passes that
 * City to the listener given at construction. The list is kept by reference, so changes made by
 * its owner show up at the next bind.
 */
package dev.calnotia.chelaile.app.module.city.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener;
import dev.calnotia.chelaile.sdk.app.api.City;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    private List<City> cities;
    private ItemClickListener<City> cityClickListener;

    public SearchHistoryAdapter(List<City> cities, ItemClickListener<City> cityClickListener) {
        this.cities = cities;
        this.cityClickListener = cityClickListener;
    }

    /**
     * The view type is ignored; every item uses the same holder.
     */
    public SearchHistoryHolder createHolder(ViewGroup viewGroup, int i) {
        return new SearchHistoryHolder(viewGroup);
    }

    private void onItemClick(int index, View view) {
        cityClickListener.onClick(cities.get(index));
    }

    public void bindItem(SearchHistoryHolder holder, final int index) {
        // The index is captured at bind time, so a click reports the city held at that index in
        // the list when the click fires.
        holder.bind(cities.get(index), view -> onItemClick(index, view));
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates a SearchHistoryHolder.
        bindItem((SearchHistoryHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
