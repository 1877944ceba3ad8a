/*
 * Builds the home list from a computed run of top rows followed by the rows of one section
 * adapter, the station or the line section. updateSections recomputes the top rows from the
 * loading, error, location, ad and favourite fields, and getItemCount calls it, so every count
 * reflects the current fields. Positions past the top rows are shifted and handed to the chosen
 * section for type, creation and binding, and section view types are routed back to the adapter
 * that owns them by value. Setters only store fields or listeners, and state changes also
 * recompute the rows.
 */
package dev.calnotia.chelaile.app.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.module.home.NoticeCountListener;
import dev.calnotia.chelaile.app.module.home.adapter.holder.FavoriteLineViewHolder;
import dev.calnotia.chelaile.app.module.home.adapter.holder.NoticeViewHolder;
import dev.calnotia.chelaile.app.module.home.adapter.holder.StateViewHolder;
import dev.calnotia.chelaile.app.module.home.listener.NearLineClickListener;
import dev.calnotia.chelaile.app.module.home.view.HomeTabLayout;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.NearLineEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home list under the header: a state row (loading, error with retry, location off), the
 * net diagnose row after an error, the notice card, the ad,
 * the favourite lines, the tab row, then the shown section (stations: FavoriteAdapter, lines:
 * NearLineAdapter), whose rows it hands on.
 */
