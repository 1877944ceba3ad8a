/*
 * A card with a collect label above a four-column grid of entries. The grid shows data, made of
 * the server entries followed by the operation ads converted to SpinnerAd; setAds and bindAds each
 * rebuild their own part, then refresh the whole grid. A tap passes the entry and the cell's
 * screen position to the listener.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.sdk.app.api.SpinnerAd;

/**
 * Line detail card with more entries for the line, in a grid: the server's entries, then the
 * operation ads. A tap hands the entry and its place on screen to the listener.
 */
public class LineGrayMoreView extends LinearLayout {
    private final TextView collectView;
    private final RecyclerView recyclerView;
    private final GridLayoutManager layoutManager;
    /**
     * Backing list of the grid: the server entries first, then the current ads.
     */
    private final List<SpinnerAd> data = new ArrayList<>();
    /**
     * The converted operation ads, kept so either setter can put them back after the server
     * entries.
     */
    private final List<SpinnerAd> ads = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public LineGrayMoreView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        collectView = new TextView(context);
        addView(collectView);
        recyclerView = new RecyclerView(context);
        // Four cells per row.
        layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new Adapter());
        addView(recyclerView);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCollected(boolean collected) {
        // Only changes the label text; no click handling is attached here.
        collectView.setText(collected ? "\u5df2\u6536\u85cf" : "\u6536\u85cf");
    }

    /** Entries from the server; null shows none. */
    public void setAds(List<SpinnerAd> spinnerAds) {
        // Rebuilds data and then appends the current ads, so ads stay last, e.g. ads [X] and
        // setAds([A, B]) give [A, B, X].
        data.clear();
        if (spinnerAds != null) {
            data.addAll(spinnerAds);
        }
        data.addAll(ads);
        // Rebinds every cell, since data was rebuilt.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /** Operation ads shown after the entries. */
    public void bindAds(List<AdEntity> operations) {
        // Removes the old ads before converting the new ones, e.g. [A, B, X] with bindAds([Y])
        // becomes [A, B, Y]; operations must not be null.
        data.removeAll(ads);
        ads.clear();
        for (AdEntity operation : operations) {
            SpinnerAd ad = new SpinnerAd();
            ad.title = operation.getTitle();
            ad.iconUrl = operation.getIconUrl();
            ad.link = operation.getLink();
            ads.add(ad);
        }
        data.addAll(ads);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public GridLayoutManager getRyLayoutManager() {
        return layoutManager;
    }

    /**
     * Returns the live list behind the grid; edits to it need a grid refresh to show.
     */
    public List<SpinnerAd> getData() {
        return data;
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell is a plain TextView held by an anonymous holder.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Keeps the entry read at bind time, so the click reports that entry.
            final SpinnerAd ad = data.get(position);
            ((TextView) holder.itemView).setText(ad.title);
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // Fills in the cell's x and y on screen at the moment of the tap.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    itemClickListener.onItemClick(ad, location);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    public interface ItemClickListener {
        void onItemClick(SpinnerAd spinnerAd, int[] location);
    }
}
