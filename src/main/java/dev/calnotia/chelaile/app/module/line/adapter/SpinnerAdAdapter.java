/*
 * Shows ads as icon-and-title items and reports the tapped ad and its holder's item location to an
 * OnAdClickListener. setAds drops a lone last ad that would sit on a row of its own in a
 * four-per-row layout, and it does not refresh the view itself.
 */
package dev.calnotia.chelaile.app.module.line.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.app.api.SpinnerAd;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdAdapter extends RecyclerView.Adapter {

    private OnAdClickListener clickListener;
    /**
     * Starts empty and is never set to null, so getItemCount works before any ads arrive.
     */
    private List<SpinnerAd> ads = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SpinnerAdHolder) holder, position);
    }

    public SpinnerAdHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cll_inflate_line_detail_gray_more_item_layout, parent, false);
        return new SpinnerAdHolder(view);
    }

    public void bindHolder(SpinnerAdHolder holder, int position) {
        final SpinnerAd spinnerAd = this.ads.get(position);
        // The icon is loaded with Glide from iconUrl, using the item view's context.
        Glide.with(holder.itemView.getContext())
                .load(spinnerAd.iconUrl)
                .into(holder.iconView);
        holder.nameView.setText(spinnerAd.title);
        // Each item captures the ad and holder of its own bind.
        holder.itemView.setOnClickListener((v) -> {
            onAdClick(spinnerAd, holder, v);
        });
    }

    private void onAdClick(SpinnerAd spinnerAd, SpinnerAdHolder holder, View v) {
        // With no listener set, taps are ignored.
        if (clickListener != null) {
            clickListener.onClick(spinnerAd, holder.getItemLocation());
        }
    }

    @Override
    public int getItemCount() {
        return this.ads.size();
    }

    public void setClickListener(OnAdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置广告数据
     *
     * @param ads 广告数据
     */
    public void setAds(List<SpinnerAd> ads) {
        // A null or empty list keeps the previous ads.
        if (ads == null || ads.isEmpty()) {
            return;
        }
        final int size = ads.size();
        // Examples: 5 becomes 4, 9 becomes 8, 4 stays 4, 6 stays 6, and 1 stays 1 because the size
        // must be above 4. The stored list is either the caller's list or a subList view of it, so
        // the caller's later changes show through, and the caller must notify the adapter to
        // refresh.
        if (size > 4 && (size % 4 == 1)) { //每排4个，若只剩1个到下一排，则去掉最后一个
            this.ads = ads.subList(0, ads.size() - 1);
        } else {
            this.ads = ads;
        }
    }

    public List<SpinnerAd> getAds() {
        // Returns the stored list itself, which may be the trimmed view.
        return ads;
    }
}