public class StationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Top row types stay below the section types, 110 and up, so the default branch sends them to
     * a section.
     */
    private static final int TYPE_STATE = 1;
    private static final int TYPE_AD = 2;
    private static final int TYPE_FAV_HEADER = 3;
    private static final int TYPE_FAV_LINE = 4;
    private static final int TYPE_TAB = 5;
    private static final int TYPE_NOTICE = 6;
    private static final int TYPE_DIAGNOSE = 7;

    public interface StationAdapterListener {
        void onRetry();

        void onNetDiagnose();
    }

    public interface LocationStateListener {
        void onLocationState(Boolean available);
    }

    private final Context context;
    private FavoriteAdapter favoriteAdapter;
    private NearLineAdapter nearLineAdapter;
    private NearLineClickListener nearLineClickListener;
    private View.OnClickListener locationPermissionClickListener;
    private View.OnClickListener favoriteClickListener;
    private LocationStateListener locationStateListener;
    private StationAdapterListener stationAdapterListener;
    private NoticeCountListener noticeCountListener;
    private HomeTabLayout.TabSelectListener tabSelectListener;

    /**
     * Top row types in display order, rebuilt by updateSections.
     */
    private final List<Integer> topRows = new ArrayList<>();
    /**
     * The favourite lines shown as top rows; setLines fills it and getNearLines returns it.
     */
    private List<NearLineEntity> favLines = new ArrayList<>();
    private boolean loading;
    private String error;
    /**
     * Starts true, so no location row shows before the first report.
     */
    private boolean locationAvailable = true;
    /**
     * Picks the section: false for stations, true for lines.
     */
    private boolean nearLineSection;
    private String subtitle;
    private ViewGroup adView;
    private int refreshHeaderHeight;
    /**
     * Index into the tab names, kept in step with the shown section.
     */
    private int selectedTab;
    private final NoticeViewHolder noticeHolder;

    public StationAdapter(Context context) {
        this.context = context;
        // The one notice card row is made up front, so a notice bound before the list lays out is kept.
        noticeHolder = new NoticeViewHolder(new FrameLayout(context));
    }

    public void setNearLineClickListener(NearLineClickListener l) {
        nearLineClickListener = l;
    }

    public void setNearLineAdapter(NearLineAdapter adapter) {
        nearLineAdapter = adapter;
    }

    public void setFavoriteAdapter(FavoriteAdapter adapter) {
        favoriteAdapter = adapter;
    }

    public void setLocationPermissionClickListener(View.OnClickListener l) {
        locationPermissionClickListener = l;
    }

    public void setLocationStateListener(LocationStateListener l) {
        locationStateListener = l;
    }

    public void setStationAdapterListener(StationAdapterListener l) {
        stationAdapterListener = l;
    }

    public void setNoticeCountListener(NoticeCountListener l) {
        noticeCountListener = l;
    }

    public void setTabSelectListener(HomeTabLayout.TabSelectListener l) {
        tabSelectListener = l;
    }

    public void setFavoriteClickListener(View.OnClickListener l) {
        favoriteClickListener = l;
    }

    public void showLoading() {
        loading = true;
        error = null;
        // Loading clears any earlier error before the rows are rebuilt.
        updateSections();
    }

    /** error is the message of a failed load, null when the load went through. */
    public void setHomeData(String error) {
        this.error = error;
        loading = false;
        updateSections();
    }

    public void setLocationAvailable(boolean available) {
        locationAvailable = available;
        // The listener hears each report, before the rows are recomputed.
        if (locationStateListener != null) locationStateListener.onLocationState(available);
        updateSections();
    }

    public void setLines(List<NearLineEntity> lines, int stationCount) {
        // A null list becomes empty, so no favourite rows are built.
        favLines = lines != null ? lines : new ArrayList<>();
        loading = false;
        error = null;
    }

    public List<NearLineEntity> getNearLines() {
        return favLines;
    }

    public void showFavoriteSection() {
        loading = false;
        nearLineSection = false;
        selectedTab = 0;
    }

    public void showNearLineSection() {
        loading = false;
        nearLineSection = true;
        selectedTab = 1;
    }

    public boolean isNearLineSectionShown() {
        return nearLineSection;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAd(String sign, ViewGroup adView, AdWrapper adWrapper) {
        this.subtitle = sign;
        this.adView = adView;
    }

    public void setRefreshHeaderHeight(int height) {
        refreshHeaderHeight = height;
    }

    public String getSelectedTabName() {
        // Index 0 or 1, as set by the two show methods.
        return getTabNames()[selectedTab];
    }

    public String[] getTabNames() {
        return HomeTabLayout.getTabNames(context);
    }

    /** The notice card row; folded away until a notice is bound. */
    public NoticeViewHolder getNoticeHolder() {
        return noticeHolder;
    }

    public int getTopItemCount() {
        return topRows.size();
    }

    public void reset() {
        // Sets the loading state again and drops the ad row until setAd is called.
        favLines = new ArrayList<>();
        error = null;
        loading = true;
        adView = null;
    }

    public void updateSections() {
        topRows.clear();
        // Example: error "x", location on, two favourites and no ad give STATE, DIAGNOSE, NOTICE,
        // FAV_HEADER, FAV_LINE, FAV_LINE, TAB.
        if (loading || error != null || !locationAvailable) topRows.add(TYPE_STATE);
        // A failed load also offers the net diagnose under its retry row.
        if (!loading && error != null && locationAvailable) topRows.add(TYPE_DIAGNOSE);
        // The notice row is always present; the card itself folds when empty.
        topRows.add(TYPE_NOTICE);
        if (adView != null) topRows.add(TYPE_AD);
        if (!favLines.isEmpty()) topRows.add(TYPE_FAV_HEADER);
        for (int i = 0; i < favLines.size(); i++) topRows.add(TYPE_FAV_LINE);
        topRows.add(TYPE_TAB);
    }

    public void release() {
        stationAdapterListener = null;
        tabSelectListener = null;
    }

    private RecyclerView.Adapter<RecyclerView.ViewHolder> section() {
        return nearLineSection ? nearLineAdapter : favoriteAdapter;
    }

    @Override
    public int getItemCount() {
        // Rebuilding here keeps positions in step with the fields even when a setter did not
        // rebuild.
        updateSections();
        return topRows.size() + section().getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the top rows ask the section with the offset removed.
        return position < topRows.size() ? topRows.get(position) : section().getItemViewType(position - topRows.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_STATE:
            case TYPE_DIAGNOSE:
            case TYPE_FAV_HEADER:
                return new StateViewHolder(parent);
            case TYPE_FAV_LINE:
                return new FavoriteLineViewHolder(parent);
            case TYPE_NOTICE:
                // The same prebuilt holder is returned for the notice type.
                return noticeHolder;
            case TYPE_AD:
                return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) {
                };
            case TYPE_TAB:
                return new RecyclerView.ViewHolder(new HomeTabLayout(parent.getContext())) {
                };
            default:
                // Line section types start at 120 and station section types are lower, so the
                // value alone picks the section.
                return viewType >= NearLineAdapter.TYPE_HEADER ? nearLineAdapter.onCreateViewHolder(parent, viewType)
                        : favoriteAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= topRows.size()) {
            // The section binds with its own position, for example list position 9 with seven top
            // rows binds section row 2.
            section().onBindViewHolder(holder, position - topRows.size());
            return;
        }
        switch (topRows.get(position)) {
            case TYPE_STATE:
                bindState((StateViewHolder) holder);
                break;
            case TYPE_DIAGNOSE:
                ((StateViewHolder) holder).bind(context.getString(R.string.cll_label_net_diagnose_activity), v -> {
                    if (stationAdapterListener != null) stationAdapterListener.onNetDiagnose();
                });
                break;
            case TYPE_FAV_HEADER:
                ((StateViewHolder) holder).bind(context.getString(R.string.cll_home_fav), favoriteClickListener);
                break;
            case TYPE_FAV_LINE:
                // Offset from the first favourite row; in the example, position 5 minus 4 gives
                // favourite 1.
                int index = position - topRows.indexOf(TYPE_FAV_LINE);
                ((FavoriteLineViewHolder) holder).bind(favLines.get(index), index, nearLineClickListener, null);
                break;
            case TYPE_AD:
                FrameLayout frame = (FrameLayout) holder.itemView;
                frame.removeAllViews();
                // A view can have only one parent, so the ad view is detached from its previous
                // frame before it is added.
                if (adView.getParent() instanceof ViewGroup) ((ViewGroup) adView.getParent()).removeView(adView);
                frame.addView(adView);
                break;
            case TYPE_TAB:
                HomeTabLayout tabLayout = (HomeTabLayout) holder.itemView;
                // Each bind reselects the stored tab and sets the current listener, which may be
                // null after release.
                tabLayout.select(selectedTab);
                tabLayout.setTabSelectListener(tabSelectListener);
                break;
        }
    }

    private void bindState(StateViewHolder holder) {
        // Location off wins over an error, and an error wins over loading.
        if (!locationAvailable) {
            holder.bind(context.getString(R.string.cll_home_locate_permission), locationPermissionClickListener);
        } else if (error != null) {
            // The error row shows the message itself and retries through the listener on tap.
            holder.bind(error, v -> {
                if (stationAdapterListener != null) stationAdapterListener.onRetry();
            });
        } else {
            holder.bind(context.getString(R.string.cll_home_loading), null);
        }
    }
}
