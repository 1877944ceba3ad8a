/*
 * Shows one tab's messages in a vertical list with an empty view. The fragment keeps its own list
 * of messages, so they can be set before or after the view exists: setMessages replaces the list
 * and redraws it, and onCreateView draws whatever was set earlier. Each row shows a message's line
 * name and content.
 */
package dev.calnotia.chelaile.app.module.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.LineMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One message tab of a user's home page.
 */
public class UserMessageListFragment extends Fragment {

    /**
     * Owned by this fragment and replaced in place by setMessages; the adapter reads it directly,
     * and getMessages returns this same list, not a copy.
     */
    private final List<LineMsgEntity> messages = new ArrayList<>();
    private RecyclerView list;
    private TextView emptyView;

    public static UserMessageListFragment newInstance(int tab) {
        UserMessageListFragment fragment = new UserMessageListFragment();
        Bundle args = new Bundle();
        // The tab index is kept in the arguments so it survives re-creation of the fragment.
        args.putInt("tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cll_fg_user_message_list, container, false);
        list = root.findViewById(R.id.cll_content);
        emptyView = root.findViewById(R.id.cll_empty);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // A plain anonymous ViewHolder, so the row's views are looked up again on each
                // bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cll_item_line_msg_interact, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                LineMsgEntity msg = messages.get(position);
                ((TextView) holder.itemView.findViewById(R.id.cll_title)).setText(msg.getLineName());
                ((TextView) holder.itemView.findViewById(R.id.cll_content)).setText(msg.getContent());
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        });
        // Draws any messages that were set before the view existed.
        showMessages();
        return root;
    }

    public void setMessages(List<LineMsgEntity> items) {
        messages.clear();
        // A null list leaves the tab empty, which shows the empty view.
        if (items != null) {
            messages.addAll(items);
        }
        showMessages();
    }

    public List<LineMsgEntity> getMessages() {
        return messages;
    }

    /** A pull-to-refresh of the page brought this tab's messages anew. */
    public void onRefreshed() {
        if (list != null) {
            list.scrollToPosition(0);
        }
    }

    private void showMessages() {
        // Before onCreateView the views are null; the data is kept, and onCreateView draws it
        // later.
        if (list == null) {
            return;
        }
        list.getAdapter().notifyDataSetChanged();
        // The empty view shows only when there are no messages, for example after
        // setMessages(null).
        emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
