/*
 * Shows the first video's title in a single centered TextView. onCreateView fills it from whatever
 * PastimeDataStore already holds. onPageShown requests the list with the ids set by
 * updateLineStation, stores the result, updates the title and then fires the callback. A failed
 * request changes nothing.
 */
package dev.calnotia.chelaile.app.module.pastime.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.calnotia.chelaile.app.module.pastime.PastimeDataStore;
import dev.calnotia.chelaile.app.module.pastime.entity.VideoListEntity;
import dev.calnotia.chelaile.app.module.pastime.listener.PastimeListener;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.interact.impl.InteractCallback;
import dev.calnotia.chelaile.sdk.interact.impl.InteractServiceFacade;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedPageInfoEntity;

/**
 * The short-video tab: when shown it loads the videos (for the line and station under line detail),
 * keeps them in PastimeDataStore and asks the host to open the video overlay.
 */
public class PastimeDetailFragment extends Fragment {

    public interface Callback {
        void onFireVideoShow();
    }

    private Callback callback;
    private TextView titleView;
    /**
     * One parameter object reused for every load; updateLineStation overwrites its lineId and
     * stationId keys in place.
     */
    private final OptionalParam params = new OptionalParam();
    private PastimeListener pastimeListener;
    private boolean panelVisible;

    public static PastimeDetailFragment create(FeedPageInfoEntity pageInfo, String feedsIn, Refer refer, boolean autoLoad) {
        return new PastimeDetailFragment();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        titleView = new TextView(inflater.getContext());
        titleView.setGravity(Gravity.CENTER);
        // Shows data an earlier onPageShown stored, so a recreated view does not start blank.
        setPastimeData(PastimeDataStore.getInstance().getData());
        return titleView;
    }

    public void onPageShown() {
        // The request carries the params as they are now, so updateLineStation must run first for
        // the current line and station to be sent.
        InteractServiceFacade.getInstance().getVideoList(params, new InteractCallback<VideoListEntity>() {
            @Override
            public void onSuccess(VideoListEntity data) {
                // Stored before the callback fires because the video overlay reads
                // PastimeDataStore when it creates its view.
                PastimeDataStore.getInstance().setData(data);
                // If the view does not exist yet this is skipped, and onCreateView picks the data
                // up from the store later.
                setPastimeData(data);
                if (callback != null) {
                    callback.onFireVideoShow();
                }
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
    }

    /** Shows the first video's title. */
    public void setPastimeData(VideoListEntity data) {
        // A null view, a null list or an empty list leaves the previous text in place.
        if (titleView != null && data != null && data.getVideos() != null && !data.getVideos().isEmpty()) {
            titleView.setText(data.getVideos().get(0).getTitle());
        }
    }

    public void updateLineStation(LineEntity line, StationEntity station) {
        // A null line or station stores null under its key rather than removing it.
        params.put("lineId", line == null ? null : line.getLineId());
        params.put("stationId", station == null ? null : station.getStationId());
    }

    public void onCollapsed() {
    }

    public void setPanelVisible(boolean visible) {
        panelVisible = visible;
    }

    public void setPastimeListener(PastimeListener listener) {
        pastimeListener = listener;
    }
}
