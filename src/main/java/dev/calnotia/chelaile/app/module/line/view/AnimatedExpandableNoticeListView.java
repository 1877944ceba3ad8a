/*
 * Lists a line's notices as a vertical column of title and content rows, with at most one content
 * row open at a time. setData rebuilds every row from the list and the index of the open notice. A
 * title tap changes no row itself; it only tells the expand listener which index to open, so the
 * caller must call setData again with that index before anything opens or closes.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The line's notices as titles; one of them is open and shows its content. A tap on a title tells
 * the expand listener which notice to open (-1 to close the open one).
 */
public class AnimatedExpandableNoticeListView extends LinearLayout {

    /**
     * Receives the index a tap asks to open, or -1 when the tapped title's notice is the open one.
     */
    private ItemClickListener<Integer> expandListener;
    /**
     * Content rows in notice order, so index i here is notice i; isGroupExpanded reads from this
     * list.
     */
    private final List<TextView> contentViews = new ArrayList<>();

    public AnimatedExpandableNoticeListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setExpandListener(ItemClickListener<Integer> expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * An expandedGroup of -1 or any index past the end leaves every content row hidden.
     */
    public void setData(List<LineNoticeEntity> notices, final int expandedGroup) {
        // Clears the old rows first so repeated calls replace the list instead of adding to it.
        removeAllViews();
        contentViews.clear();
        if (notices == null) {
            return;
        }
        // 12dp in pixels, e.g. 24 px at density 2.0, giving titles 12 px of bottom padding.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < notices.size(); i++) {
            final int group = i;
            TextView title = new TextView(getContext());
            title.setPadding(pad, pad, pad, pad / 2);
            title.setText(notices.get(i).getTitle());
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expandListener != null) {
                        // With notices A, B, C and expandedGroup 1, tapping B sends -1 and tapping
                        // C sends 2.
                        expandListener.onClick(group == expandedGroup ? -1 : group);
                    }
                }
            });
            addView(title);
            TextView content = new TextView(getContext());
            content.setPadding(pad, 0, pad, pad);
            content.setText(notices.get(i).getContent());
            content.setVisibility(i == expandedGroup ? VISIBLE : GONE);
            contentViews.add(content);
            addView(content);
        }
    }

    /**
     * Indexes outside the rows built by the last setData return false instead of throwing.
     */
    public boolean isGroupExpanded(int group) {
        return group >= 0 && group < contentViews.size() && contentViews.get(group).getVisibility() == VISIBLE;
    }
}
