package dev.calnotia.chelaile.app.module.home.adapter.holder;

import android.view.ViewGroup;

/**
 * A line row of a favourite or of a station in the station section.
 */
public class FavoriteLineViewHolder extends NearLineViewHolder {
    public FavoriteLineViewHolder(ViewGroup parent) {
        super(parent);
    }
}
