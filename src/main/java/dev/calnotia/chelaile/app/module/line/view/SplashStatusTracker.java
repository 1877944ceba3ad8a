/*
 * RecyclerView adapter over a list of strings, with one centred text cell per entry, built in code
 * without a layout file.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The predicted start times of the arrival analysis, one cell each.
 */
public class SplashStatusTracker extends RecyclerView.Adapter<SplashStatusTracker.Holder> {
    private final Context context;
    private final List<String> times;

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    public SplashStatusTracker(Context context, List<String> times) {
        this.context = context;
        // Keeps the caller's list object itself, so later changes to that list show only after the
        // adapter is notified.
        this.times = times;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // Pixels, 12 above and 12 below each entry.
        view.setPadding(0, 12, 0, 12);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(times.get(position));
    }

    @Override
    public int getItemCount() {
        // An empty list gives no cells.
        return times.size();
    }
}
