package dev.calnotia.chelaile.app.module.line.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.core.R;

/**
 * One entry of the "more" menu ad list: icon and name.
 */
public class SpinnerAdHolder extends RecyclerView.ViewHolder {
    final ImageView iconView;
    final TextView nameView;

    public SpinnerAdHolder(View itemView) {
        super(itemView);
        iconView = ViewUtils.findView(itemView, R.id.cll_more_item_icon);
        nameView = ViewUtils.findView(itemView, R.id.cll_more_item_name);
    }

    /** Where the entry is on screen: x, y, width, height. */
    public int[] getItemLocation() {
        int[] xy = new int[2];
        itemView.getLocationOnScreen(xy);
        return new int[]{xy[0], xy[1], itemView.getWidth(), itemView.getHeight()};
    }
}
