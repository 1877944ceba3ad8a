/*
 * Lays out the line section as a fixed header row at position 0 followed by one row per nearby
 * line, or by a single message row when state is non-zero. Section positions are shifted by one
 * for the header, so line i sits at position i + 1. Taps on a line go to the
 * NearLineClickListener, and the action button goes to the NearLineListener if one is set.
 */
package dev.calnotia.chelaile.app.module.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.chelaile.app.module.home.NoticeCountListener;
import dev.calnotia.chelaile.app.module.home.adapter.holder.NearLineViewHolder;
import dev.calnotia.chelaile.app.module.home.adapter.holder.StateViewHolder;
import dev.calnotia.chelaile.app.module.home.adapter.item.FavoriteLineItem;
import dev.calnotia.chelaile.app.module.home.listener.NearLineClickListener;
import dev.calnotia.chelaile.app.module.home.listener.SiteLineListener;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.NearLineEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The line section: a header row (tap switches to the station view) and every nearby line; or one
 * empty / failed row after the header.
 */
public class NearLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Values of 120 and above let the hosting list adapter route view creation here.
     */
    static final int TYPE_HEADER = 120;
    static final int TYPE_LINE = 121;
    static final int TYPE_STATE = 122;

    public interface NearLineListener {
        void onLineAction(NearLineEntity nearLine, int position);
    }

    public interface MenuStateListener {
        void onMenuStateChanged(int menuState);
    }

    private final List<NearLineEntity> lines = new ArrayList<>();
    /**
     * 0 shows the lines; any other value is the string resource of the message row.
     */
    private int state = R.string.cll_home_empty;
    private NearLineClickListener clickListener;
    private NearLineListener nearLineListener;
    private View.OnClickListener headerClickListener;
    private NoticeCountListener noticeCountListener;
    private MenuStateListener menuStateListener;
    private SiteLineListener siteLineListener;

    public void setNearLineClickListener(NearLineClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setNoticeCountListener(NoticeCountListener noticeCountListener) {
        this.noticeCountListener = noticeCountListener;
    }

    public void setOnHeaderClickListener(View.OnClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public void setNearLineListener(NearLineListener nearLineListener) {
        this.nearLineListener = nearLineListener;
    }

    public void setMenuStateListener(MenuStateListener menuStateListener) {
        this.menuStateListener = menuStateListener;
    }

    /**
     * Copies the given list into its own list and leaves message mode.
     */
    public void setData(List<NearLineEntity> data) {
        lines.clear();
        lines.addAll(data);
        state = 0;
    }

    public void addLine(NearLineEntity line) {
        // Appending a line also leaves message mode.
        lines.add(line);
        state = 0;
    }

    public void showEmpty() {
        lines.clear();
        state = R.string.cll_home_empty;
    }

    public void showLoadFailed() {
        lines.clear();
        state = R.string.cll_home_load_failed;
    }

    public void update(FavoriteLineItem item, SiteLineListener siteLineListener) {
        this.siteLineListener = siteLineListener;
        // Replaces each matching entity, using the same line-and-stop match as the station
        // section.
        for (int i = 0; i < lines.size(); i++) {
            if (FavoriteAdapter.sameLine(lines.get(i), item.getNearLine())) lines.set(i, item.getNearLine());
        }
    }

    /** The line at a section position (0 is the header), or null. */
    public Object getItem(int position) {
        // Position 0 and message mode give null; example: position 1 is lines[0].
        return state == 0 && position >= 1 && position <= lines.size() ? lines.get(position - 1) : null;
    }

    @Override
    public int getItemCount() {
        // Example: four lines give five rows; message mode gives two, header and message.
        return 1 + (state != 0 ? 1 : lines.size());
    }

    @Override
    public int getItemViewType(int position) {
        // The header is at position 0 in every mode.
        if (position == 0) return TYPE_HEADER;
        return state != 0 ? TYPE_STATE : TYPE_LINE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and the message row share StateViewHolder; only line rows get
        // NearLineViewHolder.
        return viewType == TYPE_LINE ? new NearLineViewHolder(parent) : new StateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header shows the tab label and carries the header click listener.
        if (position == 0) {
            ((StateViewHolder) holder).bind(holder.itemView.getContext().getString(R.string.cll_home_tab_line), headerClickListener);
        } else if (holder instanceof StateViewHolder) {
            ((StateViewHolder) holder).bind(holder.itemView.getContext().getString(state), null);
        } else {
            ((NearLineViewHolder) holder).bind(lines.get(position - 1), position, clickListener,
                    (line, pos) -> {
                        // The listener is checked at tap time, so it may be set after binding.
                        if (nearLineListener != null) nearLineListener.onLineAction(line, pos);
                    });
        }
    }
}
