/*
 * Drives the home panel: a pull-to-refresh list with a HomeHeaderView header for banners, notices
 * and dynamic items. Its body is a StationAdapter that switches between a favorite section
 * (FavoriteAdapter) and a near-line section (NearLineAdapter). The fragment is the passive view of
 * a HomeContract presenter. It forwards clicks, tab changes, refreshes, lifecycle and panel
 * visibility to the presenter, which calls back through the HomeView methods to fill adapters,
 * show bars, dialogs and badges. After each data change, refreshList notifies the wrapper adapter
 * only while atTop is true, then posts a pass that runs the scroll-idle hook, banner, station and
 * marked-line exposure checks on the laid-out rows. onViewCreated must run first, because it sets
 * viewReady, and setPanelVisible and updateStatusBar return early without it.
 */
package dev.calnotia.chelaile.app.module.home;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.SystemSettingsLauncher;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.AdMonitor;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.analytics.event.LineTracker;
import dev.calnotia.chelaile.app.core.BasePresenterFragment;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.core.dialog.DeleteLineDialog;
import dev.calnotia.chelaile.app.helper.HomeDataConverter;
import dev.calnotia.chelaile.app.location.LocationCallback;
import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.app.location.LocationManager;
import dev.calnotia.chelaile.app.module.AdNavigator;
import dev.calnotia.chelaile.app.module.PanelCallback;
import dev.calnotia.chelaile.app.module.PanelHostActivity;
import dev.calnotia.chelaile.app.module.TabStyles;
import dev.calnotia.chelaile.app.module.aboard.state.AboardState;
import dev.calnotia.chelaile.app.module.home.adapter.FavoriteAdapter;
import dev.calnotia.chelaile.app.module.home.adapter.NearLineAdapter;
import dev.calnotia.chelaile.app.module.home.adapter.StationAdapter;
import dev.calnotia.chelaile.app.module.home.adapter.holder.FavoriteLineViewHolder;
import dev.calnotia.chelaile.app.module.home.adapter.holder.NearLineViewHolder;
import dev.calnotia.chelaile.app.module.home.adapter.item.FavoriteLineItem;
import dev.calnotia.chelaile.app.module.home.adapter.item.LineItem;
import dev.calnotia.chelaile.app.module.home.adapter.item.StationItem;
import dev.calnotia.chelaile.app.module.home.dialog.BusTipDialog;
import dev.calnotia.chelaile.app.module.home.dialog.NetTipDialog;
import dev.calnotia.chelaile.app.module.home.dialog.RouteTipDialog;
import dev.calnotia.chelaile.app.module.home.listener.NearLineClickListener;
import dev.calnotia.chelaile.app.module.home.listener.NearStationListener;
import dev.calnotia.chelaile.app.module.home.listener.SiteLineListener;
import dev.calnotia.chelaile.app.module.home.view.CityWarningBar;
import dev.calnotia.chelaile.app.module.home.view.HomeHeaderView;
import dev.calnotia.chelaile.app.module.home.view.HomeTabLayout;
import dev.calnotia.chelaile.app.module.home.view.RelationCityWarningBar;
import dev.calnotia.chelaile.app.module.home.view.banner.BannerListener;
import dev.calnotia.chelaile.app.module.home.view.homerecyclerview.LRecyclerView;
import dev.calnotia.chelaile.app.module.home.view.homerecyclerview.LRecyclerViewAdapter;
import dev.calnotia.chelaile.app.module.home.view.homerecyclerview.RefreshHeader;
import dev.calnotia.chelaile.app.module.setting.AppSettings;
import dev.calnotia.chelaile.app.module.transit.gray.widget.SwipeMenuRyLayout;
import dev.calnotia.chelaile.app.widget.BadgeView;
import dev.calnotia.chelaile.app.widget.dynamic.DynamicItem;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.design.toast.Toaster;
import dev.calnotia.chelaile.library.base.RefusePermissionDialog;
import dev.calnotia.chelaile.library.base.RequestPermissionDialog;
import dev.calnotia.chelaile.permission.PermissionCallback;
import dev.calnotia.chelaile.permission.PermissionManager;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.app.api.CityItem;
import dev.calnotia.chelaile.sdk.app.api.HomeNotice;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.HomeBannerEntity;
import dev.calnotia.chelaile.sdk.query.api.NearLineEntity;
import dev.calnotia.chelaile.sdk.query.api.NearStationEntity;
import dev.calnotia.chelaile.sdk.query.api.NoticeEntity;
import dev.calnotia.chelaile.support.log.Logger;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 *
 */
