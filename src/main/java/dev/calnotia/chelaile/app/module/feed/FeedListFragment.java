/*
 * Shows one channel's articles in a RecyclerView and loads them with queryFeedList, keyed by the
 * channel id from its page info and by line and station ids kept in a parameter map. Loading
 * starts when the view is created if autoLoad is set; otherwise it starts on the first onPageShown
 * after the view exists. A successful load marks the page loaded, so later showings don't reload
 * it. Taps come back from the adapter through onItemClick and are passed on to the parent fragment
 * when it is a FeedHost.
 */
package dev.calnotia.chelaile.app.module.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.chelaile.app.module.FeedHost;
import dev.calnotia.chelaile.app.module.feed.adapter.FeedContentAdapter;
import dev.calnotia.chelaile.app.module.pastime.listener.PastimeListener;
import dev.calnotia.chelaile.app.util.ErrorHandler;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedContentV2;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedPageInfoEntity;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedResultV2;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;

/**
 * A page of articles: the articles of its channel from queryFeedList (for the line and station
 * when the feed sits under line detail); a tapped article opens through the host.
 */
public class FeedListFragment extends Fragment implements FeedItemClickListener {

    /**
     * Read from the arguments in onCreateView, not onCreate, so it stays null until the view is
     * first made; requests made while it is null carry a null channel.
     */
    private FeedPageInfoEntity pageInfo;
    private String feedsIn;
    /**
     * Set directly by newInstance and not stored in the arguments Bundle, so only this instance
     * holds it.
     */
    private Refer refer;
    private FeedContentAdapter adapter;
    /**
     * Set only on a successful load; after a failure it stays false, so the next onPageShown tries
     * again.
     */
    private boolean loaded;
    /**
     * Holds lineId and stationId across requests once updateLineStation has run; every refresh
     * sends the whole map.
     */
    private final OptionalParam params = new OptionalParam();
    private PastimeListener pastimeListener;
    private boolean panelVisible;

    public static FeedListFragment newInstance(FeedPageInfoEntity pageInfo, String feedsIn, Refer refer, boolean autoLoad, String feedsSource) {
        FeedListFragment fragment = new FeedListFragment();
        Bundle args = new Bundle();
        args.putSerializable("pageInfo", pageInfo);
        args.putString("feedsIn", feedsIn);
        args.putBoolean("autoLoad", autoLoad);
        args.putString("feedsSource", feedsSource);
        fragment.setArguments(args);
        fragment.refer = refer;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageInfo = (FeedPageInfoEntity) requireArguments().getSerializable("pageInfo");
        feedsIn = requireArguments().getString("feedsIn");
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The adapter reports taps back to this fragment through
        // FeedItemClickListener.onItemClick.
        adapter = new FeedContentAdapter(this);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without autoLoad, the page waits for onPageShown or resumeCurrent before loading.
        if (requireArguments().getBoolean("autoLoad")) {
            refreshArticles();
        }
    }

    public void refreshArticles() {
        String channel = pageInfo == null ? null : pageInfo.getChannelId();
        QueryFactory.getInstance().queryFeedList(channel, null, null, params, new QueryApi.Callback<FeedResultV2>() {
            @Override
            public void onSuccess(FeedResultV2 value) {
                loaded = true;
                // adapter is null if updateLineStation triggers a load before the view exists. The
                // articles are then dropped, but loaded is still set.
                if (adapter != null) {
                    adapter.setContents(value.getFeeds());
                }
            }

            @Override
            public void onFailure(RequestError error) {
                // getContext is null once the fragment is detached; the error is then not shown.
                if (getContext() != null) {
                    ErrorHandler.handle(getContext(), error);
                }
            }
        });
    }

    @Override
    public void onItemClick(FeedContentV2 content, int position) {
        // Only a parent fragment that is a FeedHost opens the article; with any other parent, or
        // none, the tap does nothing.
        if (getParentFragment() instanceof FeedHost) {
            ((FeedHost) getParentFragment()).openFeedDetail(content.getUrl(),
                    pageInfo == null ? null : pageInfo.getChannelId(), content.getFeedId(), refer, feedsIn);
        }
    }

    public void updateLineStation(LineEntity line, StationEntity station) {
        // A null line or station stores a null id for that key, replacing any earlier value, and
        // the list is fetched again at once.
        params.put("lineId", line == null ? null : line.getLineId());
        params.put("stationId", station == null ? null : station.getStationId());
        refreshArticles();
    }

    /** Shown for the first time: the page loads if it didn't yet. */
    public void onPageShown() {
        // A set adapter means onCreateView has run, so pageInfo has been read before the load.
        if (!loaded && adapter != null) {
            refreshArticles();
        }
    }

    public void onPageHidden() {
    }

    public void resumeCurrent() {
        // Resuming follows the same rule as showing: it loads only if no load has succeeded yet.
        onPageShown();
    }

    public void setPanelVisible(boolean visible) {
        panelVisible = visible;
    }

    public void setPastimeListener(PastimeListener listener) {
        pastimeListener = listener;
    }
}
