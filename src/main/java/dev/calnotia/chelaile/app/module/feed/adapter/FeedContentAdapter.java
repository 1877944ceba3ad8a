/*
 * Shows at most five feed content items in a RecyclerView, one FeedContentViewHolder per item, and
 * passes item taps to the FeedItemClickListener given to the constructor. setContents replaces the
 * list and redraws. Binding then marks the first and last rows on their holders and attaches a
 * click handler to each row.
 */
package dev.calnotia.chelaile.app.module.feed.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.chelaile.app.module.feed.FeedItemClickListener;
import dev.calnotia.chelaile.app.module.feed.view.holder.FeedContentViewHolder;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedContentV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表
 */
public class FeedContentAdapter extends RecyclerView.Adapter<FeedContentViewHolder> {
    private List<FeedContentV2> contents = new ArrayList<>();
    private FeedItemClickListener listener = null;

    public FeedContentAdapter(FeedItemClickListener listener) {
        this.listener = listener;
    }

    public void setContents(List<FeedContentV2> contents) {
        // A null list is ignored, so the current contents stay and no refresh happens.
        if (null == contents) {
            return;
        }
        // Lists longer than five are cut to the first five. subList returns a view backed by the
        // caller's list, not a copy, so later changes to that list show through. For example, a
        // list of 8 keeps items 0 to 4.
        if (contents.size() > 5) {
            this.contents = contents.subList(0, 5);
        } else {
            this.contents = contents;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FeedContentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return buildViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedContentViewHolder viewHolder, int i) {
        bindItem(viewHolder, i);
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public FeedContentViewHolder buildViewHolder(ViewGroup parent, int i) {
        return new FeedContentViewHolder(parent);
    }

    public void bindItem(final FeedContentViewHolder holder, final int position) {
        FeedContentV2 content = contents.get(position);
        holder.bind(content);
        // A single-item list gets both markFirst and markLast, because position 0 is also size
        // minus 1.
        if (position == 0) {
            holder.markFirst();
        }
        if (position == contents.size() - 1) {
            holder.markLast();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads the item at the position captured at bind time. With a null
                // listener, taps do nothing.
                if (null != listener) {
                    listener.onItemClick(contents.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null != contents ? contents.size() : 0;
    }

}
