/*
 * Displays interaction items in a RecyclerView, one inflated row per item with a title and
 * content, and forwards row taps to an ItemClickListener. Paging hooks in through
 * OnLoadMoreListener: while load-more is on, binding the last position calls onAutoLoadMore.
 * setData replaces the backing list without sending a change notification, while clearList empties
 * it and notifies.
 */
package dev.calnotia.chelaile.app.module.line.gray.messageboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.InteractItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the interaction center. Binding the last row asks for the next page when load-more is on.
 */
public class InteractAdapter extends RecyclerView.Adapter<InteractAdapter.Holder> {

    public interface OnLoadMoreListener {
        void onAutoLoadMore();
    }

    private final Context context;
    private final List<InteractItem> items = new ArrayList<>();
    private boolean loadMoreEnabled;
    private int tabType;
    private ItemClickListener<InteractItem> itemClickListener;
    private OnLoadMoreListener loadMoreListener;

    public InteractAdapter(Context context) {
        this.context = context;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void setOnItemClickListener(ItemClickListener<InteractItem> listener) {
        itemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Copies the given items into the adapter's own list; a null list throws from addAll, and no
     * notifyDataSetChanged is sent here.
     */
    public void setData(List<InteractItem> data) {
        items.clear();
        items.addAll(data);
    }

    public void clearList() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.cll_item_line_msg_interact, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final InteractItem item = items.get(position);
        holder.title.setText(item.getTitle());
        // "我的贡献" rows show what the user wrote, "互动消息" rows what others answered.
        holder.content.setText(tabType == 1 ? item.getContent() : item.getNickname() + "：" + item.getContent());
        // A fresh listener is set on every bind, so a recycled holder always reports the item it
        // now shows rather than the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(item);
                }
            }
        });
        // Fires on every bind of the last position, including rebinds after scrolling back, so the
        // listener can be called more than once for the same page; with 20 items it fires when
        // position 19 is bound.
        if (loadMoreEnabled && position == items.size() - 1 && loadMoreListener != null) {
            loadMoreListener.onAutoLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the title and content views once per inflated row, so binding does not search the
     * layout again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.cll_title);
            content = itemView.findViewById(R.id.cll_content);
        }
    }
}
