/*
 * Lists tag entities as rows of names and hands the tapped entity to an OnItemClickListener. The
 * tags are copied into the adapter's own list, so later changes to the caller's list do not show
 * up until setData is called again.
 */
package dev.calnotia.chelaile.app.module.line.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.FavTagEntity;

import java.util.ArrayList;
import java.util.List;

public class FavTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<FavTagEntity> tags;
    private OnItemClickListener listener;

    public FavTagAdapter(Context context) {
        this.context = context;
        // The list is created empty and is never replaced, so getItemCount works before any data
        // arrives.
        tags = new ArrayList<>();
    }

    public void setData(List<FavTagEntity> tags, OnItemClickListener listener) {
        // A null or empty input keeps the previous tags rather than clearing them, yet the
        // listener is still replaced. For example, setData(emptyList, l) keeps the old rows and
        // makes l receive their clicks.
        if (tags != null && !tags.isEmpty()) {
            this.tags.clear();
            this.tags.addAll(tags);
            notifyDataSetChanged();
        }
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cll_fav_pop_item, parent, false);
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FavTagEntity entity = tags.get(position);
        TagHolder tagHolder = (TagHolder) holder;
        tagHolder.nameView.setText(entity.getTagName());
        // The listener field is read at click time, so a listener set after binding still applies;
        // while it is null, clicks do nothing. Each row captures the entity bound to it.
        tagHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(entity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    private class TagHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public TagHolder(View itemView) {
            super(itemView);
            nameView = ViewUtils.findView(itemView, R.id.cll_tag_name);
        }
    }

    /**
     * Receives the tag entity of the row that was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(FavTagEntity entity);
    }
}
