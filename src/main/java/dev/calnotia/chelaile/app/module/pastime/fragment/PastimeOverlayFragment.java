/*
 * Renders a black TextView with the first stored video's title in white. The title is read from
 * PastimeDataStore once, when the view is created, so the store must be filled before the fragment
 * is shown. Creating the view reports onOpened. The host sets the expanded flag through onExpanded
 * and onCollapsed, and interceptBackPress reads it to decide whether to report onClosed.
 */
package dev.calnotia.chelaile.app.module.pastime.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.calnotia.chelaile.app.module.pastime.PastimeDataStore;
import dev.calnotia.chelaile.app.module.pastime.entity.VideoListEntity;
import dev.calnotia.chelaile.app.module.pastime.listener.PastimeTracker;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedPageInfoEntity;

/**
 * The short videos over the whole feed (dark), from PastimeDataStore. It tells its listener when
 * it is open; back closes it while expanded.
 */
public class PastimeOverlayFragment extends Fragment {

    public interface Listener {
        void onOpened();

        void onClosed();
    }

    private Listener listener;
    private PastimeTracker tracker;
    /**
     * Starts false, so back presses pass through until onExpanded is called.
     */
    private boolean expanded;
    private boolean panelVisible;

    public static PastimeOverlayFragment create(FeedPageInfoEntity pageInfo, String feedsIn, Refer refer, boolean autoLoad, int tabCount) {
        return new PastimeOverlayFragment();
    }

    public void setTracker(PastimeTracker tracker) {
        this.tracker = tracker;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tv = new TextView(inflater.getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.BLACK);
        tv.setTextColor(Color.WHITE);
        VideoListEntity data = PastimeDataStore.getInstance().getData();
        // A missing or empty list leaves the screen plain black.
        if (data != null && data.getVideos() != null && !data.getVideos().isEmpty()) {
            tv.setText(data.getVideos().get(0).getTitle());
        }
        return tv;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sent once the view exists, so setListener must come before the fragment is added for
        // onOpened to arrive.
        if (listener != null) {
            listener.onOpened();
        }
    }

    public void onExpanded() {
        expanded = true;
    }

    public void onCollapsed() {
        expanded = false;
    }

    public void setPanelVisible(boolean visible) {
        panelVisible = visible;
    }

    public boolean interceptBackPress() {
        // With no listener the press is not consumed even while expanded, and the host's own back
        // handling runs.
        if (expanded && listener != null) {
            listener.onClosed();
            // true tells the caller the press was handled. expanded is not reset here and stays
            // true until onCollapsed.
            return true;
        }
        return false;
    }
}