public class HomeFragment extends BasePresenterFragment
        implements View.OnClickListener, HomeContract.HomeView, HomeTabLayout.TabSelectListener, PanelCallback {


    //====================== 控件 =======================

    private static final String TAG = "f";


    /**
     * Holds the city name after updateCityName has cut off any bracketed area; the area text goes
     * to cityNameSuffix instead.
     */
    private TextView cityNameText;
    private TextView cityNameSuffix;
    /**
     * Container whose width is set in updateCityName and whose left margin is driven by the two
     * title animators, sliding it out as the search box widens.
     */
    private View cityLayout;
    /**
     * Search entry whose width is set in updateCityName and then animated between the narrow and
     * full widths computed in updateTitleAnimation.
     */
    private View searchView;
    private BadgeView noticeBadge;
    /**
     * List header built in onViewCreated; it carries banners, notices and dynamic items, and its
     * layout changes resize the refresh header.
     */
    private HomeHeaderView headerView;
    private LRecyclerView recyclerView;
    /**
     * Wraps stationAdapter and adds the refresh header, headerView and a 6dp footer, so every
     * layout position must have the wrapper's header counts subtracted before indexing the inner
     * adapters.
     */
    private LRecyclerViewAdapter wrapperAdapter;
    /**
     * Placeholder shown whenever the list is scrolled away from its very top, and hidden at offset
     * zero.
     */
    private View topPlaceView;

    /**
     * Outer body adapter; it holds references to favoriteAdapter and nearLineAdapter and decides
     * which of the two sections is currently shown.
     */
    private StationAdapter stationAdapter;
    private FavoriteAdapter favoriteAdapter;
    private NearLineAdapter nearLineAdapter;

    //====================== 数据 =======================
    private int reservedWidth;
    /**
     * Screen width in pixels, read in onViewCreated and re-read on configuration change; the
     * search box width targets are derived from it.
     */
    private int screenWidth;
    /**
     * Screen height in pixels; updateBottomTabStyle switches to the scrolled tab style once
     * scrollOffset reaches 1.5 times this value.
     */
    private int screenHeight;

    //====================== 面板数据 =======================
    private boolean viewReady;
    /**
     * Whether the panel is shown to the user; onResume and onPause use it to decide whether to
     * touch polling, page tracking and location.
     */
    private boolean panelVisible = false;
    /**
     * Set in onStop when no activity is resumed or the app is in background; the next onStart then
     * returns before sending the resume panel event.
     */
    private boolean skipResumeRefresh;
    /**
     * Set by every onStop so that the following onResume asks the presenter for an immediate
     * refresh, then cleared; it starts false, so the first resume does not trigger it.
     */
    private boolean resumePending = false;
    /**
     * Distinguishes the first onStart, which only flips this to 1, from later starts, which report
     * a resume event to the host activity.
     */
    private int startCount = 0;

    /**
     * Warning bar shown under the city name for showCityWarning; paused and resumed with the
     * fragment and panel visibility.
     */
    private CityWarningBar cityWarningBar;
    private RelationCityWarningBar relationWarningBar;

    /**
     * Running sum of vertical scroll deltas. Scrolling up subtracts, so it measures distance from
     * the last point it was reset to 0 (backToTop, onHomeTabReset, onCityChanged).
     */
    private int scrollOffset;
    /**
     * Captured from the header the first time a non-empty banner list arrives; zero means it has
     * not been captured yet.
     */
    private int bannerHeight;
    /**
     * Banners already reported as shown; trackBannerExposure skips any entity the list already
     * contains.
     */
    private final List<HomeBannerEntity> shownBanners = new ArrayList<>();
    /**
     * True when the near-line menu listener reports state 0. While false, refreshList and
     * setLocationAvailable skip notifyDataSetChanged.
     */
    private boolean atTop = true;
    /**
     * Station ids already sent as station exposure; only the presence of a key matters, and it
     * blocks a repeat report for that id.
     */
    private final Map<String, Boolean> shownSiteIds = new HashMap<>();
    /**
     * Latches to true once a marked line has been reported, after which checkAndMarkFirstLine does
     * nothing for the rest of this instance.
     */
    private boolean tipShown;
    /**
     * Animates the search box toward full width when scrolled; narrowAnimator cancels it when the
     * list returns near the top, and the reverse.
     */
    ValueAnimator widenAnimator;
    ValueAnimator narrowAnimator;
    /**
     * Created in onViewCreated and resumed or paused together with panel visibility.
     */
    private LineTracker pageTracker;
    /**
     * Ensures the favorite section show statistic is sent once; onCityChanged clears it so a new
     * city reports again.
     */
    private boolean favoriteShown;
    private boolean locationFlag = false;

    /**
     * The payload is cast to RequestError and converted into home data for the station adapter via
     * onHomeDataLoaded.
     */
    @Override
    public void onDataReceived(Object data) {
        onHomeDataLoaded((RequestError) data);
    }

    /**
     * Delegates to the protected newPresenter so a subclass can supply another HomePresenter
     * implementation.
     */
    @Override
    protected BasePresenter2 createPresenter() {
        return newPresenter();
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }


    /**
     * Wires the screen in one pass. It finds views, builds the three adapters and links them
     * through stationAdapter, wraps it with a header and footer, and installs scroll, refresh and
     * retry listeners. Then it shows loading, requests location, and finally marks viewReady and
     * makes the panel visible.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cityNameText = (TextView) ViewUtils.findView(view, R.id.cll_home_city_name);
        cityNameSuffix = (TextView) ViewUtils.findView(view, R.id.cll_home_city_name_suffix);
        cityLayout = ViewUtils.findView(view, R.id.cll_city_layout);
        searchView = ViewUtils.findView(view, R.id.cll_home_search);
        cityNameText.getPaint().setFakeBoldText(true);
        // 52dp reserved beside the search box; updateTitleAnimation subtracts it together with the
        // city layout width to get the narrow search width.
        reservedWidth = DimenUtils.dp2px(getBaseActivity(), 52);
        screenWidth = DimenUtils.getScreenWidth(getBaseActivity());
        screenHeight = DimenUtils.getScreenHeight(getBaseActivity());
        ViewUtils.setOnClickListeners(this, view, new int[]{R.id.cll_home_city_name, R.id.cll_home_search, R.id.cll_home_notice});
        cityWarningBar = (CityWarningBar) ViewUtils.findView(view, R.id.city_warning_bar);
        relationWarningBar = (RelationCityWarningBar) ViewUtils.findView(view, R.id.relation_city_warning_bar);
        noticeBadge = (BadgeView) ViewUtils.findView(view, R.id.cll_home_notice);
        topPlaceView = ViewUtils.findView(view, R.id.cll_home_top_place);
        ((PanelHostActivity) getActivity()).setHomeReady(true);
        AdStatistics.onHomeViewCreated(getContext());
        pageTracker = new LineTracker(getContext(), PanelHostActivity.class.getSimpleName(), getClass().getSimpleName(), false, "");
        recyclerView = (LRecyclerView) ViewUtils.findView(view, R.id.cll_home_ry);
        recyclerView.setHasFixedSize(true);
        LRecyclerView.LManager linearLayoutManager = new LRecyclerView.LManager(getContext());
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // One listener is shared by the near-line adapter and the station adapter, so taps from
        // either reach the presenter's handleLineClick without a station.
        final NearLineClickListener clickListener = this::onNearLineItemClick;
        NoticeCountListener noticeCountListener = this::updateNoticeCount;
        stationAdapter = new StationAdapter(getContext());
        favoriteAdapter = new FavoriteAdapter(nearStationListener, getBaseActivity());
        nearLineAdapter = new NearLineAdapter();
        nearLineAdapter.setNearLineClickListener(clickListener);
        nearLineAdapter.setNoticeCountListener(noticeCountListener);
        nearLineAdapter.setOnHeaderClickListener(this::onHeaderClick);
        nearLineAdapter.setNearLineListener(this::onLineSelected);
        // The near-line adapter's menu state drives atTop, which in turn gates full list
        // notifications in refreshList.
        nearLineAdapter.setMenuStateListener(this::updateAtTop);
        stationAdapter.setNearLineClickListener(clickListener);
        stationAdapter.setNearLineAdapter(nearLineAdapter);
        stationAdapter.setLocationPermissionClickListener(this::requestLocationPermission);
        stationAdapter.setLocationStateListener(this::setLocationFlag);
        stationAdapter.setFavoriteAdapter(favoriteAdapter);
        // Headers and the footer added below surround stationAdapter's items and shift every inner
        // position by the wrapper's header counts.
        wrapperAdapter = new LRecyclerViewAdapter(stationAdapter);

        headerView = new HomeHeaderView(getContext());
        headerView.init(this, new BannerListener() {
            @Override
            public void onBannerClick(HomeBannerEntity bannerEntity, int position) {
                // Null banners are ignored. A banner with an ad goes through ad click monitoring
                // with the header's recorded click points, and any other banner just opens its
                // link.
                if (bannerEntity != null) {
                    AdStatistics.onBannerClick(getContext(), position, bannerEntity.getLink(), bannerEntity.getBannerId());
                    if (bannerEntity.getAd() != null) {
                        AdMonitor.monitorClick(getContext(), bannerEntity.getAd(), headerView.getClickPoints(), bannerEntity.getAd().getClickUrl(), null);
                    } else {
                        AdNavigator.open(getContext(), bannerEntity.getLink());
                    }
                }
            }

            @Override
            public void onBannerShown(HomeBannerEntity bannerEntity, int position) {
                // Exposure is re-checked whenever a banner is shown; trackBannerExposure itself
                // filters out duplicates and banners that are mostly hidden.
                trackBannerExposure();
            }
        });
        wrapperAdapter.addHeaderView(headerView);
        View gap = new View(getContext());
        // 6dp spacer kept as the list footer below the last item.
        gap.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dev.calnotia.androidkit.utils.DimenUtils.dp2px(getContext(), 6)));
        wrapperAdapter.addFooterView(gap);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setOnRefreshListener(this::onPullRefresh);
        // Every size change of the header recomputes the refresh header heights; see
        // onHeaderLayoutChanged for the arithmetic.
        headerView.addOnLayoutChangeListener(this::onHeaderLayoutChanged);
        // Cleared here and set back to true in onDestroyView.
        headerView.setActivityDestroy(false);
        recyclerView.addOnItemTouchListener(new SwipeMenuRyLayout.SwipeTouchListener(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Signed sum of dy: scrolling down adds and scrolling up subtracts, feeding
                // updateBottomTabStyle.
                scrollOffset += dy;
            }
        });
        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                // Title width and tab style follow every scroll step, while the heavier exposure
                // reports wait for the idle state below.
                updateTitleAnimation();
                updateBottomTabStyle();
            }

            @Override
            public void onReachTop() {
            }

            @Override
            public void onReachBottom() {
            }

            @Override
            public void onScrollStateChanged(int state) {
                Logger.debug(TAG, "onScrollStateChanged() " + state);
                // Once scrolling stops the visible rows are stable, so the title, all exposure
                // reports, tab style and the presenter's settle hook run here.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    updateTitleAnimation();
                    onScrollIdle();
                    trackBannerExposure();
                    reportExposedSites();
                    checkAndMarkFirstLine();
                    updateBottomTabStyle();
                    ((HomeContract.HomePresenter) presenter).onListSettled();

                }
            }
        });
        stationAdapter.setStationAdapterListener(new StationAdapter.StationAdapterListener() {
            @Override
            public void onRetry() {
                // Retry puts the station adapter back into loading, then reloads lines with source
                // 1, header data and supplementary data together.
                stationAdapter.showLoading();
                refreshList();
                ((HomeContract.HomePresenter) presenter).loadData(1);
                ((HomeContract.HomePresenter) presenter).loadHeaderData();
                ((HomeContract.HomePresenter) presenter).loadSupplementData();
            }


            @Override
            public void onNetDiagnose() {
                CllRouter.routeToNetDiagnose(getBaseActivity());
            }
        });
        stationAdapter.setNoticeCountListener(noticeCountListener);
        stationAdapter.setTabSelectListener(this);
        // The loading state stays until the presenter delivers lines, home data or an empty or
        // failed state.
        stationAdapter.showLoading();
        stationAdapter.setFavoriteClickListener(this::onFavoriteClick);

        requestLocation();
        refreshList();
        // Must be set before setPanelVisible and updateStatusBar, which both return early while
        // viewReady is false.
        viewReady = true;
        setPanelVisible(true);
        updateStatusBar(true, null);
    }

    /**
     * Near-line taps carry no station entity, so the presenter receives null in its place.
     */
    private void onNearLineItemClick(NearLineEntity nearLineEntity, int position) {
        ((HomeContract.HomePresenter) presenter).handleLineClick(null, nearLineEntity, position);
    }

    private void updateNoticeCount(String stationId, int count) {
        if (count > 0) {
            DimenUtils.dp2px(getContext(), 20);
        }
    }

    private void onHeaderClick(View v) {
        ((HomeContract.HomePresenter) presenter).onNearLineHeaderClick();
    }

    private void onLineSelected(NearLineEntity nearLineEntity, int position) {
        ((HomeContract.HomePresenter) presenter).handleLineAction(nearLineEntity);
    }

    /**
     * Only menu state 0 counts as at top; any other value suspends notifyDataSetChanged in
     * refreshList until it returns to 0.
     */
    private void updateAtTop(int menuState) {
        atTop = menuState == 0;
    }

    /**
     * When the location tip interval has expired, shows the request dialog and records that the
     * tip was shown; otherwise shows the refused-permission dialog instead.
     */
    private void requestLocationPermission(View v) {
        if (AppPreferences.getInstance(getContext()).isPermissionLocationTipExpired()) {
            final RequestPermissionDialog requestPermissionDialog = new RequestPermissionDialog(getContext());
            // The confirm callback captures the dialog so onPermissionDialogConfirm can dismiss it
            // before acting.
            requestPermissionDialog.configure(R.drawable.permissiton_tip_location, R.string.permission_location_title, R.string.permission_location_sub_title, v1 -> onPermissionDialogConfirm(requestPermissionDialog, v1));
            requestPermissionDialog.show();
            AppPreferences.getInstance(getContext()).recordPermissionLocationTip();
        } else {
            RefusePermissionDialog refusePermissionDialog = new RefusePermissionDialog(getContext());
            refusePermissionDialog.setTitleText(R.string.permission_location_refused_tip_title);
            refusePermissionDialog.show();
        }
    }

    /**
     * If fine location is denied, asks again through the permission manager when preferences allow
     * it, or else opens the app settings page. If the permission is not denied, the system
     * location settings open instead.
     */
    private void onPermissionDialogConfirm(RequestPermissionDialog requestPermissionDialog, View v1) {
        requestPermissionDialog.dismiss();
        if (PermissionManager.getInstance().isPermissionDenied(getContext(), "android.permission.ACCESS_FINE_LOCATION")) {
            if (AppPreferences.getInstance(getContext()).shouldRequestLocationAgain()) {
                PermissionManager.getInstance().requestWithCallback(getActivity(), "android.permission.ACCESS_FINE_LOCATION", new PermissionCallback() {
                    @Override
                    public void onPermissionRequestGranted() {
                        requestLocation();
                    }

                    @Override
                    public void onPermissionRequestDenied(String permission, boolean willNeverAskAgain) {
                    }
                });
            } else {
                CllRouter.routeToAppSetting(getContext());
            }
        } else {
            SystemSettingsLauncher.openLocationSettings(getContext());
        }
    }

    private void setLocationFlag(Boolean locationFlag) {
        this.locationFlag = locationFlag;
    }

    /**
     * Pull-to-refresh passes source 2, which onLinesLoaded counts among the sources that trigger
     * the post-layout settle call, and also reloads the header.
     */
    private void onPullRefresh() {
        ((HomeContract.HomePresenter) presenter).refreshLines(2);
        ((HomeContract.HomePresenter) presenter).refreshHeader();
    }

    /**
     * Heights stack on the header's new height h: refreshHeaderHeight = h + 59dp + 44dp + 40dp. At
     * 2x density with h = 200px, that is 200 + 118 + 88 + 80 = 486px for the station adapter,
     * while the list and refresh header get h itself. Nothing is applied while the list has no
     * refresh header.
     */
    private void onHeaderLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int newHeight = bottom - top;
        int headerHeight = DimenUtils.dp2px(getContext(), 59) + newHeight;
        int topBarHeight = headerHeight + DimenUtils.dp2px(getContext(), 44);
        final int refreshHeaderHeight = topBarHeight +
                DimenUtils.dp2px(getContext(), 40);
        RefreshHeader refreshHeader = recyclerView.getRefreshHeader();
        if (refreshHeader != null) {
            stationAdapter.setRefreshHeaderHeight(refreshHeaderHeight);
            recyclerView.setHeaderHeight(newHeight);
            refreshHeader.setHeaderHeight(newHeight);
        }
    }

    private void onFavoriteClick(View v) {
        CllRouter.routeToFavorite(getContext());
    }

    /**
     * Loading is shown before the presenter starts, so its first data callback replaces a loading
     * state; the dynamic entries are then reported.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onRefreshRequested();
        ((HomeContract.HomePresenter) presenter).start();
        new HomeDynamicItemFactory().reportEntries(getBaseActivity());
    }

    /**
     * Warning bars resume on every start. The host's resume event is skipped on the first start
     * and after a stop that happened in background or with no resumed activity.
     */
    @Override
    public void onStart() {
        super.onStart();
        cityWarningBar.resume();
        relationWarningBar.resume();
        if (skipResumeRefresh) {
            return;
        }
        if (startCount == 0) {
            startCount = 1;
        } else {
            ((PanelHostActivity) getActivity()).onPanelEvent(0, "resume");
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a return from onStop sets resumePending, so the very first resume relies on
        // setPanelVisible's refresh instead.
        if (resumePending) {
            ((HomeContract.HomePresenter) presenter).refreshNow();
            resumePending = false;
        }
        ((HomeContract.HomePresenter) presenter).setVisible(panelVisible);
        if (pageTracker != null && panelVisible) {
            pageTracker.resume();
        }
        ((HomeContract.HomePresenter) presenter).loadHeaderData();

        if (panelVisible) requestLocation();

        if (headerView != null) headerView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling and tracking are stopped only when the panel was visible, mirroring
        // setPanelVisible(true), which started them.
        if (panelVisible) ((HomeContract.HomePresenter) presenter).stopPolling();
        if (pageTracker != null && panelVisible) {
            pageTracker.pause();
        }
        if (headerView != null) headerView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // True when no activity is resumed; the background check below can only raise it to true,
        // never clear it.
        skipResumeRefresh = !ChelaileApplication.getInstance().isActivityResumed();
        if (ChelaileApplication.getInstance().isInBackground()) {
            skipResumeRefresh = true;
        }
        cityWarningBar.pause();
        relationWarningBar.pause();
        resumePending = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the header's activity as destroyed before the list releases its own resources.
        headerView.setActivityDestroy(true);
        recyclerView.destroy();
    }

    /**
     * Screen size is re-read because the width targets in updateTitleAnimation and updateCityName
     * depend on it; a failing header relayout is printed and swallowed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenWidth = DimenUtils.getScreenWidth(getContext());
        screenHeight = DimenUtils.getScreenHeight(getContext());
        try {
            headerView.relayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing while the presenter is null; otherwise asks it to reload.
     */
    public void reloadHomeData() {
        if (presenter != null) {
            ((HomeContract.HomePresenter) presenter).reload();
        }
    }

    private void updateBottomTabStyle() {
        Logger.debug(TAG, "changeBottomTabStyle " + scrollOffset);
        // Example: with screenHeight 2000px, the scrolled tab style applies once scrollOffset
        // reaches 3000px, and below that the default style is restored.
        if (scrollOffset >= screenHeight * 1.5f) {
            TabStyles.applyScrolled(getBaseActivity());
        } else {
            TabStyles.applyDefault(getBaseActivity());
        }
    }

    @Override
    public void onBannersLoaded(List<HomeBannerEntity> banners) {
        // bannerHeight is taken only from the first non-empty list; null or empty lists are still
        // handed to the header.
        if (banners != null && !banners.isEmpty()) {
            if (bannerHeight == 0) bannerHeight = headerView.getBannerHeight();
        }
        headerView.setBanners(banners);
    }

    /**
     * Collects line entities from the rows currently attached, in child order, from both near-line
     * and favorite-line holders. Other holders, and holders whose line is null, add nothing, so
     * the list can be empty.
     */
    @Override
    public List<NearLineEntity> getVisibleNearLines() {
        List<NearLineEntity> nearLineEntities = new ArrayList<>();
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            if (child == null) continue;
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder == null) continue;
            NearLineEntity nearLineEntity = null;
            if (holder instanceof NearLineViewHolder) {
                nearLineEntity = ((NearLineViewHolder) holder).getNearLine();
            } else if (holder instanceof FavoriteLineViewHolder) {
                nearLineEntity = ((FavoriteLineViewHolder) holder).getNearLine();
            }
            if (nearLineEntity != null) nearLineEntities.add(nearLineEntity);
        }
        return nearLineEntities;
    }

    /**
     * Resets scrollOffset, stops any fling and jumps to position 0. The title and header state are
     * reset in a posted runnable, so they act after the jump has been applied.
     */
    @Override
    public void backToTop() {
        scrollOffset = 0;
        recyclerView.stopScroll();
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        recyclerView.post(this::resetScrollState);
    }

    private void resetScrollState() {
        updateTitleAnimation();
        recyclerView.resetHeaderState();
    }

    /**
     * The line is removed only through the dialog callback, which hands it to the presenter's
     * deleteLine.
     */
    @Override
    public void showDeleteLineDialog(final NearLineEntity nearLineEntity) {
        DeleteLineDialog deleteDialog = new DeleteLineDialog(getContext());
        deleteDialog.setContent(getString(R.string.cll_line_delete_dialog_content));
        deleteDialog.setButtonText(getString(R.string.cll_dialog_known));
        deleteDialog.setCallback(() -> deleteLine(nearLineEntity));
        deleteDialog.show();
    }

    private void deleteLine(NearLineEntity nearLineEntity) {
        ((HomeContract.HomePresenter) presenter).deleteLine(nearLineEntity);
    }

    /**
     * Above 30px of computed scroll offset, the search box widens toward screen width minus 26dp
     * while the city layout slides out. At 30px or less it narrows back to screen width minus
     * reservedWidth minus the city layout width. The opposite animator is cancelled, a running
     * animator of the same direction is left alone, and nothing starts if the box already has the
     * target width.
     */
    private void updateTitleAnimation() {
        int computedVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        topPlaceView.setVisibility(computedVerticalScrollOffset > 0 ? View.VISIBLE : View.GONE);
        // Example: screenWidth 1080px at 3x density gives totalWidth 1080 - 78 = 1002px.
        int totalWidth = screenWidth - DimenUtils.dp2px(getContext(), 26);
        // Example: reservedWidth 156px (52dp at 3x) and a 300px city layout give targetWidth 1080
        // - 156 - 300 = 624px.
        int targetWidth = screenWidth - reservedWidth - cityLayout.getMeasuredWidth();
        if (computedVerticalScrollOffset > 30) {
            if (narrowAnimator != null) {
                narrowAnimator.cancel();
            }
            if (widenAnimator != null) {
                if (widenAnimator.isRunning()) return;
            }
            if (searchView.getMeasuredWidth() == totalWidth) return;
            // Starts from the current measured width, so a reversal partway through continues from
            // where the cancelled animator left the box.
            widenAnimator = ValueAnimator.ofFloat(searchView.getMeasuredWidth(), totalWidth);
            widenAnimator.setDuration(300);
            widenAnimator.addUpdateListener(animation -> onWidenAnimationUpdate(totalWidth, animation));
            widenAnimator.start();
        } else {
            if (widenAnimator != null) {
                widenAnimator.cancel();
            }
            if (narrowAnimator != null) {
                if (narrowAnimator.isRunning()) return;
            }
            if (searchView.getMeasuredWidth() == targetWidth) return;
            narrowAnimator = ValueAnimator.ofFloat(searchView.getMeasuredWidth(), targetWidth);
            narrowAnimator.setDuration(300);
            narrowAnimator.addUpdateListener(animation -> onNarrowAnimationUpdate(targetWidth, animation));
            narrowAnimator.start();
        }
    }

    /**
     * The city layout's left margin becomes -(cityWidth * current / totalWidth - 12dp). With
     * cityWidth 300, totalWidth 1002 and 12dp = 36px, current 1002 gives a margin of -(300 - 36) =
     * -264px. The search box width follows current directly.
     */
    private void onWidenAnimationUpdate(int totalWidth, ValueAnimator animation) {
        Float currentValue = (Float) animation.getAnimatedValue();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cityLayout.getLayoutParams();
        lp.leftMargin = -Float.valueOf(cityLayout.getMeasuredWidth() * currentValue.floatValue() / totalWidth - DimenUtils.dp2px(getContext(), 12)).intValue();
        cityLayout.setLayoutParams(lp);
        ViewGroup.LayoutParams plp = searchView.getLayoutParams();
        plp.width = currentValue.intValue();
        searchView.setLayoutParams(plp);
    }

    /**
     * The margin is -(cityWidth * (current - target) / target). With target 624 and cityWidth 300,
     * current 1002 gives ratio 378/624 ≈ 0.606 and a margin of -181px. At current 624 the ratio is
     * 0 and the margin returns to 0.
     */
    private void onNarrowAnimationUpdate(int targetWidth, ValueAnimator animation) {
        Float currentValue = (Float) animation.getAnimatedValue();
        float widthRatio = (currentValue - (float) targetWidth) / (float) targetWidth;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cityLayout.getLayoutParams();
        lp.leftMargin = -Float.valueOf((float) cityLayout.getMeasuredWidth() * widthRatio).intValue();
        cityLayout.setLayoutParams(lp);
        ViewGroup.LayoutParams plp = searchView.getLayoutParams();
        plp.width = currentValue.intValue();
        searchView.setLayoutParams(plp);
    }

    private void onScrollIdle() {
        ((HomeContract.HomePresenter) presenter).onScrollIdle();
    }

    /**
     * Returns at once while the near-line section is shown. Otherwise each visible row is mapped
     * back into favoriteAdapter, and a station counts as exposed when more than 3/4 of the 58dp
     * favorite height is visible; line rows need 3/4 of 78dp. Exposed stations are then joined
     * with the exposed lines carrying the same station id, and each station id is reported at most
     * once.
     */
    private void reportExposedSites() {

        if (stationAdapter.isNearLineSectionShown()) {
            return;
        }
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = llm.findFirstVisibleItemPosition();
        int lastVisibleItem = llm.findLastVisibleItemPosition();
        int cursor = firstVisibleItem;
        JsonArray siteArr = new JsonArray();
        JsonArray lineArr = new JsonArray();
        while (cursor <= lastVisibleItem) {
            // Example: with one refresh header, one header view and two top items, layout position
            // 5 maps to inner index 1.
            int pos = cursor - wrapperAdapter.getRefreshHeaderCount() - wrapperAdapter.getHeaderViewCount() - stationAdapter.getTopItemCount();
            Object item = favoriteAdapter.getItem(pos);
            if (item instanceof StationItem) {
                StationItem site = (StationItem) item;
                if (site.station.isReportable()) {
                    View itemView = llm.findViewByPosition(cursor);
                    if (itemView != null) {
                        Rect itemRect = new Rect();
                        if (itemView.getGlobalVisibleRect(itemRect)
                                && itemRect.height() > getFavoriteItemHeight() * 3 / 4f) {
                            JsonObject siteJson = new JsonObject();
                            siteJson.addProperty("sId", site.station.getStationId());
                            siteJson.addProperty("sName", site.station.getStationName());
                            siteJson.addProperty("allLines", buildLineInfo(site.station));
                            siteArr.add(siteJson);
                        }
                    }
                }
            } else if (item instanceof LineItem) {
                LineItem line = (LineItem) item;
                if (line.station.isReportable()) {
                    View itemView = llm.findViewByPosition(cursor);
                    if (itemView != null) {
                        Rect itemRect = new Rect();
                        itemView.getGlobalVisibleRect(itemRect);
                        // At 3x density, 78dp is 234px, so the threshold is 175.5px and at least
                        // 176px of the row must be visible.
                        if (itemRect.height() > getNearLineItemHeight() * 3 / 4f) {
                            JsonObject lineJson = new JsonObject();
                            lineJson.addProperty("sId", line.station.getStationId());
                            lineJson.addProperty("lineStr", line.getNearLine().getLine().getLineId() + "," + line.getNearLine().getLine().getLineName()
                                    + "," + line.getNearLine().getLine().getDirection());
                            lineArr.add(lineJson);
                        }

                    }
                }
            }
            cursor++;
        }
        // Second pass: each exposed station gets showLines, the ';'-joined line strings exposed
        // under the same station id.
        JsonArray reportSiteArr = new JsonArray();
        for (int i = 0; i < siteArr.size(); i++) {
            JsonObject siteJson = (JsonObject) siteArr.get(i);
            String sId = siteJson.get("sId").getAsString();
            String allLines = siteJson.get("allLines").getAsString();
            JsonObject reportSiteJson = new JsonObject();
            reportSiteJson.addProperty("sId", sId);
            reportSiteJson.addProperty("sName", siteJson.get("sName").getAsString());
            reportSiteJson.addProperty("allLines", allLines);
            reportSiteJson.addProperty("showLines", buildLineStr(lineArr, sId));
            reportSiteArr.add(reportSiteJson);
        }
        for (int i = 0; i < reportSiteArr.size(); i++) {
            JsonObject siteJson = (JsonObject) reportSiteArr.get(i);
            String sid = siteJson.get("sId").getAsString();
            // Keeps the report for each station id to its first exposure within this fragment
            // instance.
            if (shownSiteIds.get(sid) == null) {
                shownSiteIds.put(sid, true);
                AdStatistics.onStationExposure(getContext(), siteJson.get("allLines").getAsString(),
                        siteJson.get("showLines").getAsString(),
                        siteJson.get("sName").getAsString());
            }
        }
    }

    private void markFirstLineShown() {
        AdStatistics.onMarkedLineShown(getContext());
        // Latching here stops checkAndMarkFirstLine from ever reporting again.
        tipShown = true;
    }

    /**
     * Until tipShown latches, reports a marked line. It first checks the adapter's near lines for
     * any marked entry regardless of visibility, then looks for a marked item among the visible
     * rows in whichever section is showing. Any exception is printed and swallowed, leaving
     * tipShown unchanged.
     */
    private void checkAndMarkFirstLine() {
        try {
            if (!tipShown) {
                if (stationAdapter != null) {
                    List<NearLineEntity> lines = stationAdapter.getNearLines();
                    if (lines != null && !lines.isEmpty()) {
                        for (NearLineEntity line : lines) {
                            if (line.isMarked()) {
                                markFirstLineShown();
                                return;
                            }
                        }
                    }
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItem = llm.findFirstVisibleItemPosition();
                    int lastVisibleItem = llm.findLastVisibleItemPosition();
                    int cursor = firstVisibleItem;
                    while (cursor <= lastVisibleItem) {
                        // Same mapping as in reportExposedSites: refresh header, header view and
                        // top item counts are removed to get the inner index.
                        int pos = cursor - wrapperAdapter.getRefreshHeaderCount() - wrapperAdapter.getHeaderViewCount()
                                - stationAdapter.getTopItemCount();
                        if (stationAdapter.isNearLineSectionShown()) {
                            Object item = nearLineAdapter.getItem(pos);
                            if (item instanceof NearLineEntity
                                    && ((NearLineEntity) item).isMarked()) {
                                markFirstLineShown();
                                return;
                            }
                        } else {
                            Object item = favoriteAdapter.getItem(pos);
                            if (item instanceof LineItem
                                    && ((LineItem) item).getNearLine().isMarked()) {
                                markFirstLineShown();
                                return;
                            }
                        }

                        cursor++;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Joins the lineStr of every entry whose sId equals the given id with ';'. No match gives an
     * empty string, and two matches give "a;b".
     */
    private String buildLineStr(JsonArray lineArr, String sId) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < lineArr.size(); i++) {
            JsonObject lineJson = (JsonObject) lineArr.get(i);
            if (sId.equals(lineJson.get("sId").getAsString())) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(";");
                }
                stringBuilder.append(lineJson.get("lineStr").getAsString());
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Formats each line as id,name,direction and joins them with ';'; a null or empty line list
     * yields "". A line that throws while being formatted is printed and the loop moves on to the
     * next one.
     */
    private String buildLineInfo(NearStationEntity stationEntity) {
        List<NearLineEntity> lst = stationEntity.getLines();
        if (lst == null || lst.isEmpty()) {
            return "";
        }
        int count = lst.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            try {
                builder.append(lst.get(i).getLine().getLineId())
                        .append(",")
                        .append(lst.get(i).getLine().getLineName())
                        .append(",")
                        .append(lst.get(i).getLine().getDirection());
                if (i != count - 1) {
                    builder.append(";");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * Reference height of a near-line row, used for the 3/4 visibility threshold in
     * reportExposedSites.
     */
    private int getNearLineItemHeight() {
        return DimenUtils.dp2px(getContext(), 78);
    }

    /**
     * Reference height of a favorite station row, used for the 3/4 visibility threshold in
     * reportExposedSites.
     */
    private int getFavoriteItemHeight() {
        return DimenUtils.dp2px(getContext(), 58);
    }

    /**
     * Re-enables pull-to-refresh, which onCityChanged disables, and hands newNearLines with the
     * station count to the station adapter. Status 5 shows the favorite section with newStations,
     * status 6 shows the near-line section with newNearLines2, and any other status leaves the
     * sections unchanged. The subtitle and sections are then rebuilt, and for refreshSource 100,
     * 2, 5 or 1 the presenter's settle hook runs after layout.
     */
    @Override
    public void onLinesLoaded(List<NearLineEntity> newNearLines, int newStationCount, List<NearLineEntity> newNearLines2, List newStations, String newSubtitle, int stateStatus, int refreshSource) {
        recyclerView.setRefreshEnabled(true);
        stationAdapter.setLines(newNearLines, newStationCount);
        // The section statistic is sent only the first time a non-empty newNearLines arrives after
        // construction or a city change.
        if (!favoriteShown && newNearLines != null && !newNearLines.isEmpty()) {
            AdStatistics.onSectionShow(getContext(), "收藏");
            favoriteShown = true;
        }
        if (stateStatus == 5) {
            stationAdapter.showFavoriteSection();
            // For status 5, newStations must be non-null; an empty list shows the favorite empty
            // state.
            if (newStations.isEmpty()) {
                favoriteAdapter.showEmpty();
            } else {
                favoriteAdapter.setData(newStations);
            }
        } else if (stateStatus == 6) {
            stationAdapter.showNearLineSection();
            // For status 6, newNearLines2 must be non-null; an empty list shows the near-line
            // empty state.
            if (newNearLines2.isEmpty()) {
                nearLineAdapter.showEmpty();
            } else {
                nearLineAdapter.setData(newNearLines2);
            }
        }
        stationAdapter.setSubtitle(newSubtitle);
        stationAdapter.updateSections();
        refreshList();
        if (refreshSource == 100 || refreshSource == 2 || refreshSource == 5 || refreshSource == 1) {
            recyclerView.post(this::notifyPresenterRefresh);
        }
    }

    private void notifyPresenterRefresh() {
        ((HomeContract.HomePresenter) presenter).onListSettled();
    }

    private void scrollToPosition(int pos) {
        recyclerView.scrollToPosition(pos);
    }

    /**
     * Calls setAd with the subtitle and a null view and wrapper, then rebuilds the sections.
     */
    @Override
    public void onNearbyLoaded(String newSubtitle) {
        stationAdapter.setAd(newSubtitle, null, null);
        stationAdapter.updateSections();
        refreshList();
    }

    @Override
    public void onFavoritesEmpty() {
        favoriteAdapter.showEmpty();
        stationAdapter.showFavoriteSection();
        refreshList();
    }

    /**
     * Switches to the favorite section and shows its load-failed state.
     */
    @Override
    public void onNearbyEmpty() {
        stationAdapter.showFavoriteSection();
        favoriteAdapter.showLoadFailed();
        refreshList();
    }

    @Override
    public void onFavoriteLineChanged(FavoriteLineItem item, SiteLineListener siteLineListener) {
        stationAdapter.showFavoriteSection();
        favoriteAdapter.update(item, siteLineListener);
        refreshList();
    }

    /**
     * Switches to the near-line section and shows its empty state.
     */
    @Override
    public void onFavoritesReset() {
        stationAdapter.showNearLineSection();
        nearLineAdapter.showEmpty();
        refreshList();
    }

    /**
     * Switches to the near-line section and shows its load-failed state.
     */
    @Override
    public void onNearbyCleared() {
        stationAdapter.showNearLineSection();
        nearLineAdapter.showLoadFailed();
        refreshList();
    }

    @Override
    public void onNearbyLineUpdated(FavoriteLineItem item, SiteLineListener siteLineListener) {
        stationAdapter.showNearLineSection();
        nearLineAdapter.update(item, siteLineListener);
        refreshList();
    }

    /**
     * Makes the same jump as backToTop, but the posted pass also reruns every exposure check and
     * the tab style update.
     */
    @Override
    public void onHomeTabReset() {
        scrollOffset = 0;
        recyclerView.stopScroll();
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        recyclerView.post(this::refreshAllSections);
        if (headerView.getInitWorkLocation()[0] <= 0) {
        }
    }

    private void refreshAllSections() {
        updateTitleAnimation();
        onScrollIdle();
        trackBannerExposure();
        reportExposedSites();
        checkAndMarkFirstLine();
        updateBottomTabStyle();
    }

    /**
     * The ad is stored in the station adapter every time, but the sections are rebuilt and the
     * list refreshed only when the presenter says the ad should show.
     */
    @Override
    public void onAdLoaded(String sign, AdWrapper adWrapper, ViewGroup adView) {
        stationAdapter.setAd(sign, adView, adWrapper);
        if (((HomeContract.HomePresenter) presenter).shouldShowAd()) {
            stationAdapter.updateSections();
            refreshList();
        }
    }

    @Override
    public void startHeaderAnim() {
        recyclerView.startHeaderAnimation();
    }

    @Override
    public void stopHeaderAnim() {
        recyclerView.stopHeaderAnimation();
    }

    protected HomeContract.HomePresenter newPresenter() {
        return new HomePresenterImpl(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cll_fg_panel_home_v2;
    }

    /**
     * The presenter is told first, then the tab-click statistic is sent. Source 0 reports the
     * selected tab name, or the first tab name if that is empty; any other source reports the
     * second name. clickStatus 12 is sent as 0 and any other value as 1, and any exception in this
     * statistic is printed and swallowed.
     */
    @Override
    public void onTabSelected(int dataSource, int clickStatus) {
        ((HomeContract.HomePresenter) presenter).onTabSelected(dataSource, clickStatus);

        try {
            String stationId;
            if (dataSource == 0) {
                stationId = stationAdapter.getSelectedTabName();
                if (TextUtils.isEmpty(stationId)) {
                    stationId = stationAdapter.getTabNames()[0];
                }
            } else {
                stationId = stationAdapter.getTabNames()[1];
            }
            AdStatistics.onTabClick(getContext(), stationId, clickStatus != 12 ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Field initializers run before onViewCreated, so this listener already exists when it is
     * passed to FavoriteAdapter there. Every callback ends at the presenter.
     */
    private final NearStationListener nearStationListener = new NearStationListener() {
        @Override
        public void onStationClick(NearStationEntity stationEntity) {
            ((HomeContract.HomePresenter) presenter).handleStationClick(stationEntity);
        }

        @Override
        public void onStationAction(NearStationEntity stationEntity) {
            ((HomeContract.HomePresenter) presenter).handleStationAction(stationEntity);
        }

        @Override
        public void onStationExpand(final NearStationEntity stationEntity, int pos) {
            // When the entity is expanded, scrolls to pos minus the line count, minus one more
            // when the count exceeds MAX_FOLDED_LINES, plus the wrapper and top item counts.
            // Example: offsets 1 + 1 + 2 = 4, pos 10 and 3 lines within the limit give 4 + 10 - 3
            // = 11.
            if (stationEntity.isExpanded()) {
                int posAfterExpand = wrapperAdapter.getRefreshHeaderCount() + wrapperAdapter.getHeaderViewCount()
                        + stationAdapter.getTopItemCount();
                int expandLineSize = stationEntity.getLines() != null ? stationEntity.getLines().size() : 0;
                if (expandLineSize > HomeConstants.MAX_FOLDED_LINES) {
                    posAfterExpand += pos - expandLineSize - 1;
                } else {
                    posAfterExpand += pos - expandLineSize;
                }
                scrollToPosition(posAfterExpand);
            }
            ((HomeContract.HomePresenter) presenter).handleStationExpand(stationEntity);
        }

        @Override
        public void onStationLineClick(NearStationEntity stationEntity, NearLineEntity nearLineEntity, int pos) {
            ((HomeContract.HomePresenter) presenter).handleLineClick(stationEntity, nearLineEntity, pos);
        }
    };

    @Override
    public void onNoticeVisible(boolean visible) {
        if (visible) {
            noticeBadge.show();
        } else {
            noticeBadge.hide();
        }
    }

    @Override
    public void onNoticesLoaded(boolean isVisible, List<HomeNotice> noticeList) {
        headerView.setNotices(isVisible, noticeList);
    }

    @Override
    public void showRelationCity(City city) {
        relationWarningBar.show(city);
        // The arrow is offset as (nameWidth - 40dp) / 2 + 11px. Example at 3x: a 200px name with
        // 40dp = 120px gives 40 + 11 = 51px.
        int arrowLeftMargin = (cityNameText.getMeasuredWidth() - DimenUtils.dp2px(getContext(), 40)) / 2 + 8 + 3;
        relationWarningBar.setArrowLeftMargin(arrowLeftMargin);
    }

    @Override
    public void hideRelationCityBar() {
        relationWarningBar.hide();
    }

    @Override
    public void showCityWarning(City city) {
        cityWarningBar.show(city);
        // Same arrow arithmetic as showRelationCity, applied to the city warning bar.
        int arrowLeftMargin = (cityNameText.getMeasuredWidth() - DimenUtils.dp2px(getContext(), 40)) / 2 + 8 + 3;
        cityWarningBar.setArrowLeftMargin(arrowLeftMargin);
    }

    @Override
    public void hideCityWarning() {
        cityWarningBar.hide();
    }

    @Override
    public void onDynamicLoaded(List<DynamicItem> dynamicItem) {
        headerView.setDynamicItems(dynamicItem);
    }

    /**
     * Splits a bracketed area off the city name, checking ASCII and then full-width parentheses.
     * It sizes the city layout at 41dp plus 14dp per character, capped at 5 characters and scaled
     * by 1.2 per character in large-font mode. Example at 3x: a 3-character name gives 123 + 126 =
     * 249px, or 274px in large-font mode, and the search box gets 1080 - 156 - 249 = 675px.
     */
    @Override
    public void updateCityName(City city) {
        String cityName, cityArea = null;
        if (city == null) {
            cityName = getString(R.string.cll_home_city_default);
        } else {
            cityName = city.getName();
        }
        if (cityName.contains("(")) {
            // Precondition: a name containing '(' also contains ')' after it; the area is the text
            // between them, and the name keeps only what precedes '('.
            cityArea = cityName.substring(cityName.indexOf("(") + 1, cityName.indexOf(")"));
            cityName = cityName.substring(0, cityName.indexOf("("));
        }
        if (cityName.contains("（")) {
            cityArea = cityName.substring(cityName.indexOf("（") + 1, cityName.indexOf("）"));
            cityName = cityName.substring(0, cityName.indexOf("（"));
        }
        ViewGroup.LayoutParams layoutParams = cityNameText.getLayoutParams();
        // Without an area the name fills the full height; with an area suffix it only wraps its
        // content.
        layoutParams.height = TextUtils.isEmpty(cityArea) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        cityNameText.setLayoutParams(layoutParams);
        cityNameText.getPaint().setFakeBoldText(true);
        cityNameText.setText(cityName);
        // A two-character area is spread out, so "XY" becomes "X   Y"; longer or shorter areas are
        // shown unchanged.
        if (!TextUtils.isEmpty(cityArea) && cityArea.length() == 2) {
            char[] chars = cityArea.toCharArray();
            cityArea = chars[0] + "   " + chars[1];
        }
        cityNameSuffix.setText(cityArea);
        cityNameText.setContentDescription(String.format(getString(R.string.cll_home_city_descrip), cityName));
        boolean isBig = AppSettings.isLargeFontMode(getContext());
        int cityNameCharCount = cityName.length();
        if (cityNameCharCount >= 5) {
            cityNameCharCount = 5;
        }
        int cityNameTextWidth = isBig ? (int) (dev.calnotia.androidkit.utils.DimenUtils.dp2px(getContext(), 41) + (cityNameCharCount * dev.calnotia.androidkit.utils.DimenUtils.dp2px(getContext(), 14) * 1.2))
                : dev.calnotia.androidkit.utils.DimenUtils.dp2px(getContext(), 41) + cityNameCharCount * dev.calnotia.androidkit.utils.DimenUtils.dp2px(getContext(), 14);
        ViewGroup.MarginLayoutParams cityLp = (ViewGroup.MarginLayoutParams) cityLayout.getLayoutParams();
        cityLp.width = cityNameTextWidth;
        // Resetting the margin to 0 undoes any offset left by the title animators.
        cityLp.leftMargin = 0;
        cityLayout.setLayoutParams(cityLp);
        LinearLayout.LayoutParams searchLp = (LinearLayout.LayoutParams) searchView.getLayoutParams();
        // Zero weight lets the explicit width take effect inside the LinearLayout.
        searchLp.weight = 0;
        searchLp.width = screenWidth - DimenUtils.dp2px(getContext(), 52) - cityNameTextWidth;
        searchView.setLayoutParams(searchLp);
    }

    @Override
    public void showMessage(String msg) {
        Toaster.show(getActivity(), msg);
    }

    @Override
    public void onRefreshRequested() {
        stationAdapter.showLoading();
        refreshList();
    }

    /**
     * Marks the home panel ready again and converts the request result into display data for the
     * station adapter.
     */
    public void onHomeDataLoaded(RequestError error) {
        ((PanelHostActivity) getActivity()).setHomeReady(true);
        stationAdapter.setHomeData(HomeDataConverter.convert(getBaseActivity(), error));
        refreshList();
    }

    /**
     * Ignored until onViewCreated has set viewReady, so earlier calls are dropped rather than
     * queued. Showing resumes tracking, refreshes at once, starts polling and resumes the bars;
     * hiding pauses tracking, stops polling and pauses the bars, without a refresh.
     */
    @Override
    public void setPanelVisible(boolean panelVisible) {
        if (!viewReady) return;
        this.panelVisible = panelVisible;
        if (panelVisible) {
            pageTracker.resume();

            ((HomeContract.HomePresenter) presenter).refreshNow();
            ((HomeContract.HomePresenter) presenter).startPolling();
            cityWarningBar.resume();
            relationWarningBar.resume();

        } else {
            pageTracker.pause();
            ((HomeContract.HomePresenter) presenter).stopPolling();
            cityWarningBar.pause();
            relationWarningBar.pause();

        }
    }

    /**
     * Sizes the status bar placeholder to the system status bar height and shows it only when
     * needTint is true.
     */
    @Override
    public void updateStatusBar(boolean needTint, String tintColor) {
        if (!viewReady) return;
        View statusPlace = ViewUtils.findView(this, R.id.cll_status_holder);
        ViewGroup.LayoutParams layoutParams = statusPlace.getLayoutParams();
        layoutParams.height = DimenUtils.getStatusBarHeight(getContext());
        statusPlace.setLayoutParams(layoutParams);
        statusPlace.setVisibility(needTint ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageShown() {
        ((HomeContract.HomePresenter) presenter).onPageShown();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cll_home_city_name) {
            CllRouter.routeToChooseCity(getContext());
            AdStatistics.onHomeClick(getContext(), "切换城市");
        } else if (v.getId() == R.id.cll_home_search) {
            ((HomeContract.HomePresenter) presenter).openSearch();
            // Zero enter and exit animations for the screen transition started by openSearch.
            getBaseActivity().overridePendingTransition(0, 0);
        } else if (v.getId() == R.id.cll_home_notice) {
            ((HomeContract.HomePresenter) presenter).openNotices();
            AdStatistics.onHomeClick(getContext(), "消息");
        }
    }

    @Override
    public boolean interceptBackPress() {
        return false;
    }

    @Override
    public void onObjectUpdated(Object item) {
    }

    @Override
    public void onCitiesLoaded(List<CityItem> cityItems, boolean foreignCity) {
    }

    /**
     * Clears city-specific state: hides both bars, re-arms the favorite statistic and resets the
     * header. It also disables pull-to-refresh until onLinesLoaded, zeroes scrollOffset, restores
     * the default tab style and resets the station adapter before refreshing.
     */
    @Override
    public void onCityChanged() {
        Logger.debug(TAG, "home presenter onCityChanged()");
        cityWarningBar.hide();
        relationWarningBar.hide();
        favoriteShown = false;
        recyclerView.setRefreshEnabled(false);
        headerView.reset();
        scrollOffset = 0;
        TabStyles.applyDefault(getBaseActivity());
        stationAdapter.reset();
        stationAdapter.updateSections();
        refreshList();
    }

    @Override
    public void showLocationTip() {
        new NetTipDialog(getContext()).show();
    }

    @Override
    public void showBusTip() {
        new BusTipDialog(getContext()).show();
    }

    @Override
    public void showRouteTip() {
        new RouteTipDialog(getContext()).show();
    }

    /**
     * Full notification happens only while atTop, but the posted exposure pass always runs, after
     * the next layout, so it sees the new rows.
     */
    public void refreshList() {
        if (atTop) notifyDataChanged();
        recyclerView.post(this::refreshSections);
    }

    private void refreshSections() {
        onScrollIdle();
        trackBannerExposure();
        reportExposedSites();
        checkAndMarkFirstLine();
    }

    private void notifyDataChanged() {
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Adapters and header are released only if onViewCreated created them.
        if (stationAdapter != null) {
            stationAdapter.release();
        }
        if (headerView != null) headerView.destroy();
    }


    /**
     * Success marks location available; error code 12 marks it unavailable, and any other error
     * still counts as available.
     */
    private void requestLocation() {
        LocationManager.requestLocation(getContext(), new LocationCallback() {
            @Override
            protected void onLocationSuccess(LocationInfo info) {
                System.out.println("update location success");
                setLocationAvailable(true);
            }

            @Override
            protected void onError(int errorCode, String msg) {
                System.out.println("update location failed " + errorCode);
                if (errorCode == 12) {
                    setLocationAvailable(false);
                } else {
                    setLocationAvailable(true);
                }
            }
        });
    }

    /**
     * No-op before onViewCreated builds the station adapter; the notification follows the same
     * atTop gate as refreshList.
     */
    public void setLocationAvailable(boolean available) {
        if (stationAdapter != null) {
            stationAdapter.setLocationAvailable(available);
            if (atTop) {
                notifyDataChanged();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Unlike refreshList, this notifies regardless of atTop and skips the exposure pass.
     */
    @Override
    public void clearNearLines() {
        nearLineAdapter.showEmpty();
        notifyDataChanged();
    }

    /**
     * Appends one line to the near-line adapter and notifies at once, regardless of atTop.
     */
    @Override
    public void addNearLine(NearLineEntity nearLineEntity) {
        nearLineAdapter.addLine(nearLineEntity);
        notifyDataChanged();
    }

    /**
     * Runs only while AboardState reports boarding and the header is the first attached child. The
     * banner counts as shown when its visible rect has zero height or at least half of the current
     * banner height is visible, so a 300px banner needs 150px. Entities already in shownBanners
     * are skipped, and ad banners also get ad show monitoring.
     */
    private void trackBannerExposure() {
        if (!AboardState.isAboarding()) return;
        View firstChild = recyclerView.getChildAt(0);
        if (!(firstChild instanceof HomeHeaderView)) return;
        View bannerParent = headerView.getBannerContainer();
        Rect rect = new Rect();
        boolean isVisible = bannerParent.getLocalVisibleRect(rect);
        if (rect.height() == 0 || (isVisible && rect.height() >= headerView.getBannerCurrentHeight() / 2)) {
            HomeBannerEntity bannerEntity = headerView.getCurrentBannerEntity();
            if (bannerEntity != null && !shownBanners.contains(bannerEntity)) {
                shownBanners.add(bannerEntity);
                AdStatistics.onBannerShow(getContext(), headerView.getCurrentBannerPosition(), bannerEntity.getLink(), bannerEntity.getBannerId());
                if (headerView.getCurrentBannerEntity().getAd() != null) {
                    AdMonitor.monitorShow(getContext(), bannerEntity.getAd());
                }
            }
        }
    }

    @Override
    public void bindNoticeCard(NoticeEntity noticeEntity) {
        // Binds only when the station adapter currently holds a notice holder; clicking the card
        // opens the notice link.
        if (stationAdapter != null && stationAdapter.getNoticeHolder() != null) {
            stationAdapter.getNoticeHolder().bind(noticeEntity, v -> onNoticeClick(noticeEntity, v));
        }
    }

    private void onNoticeClick(NoticeEntity noticeEntity, View clickView) {
        AdNavigator.open(getContext(), noticeEntity.getLink());
    }

    @Override
    public void onSwipeReset() {

    }
}
