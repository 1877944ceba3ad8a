/*
 * Renders a row of feed tabs, each an icon above a name, splitting a panel width equally among
 * them and tracking which tab is selected. setTabs installs a copy of the tab list and the width
 * for each tab. Binding sizes each view and shows the selected or normal icon and text color. A
 * tap selects the tab and notifies the BusItemClickListener. Icons load through ImageLoader into a
 * URL-keyed map that all holders share; setTabs clears that map.
 */
package dev.calnotia.chelaile.app.module.feed.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.module.BusItemClickListener;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.lib.image.ImageLoader;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedTabDataV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡片tabs
 */
public class FeedTabAdapter extends RecyclerView.Adapter<FeedTabAdapter.TabViewHolder> {

    private List<FeedTabDataV2> tabs = new ArrayList<>();
    private int itemWidth;
    private BusItemClickListener<FeedTabDataV2> clickListener;
    private String textColor;

    private Map<String, Drawable> drawableCache;

    private static String GRAY_TEXT_COLOR = "#8A000000";
    private static String WHITE_TEXT_COLOR = "#FFFFFF";

    @Override
    public long getItemId(int position) {
        // Stable ids are turned on in the constructor, and each id is simply the position, so a
        // position keeps its id when selection changes.
        return position;
    }

    public FeedTabAdapter() {
        textColor = GRAY_TEXT_COLOR;
        setHasStableIds(true);
        drawableCache = new HashMap<>();
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public void setTabs(List<FeedTabDataV2> t, int panelViewWidth) {
        // Null or empty input leaves the current tabs, width and cache in place. This return also
        // keeps the width division below from dividing by zero.
        if (t == null || t.isEmpty()) {
            return;
        }
        drawableCache.clear();
        // This empties only the adapter's own copy of the previous tabs, never a list passed in.
        List<FeedTabDataV2> copy = new ArrayList<>(t);
        tabs.clear();
        tabs = copy;
        // This is integer division: a 1080-pixel panel with 4 tabs gives 270 each, while 1000
        // pixels with 3 tabs gives 333 and leaves one pixel unused.
        this.itemWidth = panelViewWidth / t.size();
        notifyDataSetChanged();
    }


    public TabViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public void bindItem(TabViewHolder holder, int position) {
        final FeedTabDataV2 tab = tabs.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新数据
                if (tab.isSelected()) {
                    // Tapping the tab that is already selected does nothing, so the listener only
                    // hears about actual changes.
                    return;
                }
                selectTab(tab);
                if (null != clickListener) {
                    clickListener.onClick(tab);
                }

            }
        });
        holder.bind(tab, itemWidth);
    }

    public void selectTab(FeedTabDataV2 tab) {
        // Selection goes by id, not object identity: each tab with a matching id is selected and
        // all others are cleared. The whole list is then rebound to redraw icons and colors.
        for (FeedTabDataV2 t : tabs) {
            if (t.getId() == tab.getId()) {
                t.setSelected(true);
            } else {
                t.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }


    public void setClickListener(BusItemClickListener<FeedTabDataV2> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * This is a non-static inner class, so bind reads the adapter's drawableCache and textColor
     * directly.
     */
    class TabViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView descView;


        public TabViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.cll_inflate_feed_panel_item, parent, false));
            iconView = (ImageView) ViewUtils.findView(itemView, R.id.cll_icon);
            descView = (TextView) ViewUtils.findView(itemView, R.id.cll_desc);
        }

        public void bind(final FeedTabDataV2 tab, int itemWidth) {
            // The layout width is rewritten only when the view's current width differs. A view not
            // yet laid out reports 0, so it always gets the width set.
            if (itemView.getWidth() != itemWidth) {
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                lp.width = itemWidth;
                itemView.setLayoutParams(lp);
            }
            final String selectedUrl = tab.getSelectedIconUrl();
            final String normalUrl = tab.getIconUrl();
            Drawable selectedDrawable = drawableCache.get(selectedUrl);
            Drawable normalDrawable = drawableCache.get(normalUrl);
            // Both icons are fetched together only when neither is cached. If either one is
            // cached, both are taken from the cache as they are.
            if (selectedDrawable == null && normalDrawable == null) {
                final List<String> urls = new ArrayList<>();
                urls.add(selectedUrl);
                urls.add(normalUrl);
                ImageLoader.getInstance(itemView.getContext()).loadDrawables(urls, new ImageLoader.DrawablesCallback() {
                    @Override
                    public void onSuccess(Drawable... drawable) {
                        for (int i = 0, size = drawable.length; i < size; i++) {
                            // Results are stored by index against the URL list, so index 0 is the
                            // selected icon and index 1 is the normal icon, in the order added
                            // above.
                            drawableCache.put(urls.get(i), drawable[i]);
                        }
                        // The selected state is read when the load finishes, so a selection change
                        // during loading still shows the matching icon.
                        if (tab.isSelected()) {
                            iconView.setImageDrawable(drawableCache.get(selectedUrl));
                        } else {
                            iconView.setImageDrawable(drawableCache.get(normalUrl));
                        }

                    }

                    @Override
                    public void onFailure() {
                        // On failure a bundled default image is shown and nothing is cached, so
                        // the next bind tries loading again.
                        iconView.setImageResource(R.drawable.morentu);
                    }
                });
            } else {
                if (tab.isSelected()) {
                    iconView.setImageDrawable(selectedDrawable);
                } else {
                    iconView.setImageDrawable(normalDrawable);
                }
            }

            // Selected tabs use a fixed highlight color. Other tabs use textColor, which
            // setWhiteTextColor and setGrayTextColor switch before rebinding every tab.
            if (tab.isSelected()) {
                descView.setTextColor(Color.parseColor("#FF0082DC"));
            } else {
                descView.setTextColor(Color.parseColor(textColor));
            }
            descView.setText(tab.getName());
        }
    }

    public void setWhiteTextColor() {
        textColor = WHITE_TEXT_COLOR;
        notifyDataSetChanged();
    }

    public void setGrayTextColor() {
        textColor = GRAY_TEXT_COLOR;
        notifyDataSetChanged();
    }
}
