/*
 * Binds a list of subway lines to rows that show each line's name and a swatch in the line's
 * colour, and passes a tapped line to the click listener. The list is kept by reference, so the
 * item count follows the caller's list. Its rows come from SubwayLineViewHolder.
 */
package dev.calnotia.chelaile.app.module.subwaymap;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.androidkit.utils.ColorParser;
import dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener;
import dev.calnotia.chelaile.sdk.query.api.SubwayLine;

import java.util.ArrayList;
import java.util.List;

public class SubwayLineAdapter extends RecyclerView.Adapter<SubwayLineViewHolder> {
    private List<SubwayLine> subwayLines = new ArrayList<>();
    private ItemClickListener<SubwayLine> lineClickListener;

    public SubwayLineAdapter(List<SubwayLine> subwayLines, ItemClickListener<SubwayLine> lineClickListener) {
        this.subwayLines = subwayLines;
        this.lineClickListener = lineClickListener;
    }

    @NonNull
    @Override
    public SubwayLineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubwayLineViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull SubwayLineViewHolder holder, int position) {
        SubwayLine subwayLine = subwayLines.get(position);
        holder.lineNameText.setText(subwayLine.getName());
        // The swatch colour comes from the line's colour string, parsed by ColorParser.
        holder.lineIcon.setBackgroundColor(ColorParser.parseColor(subwayLine.getColor()));

        // The click listener is set again on every bind, so a recycled row reports the line now
        // bound to it.
        holder.itemView.setOnClickListener(v -> onItemClick(subwayLine, v));
    }

    private void onItemClick(SubwayLine subwayLine, View v) {
        // With a null listener, taps on a row do nothing.
        if (lineClickListener != null) {
            lineClickListener.onClick(subwayLine);
        }
    }


    @Override
    public int getItemCount() {
        return subwayLines.size();
    }
}
