/*
 * Shows one group's departure times as a grid of cells, each holding a time text and an icon. A
 * cell whose text equals selectedTime is marked: its icon is shown only when the grid has more
 * than one time, and its text takes the highlight color only when selected says this grid belongs
 * to the selected group.
 */
package dev.calnotia.chelaile.app.module.line.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.core.R;

import java.util.List;

/**
 * RecyclerView适配器，用于每一个ChildItem
 */
class DepartBodyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> items;
    private Context context;
    private String selectedTime;
    /**
     * True only for the grid of the selected group; it picks the highlight color for the matching
     * time.
     */
    private boolean selected = false;

    DepartBodyAdapter(Context context, List<String> items, String selectedTime, boolean selected) {
        this.context = context;
        this.items = items;
        this.selectedTime = selectedTime;
        this.selected = selected;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cll_apt_depart_time_child_item, parent, false);
        return new BodyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BodyHolder bodyHolder = (BodyHolder) holder;
        final String time = items.get(position);
        bodyHolder.timeView.setText(time);
        // Matching is by string equality, so every duplicate of the selected time is marked, and
        // an empty or null selectedTime marks nothing.
        if (!TextUtils.isEmpty(selectedTime) && time.equals(selectedTime)) {
            // With a single time the icon stays INVISIBLE rather than GONE, so the cell keeps its
            // width; for example, a one-entry list that matches shows colored text with no icon.
            bodyHolder.icon.setVisibility(getItemCount() > 1 ? View.VISIBLE : View.INVISIBLE);
            bodyHolder.timeView.setTextColor(
                    ContextCompat.getColor(context, selected ? R.color.ygkj_c_006efa : R.color.ygkj_c7_5));
        } else {
            // Holders are recycled, so both the icon and the color are reset here; without this, a
            // reused cell would keep an earlier mark.
            bodyHolder.icon.setVisibility(View.INVISIBLE);
            bodyHolder.timeView.setTextColor(context.getResources().getColor(R.color.ygkj_c7_5));
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells instead of failing.
        return items == null ? 0 : items.size();
    }

    private class BodyHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private ImageView icon;

        BodyHolder(View itemView) {
            super(itemView);
            icon = ViewUtils.findView(itemView, R.id.cll_depart_body_icon);
            timeView = ViewUtils.findView(itemView, R.id.cll_depart_body_time);
        }
    }
}
