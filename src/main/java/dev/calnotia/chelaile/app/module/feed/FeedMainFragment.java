/*
 * Hosts a feed screen that runs in one of two modes, chosen once in onViewCreated. When
 * GrayChecker reports gray, the fragment only shows a DP SDK news widget inside the feeds
 * container. Otherwise it builds a tab strip, a view pager and a loading/error/content flipper,
 * and FeedContract.Presenter drives them through this class's FeedContract.View methods, which
 * create child fragments and hand them to FeedPagerController. Page selection sets
 * currentFragment, and most public methods dispatch to it by type. A pastime overlay
 * (detailFragment) sits over the content while a PastimeDetailFragment page is current; while the
 * panel is expanded, the status bar is locked and onGlobalLayout sets bottom margins for the
 * navigation bar.
 */
package dev.calnotia.chelaile.app.module.feed;

import dev.calnotia.chelaile.app.module.PanelPage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.IDPWidget;

import dev.calnotia.androidkit.rom.NavigationBarUtils;
import dev.calnotia.androidkit.rom.RomUtils;
import dev.calnotia.androidkit.utils.DeviceUtils;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.core.AppConfig;
import dev.calnotia.chelaile.app.core.BaseActivity;
import dev.calnotia.chelaile.app.core.BasePresenterFragment;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.core.GrayChecker;
import dev.calnotia.chelaile.app.module.AdNavigator;
import dev.calnotia.chelaile.app.module.FeedHost;
import dev.calnotia.chelaile.app.module.feed.adapter.FeedTabAdapter;
import dev.calnotia.chelaile.app.module.feed.dialog.FeedGoldTipsDialog;
import dev.calnotia.chelaile.app.module.feed.dpsdk.DPSdkHelper;
import dev.calnotia.chelaile.app.module.feed.dpsdk.FeedNativeDataCache;
import dev.calnotia.chelaile.app.module.feed.dpsdk.TTFeedContainer;
import dev.calnotia.chelaile.app.module.feed.view.feedtablayout.FeedTablayout;
import dev.calnotia.chelaile.app.module.feed.view.feedtablayout.FeedViewPager;
import dev.calnotia.chelaile.app.module.line.view.TriangleView;
import dev.calnotia.chelaile.app.module.pastime.PastimeDataStore;
import dev.calnotia.chelaile.app.module.pastime.fragment.PastimeDetailFragment;
import dev.calnotia.chelaile.app.module.pastime.fragment.PastimeListFragment;
import dev.calnotia.chelaile.app.module.pastime.fragment.PastimeOverlayFragment;
import dev.calnotia.chelaile.app.module.pastime.listener.PastimeListener;
import dev.calnotia.chelaile.app.module.pastime.listener.PastimeTracker;
import dev.calnotia.chelaile.app.module.screenoff.ScreenOffNavigator;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.app.module.web.WebFragment;
import dev.calnotia.chelaile.app.widget.DefaultErrorPage;
import dev.calnotia.chelaile.app.widget.FeedLoadingPage;
import dev.calnotia.chelaile.app.widget.ViewGoneFlipper;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.kpi.anchor.AnchorParamHolder;
import dev.calnotia.chelaile.kpi.anchor.ErrorReporter;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.lib.ads.PangleAdInitializer;
import dev.calnotia.chelaile.sdk.app.api.StatusData;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedPageInfoEntity;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedTabDataV2;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedTabEntityV2;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资讯首页
 */
public class FeedMainFragment extends BasePresenterFragment<FeedContract.Presenter> implements ViewTreeObserver.OnGlobalLayoutListener, FeedContract.View, FeedHost, PastimeDetailFragment.Callback, PanelPage {

    /**
     * Page entities from the last onLoadPagesSuccess, which may be null or empty;
     * commitDetailFragment searches them for the page whose index matches currentTabIndex.
     */
    private List<FeedTabEntityV2> tabEntities;
    /**
     * Set by a post on the activity content view, so onGlobalLayout ignores any layout pass that
     * happens before that posted runnable has run.
     */
    private boolean layoutReady = false;
    private RecyclerView recyclerView;
    private FeedViewPager viewPager;
    private FeedTablayout tabLayout;
    private LinearLayout tabLayoutFy;
    /**
     * First tab with bubble text found in onLoadTabSuccess; reportAnchor uses it to mark the guide
     * as shown and to report the line anchor.
     */
    private FeedTabDataV2 anchorTab;
    /**
     * Number of tabs from the last non-empty onLoadTabSuccess, passed to each overlay fragment
     * created in commitDetailFragment.
     */
    private int tabCount;
    /**
     * In this class child 0 is shown while loading, child 1 on error and child 2 once pages are
     * loaded.
     */
    private ViewGoneFlipper contentFlipper;
    private DefaultErrorPage errorPage;
    private ViewStub guideStub;
    private View bottomPanelPlace;
    private View marginPlace;
    private FeedPagerController pagerController;
    private ImageView rightOperate;
    private FrameLayout videoDetailParent;
    private FrameLayout rootLayout;
    /**
     * Makes the line anchor show report in reportAnchor fire at most once per fragment instance.
     */
    private boolean anchorReported = false;

    /**
     * Set in commitDetailFragment and cleared by removeDetail after the removal commits; expand,
     * collapse, back press and onGlobalLayout all check whether it is present.
     */
    private PastimeOverlayFragment detailFragment;
    /**
     * True while the host panel is expanded. showExpand sets it, and so does commitDetailFragment
     * for the panel and native list entries; collapse clears it. The three touch handlers return
     * it, so the tab bar, error page and loading page consume touches only while expanded.
     */
    private boolean expanded = false;
    /**
     * Set from the second argument of the pager's onPageScrolled callback and compared with
     * FeedTabEntityV2.getIndex when picking page info for the overlay.
     */
    private int currentTabIndex;

    private FireVideoListener fireVideoListener;

    /**
     * Entry tag read from the "feedsIn" argument. It is compared against fixed strings to switch
     * behaviour and is passed on to child fragments.
     */
    private String feedsIn;
    /**
     * Set through setFeedsSource and passed to each FeedListFragment created afterwards; fragments
     * created before then keep the value they got.
     */
    private String feedsSource;

    /**
     * Child pages in pager order, rebuilt by onLoadPagesSuccess and fillContentFromLineDetail and
     * handed to pagerController; the list is only created in pager mode.
     */
    private List<Fragment> fragments;
    /**
     * Page last reported by the pager's onPageSelected. It is null until the first selection, and
     * refreshArticles treats null as still being on the error page.
     */
    private Fragment currentFragment;
    private PastimeListener pastimeListener;
    private PastimeTracker pastimeFeedListener;
    private FeedTabAdapter tabAdapter;
    private BottomPanelLoadListener bottomPanelListener;

    /**
     * Fixed in onViewCreated from GrayChecker. When true, only feedsContainer and dpWidget are set
     * up, so the methods that touch the pager views return early on it.
     */
    private boolean expandMode;
    private TTFeedContainer feedsContainer;
    private IDPWidget dpWidget;

    private FeedLoadingPage loadingPage;
    private FeedGoldTipsDialog guideDialog;

    /**
     * Makes the first line_feed page load create placeholders for pages without content; it is
     * cleared after that load.
     */
    private boolean firstLoad = true;


    @Nullable
    @Override
    protected FeedContract.Presenter createPresenter() {
        // createFeedPresenter is protected, so a subclass can override it to supply a different
        // presenter.
        return createFeedPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug(this, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(this, "onViewCreated");

        // Without arguments feedsIn stays null, and none of the entry string checks below match.
        if (getArguments() != null) {
            feedsIn = getArguments().getString("feedsIn");
        }

        // Read once and never changed. In expandMode everything below for the pager UI is skipped,
        // and those fields stay null.
        expandMode = GrayChecker.isGray(ChelaileApplication.getInstance());

        if (expandMode) {
            feedsContainer = ViewUtils.findView(this, R.id.tt_feeds_container);

            // Panel and native list entries start the widget container expanded.
            if ("PanelHostActivity".equals(feedsIn) || "feedsListNative".equals(feedsIn)) {
                feedsContainer.setExpand(true);
            }
            // Returning here means the global layout listener is never registered, which is why
            // onDestroy also returns early in this mode.
            loadDpFeeds();

            return;
        }

        recyclerView = ViewUtils.findView(this, R.id.cll_bottom_panel);
        viewPager = ViewUtils.findView(this, R.id.cll_feed_content_viewpager);
        tabLayout = ViewUtils.findView(this, R.id.cll_feed_content_tab_layout);
        tabLayoutFy = ViewUtils.findView(this, R.id.cll_feed_content_tab_layout_fy);
        contentFlipper = ViewUtils.findView(this, R.id.cll_view_flipper);
        errorPage = ViewUtils.findView(this, R.id.cll_error_page);
        guideStub = ViewUtils.findView(this, R.id.guid_pop_stub);
        bottomPanelPlace = ViewUtils.findView(this, R.id.cll_bottom_panel_place);
        marginPlace = ViewUtils.findView(this, R.id.video_margin_place);
        loadingPage = ViewUtils.findView(view, R.id.cll_feed_loading);
        rightOperate = ViewUtils.findView(view, R.id.cll_right_operate);
        rightOperate.setOnClickListener(this::onRightOperateClick);
        errorPage.setOnErrorListener(errorView -> onErrorRetry(errorView));

        // Each of these listeners returns expanded: touches are consumed while expanded and
        // otherwise left to each view's normal touch handling.
        tabLayoutFy.setOnTouchListener(this::onBottomTouch);
        errorPage.setOnTouchListener(this::onErrorTouch);
        loadingPage.setOnTouchListener(this::onPanelTouch);

        // Shown only for the PanelHostActivity entry and hidden for every other feedsIn, including
        // null.
        rightOperate.setVisibility(!"PanelHostActivity".equals(feedsIn) ? View.GONE : View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseActivity(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        tabAdapter = new FeedTabAdapter();
        // Tapping a tab resets the flipper to the loading child and asks the presenter to load
        // that tab.
        tabAdapter.setClickListener(this::showFeedTab);

        fragments = new ArrayList<>();

        // goLogin is passed as the controller's login callback; it starts login with request code
        // 10000, which onActivityResult handles.
        pagerController = new FeedPagerController(getContext(), getChildFragmentManager(), tabLayout, viewPager, feedsIn, this::goLogin);
        pagerController.setPageListener(new FeedPagerController.PageListener() {
            @Override
            public void onPageSelected(Fragment fragment) {
                Logger.debug("FeedMainFragment", "onPageSelect");


                // currentFragment must be updated before the dispatch calls below, since each of
                // them acts on it.
                currentFragment = fragment;
                if (currentFragment instanceof PastimeListFragment) {
                    // From line detail, the list page is only told it is shown while the panel is
                    // expanded; other entries show it on every selection.
                    if ("line_feed".equals(feedsIn)) {//线路详情过来的
                        if (expanded) {
                            ((PastimeListFragment) currentFragment).onShow();
                        }
                    } else {
                        ((PastimeListFragment) currentFragment).onShow();
                    }
                }
                onFragmentSelected();

                if ("line_feed".equals(feedsIn) && expanded) {
                    showBubbleGuide();
                }

                updateFragmentListener();
                // On the backend lock screen entry, moving to any page that is not a feed list
                // opens the screen-off lock.
                if ("backend_lock_screen".equals(feedsIn) && !(fragment instanceof FeedListFragment)) {
                    ScreenOffNavigator.showScreenOffLock(getContext());
                }


            }

            @Override
            public void onPageScrolled(int position, int offset) {
                Logger.debug(this, "onPageSelect：" + position + "//" + offset);
                // The controller's scroll callback is forwarded to the presenter's onPageSelected,
                // and its second argument is kept as currentTabIndex.
                presenter.onPageSelected(position, offset);

                currentTabIndex = offset;
                // Every scroll callback re-evaluates the overlay. It is committed when the current
                // page is a PastimeDetailFragment (commitDetailFragment does nothing if one
                // already exists) and removed otherwise.
                if (currentFragment instanceof PastimeDetailFragment) {
                    commitDetailFragment();
                } else {
                    removeDetail();
                }
            }
        });

        recyclerView.setAdapter(tabAdapter);

        // 如果是底部panel里面的
        viewPager.setCanScroll(!"PanelHostActivity".equals(feedsIn));
        // Inside the bottom panel host, swiping between pages is turned off and intercept is
        // turned on; every other entry swipes normally.
        viewPager.setIntercept("PanelHostActivity".equals(feedsIn));

        // android.R.id.content is the activity's content frame. The post marks layout as ready
        // after the current frame is handled, and the listener then drives onGlobalLayout for
        // margin updates.
        rootLayout = getActivity().findViewById(android.R.id.content);
        if (rootLayout != null) {

            rootLayout.post(this::setLayoutReady);
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        videoDetailParent = ViewUtils.findView(view, R.id.cll_video_detail_parent);

        if ("backend_lock_screen".equals(feedsIn)) {
            loadingPage.enableLockScreenMode();
        }

        // Hands the bundle built by newInstance to the presenter.
        presenter.loadArguments(getArguments());
    }

    /**
     * Opens the default right-operate URL unless the app status data has a non-empty operate icon,
     * in which case its operate link is used; the click is reported either way.
     */
    private void onRightOperateClick(View view) {
        StatusData statusData = AppPreferences.getInstance(getContext()).getAppStatusData();
        String ad = AppConfig.AppUrls.RIGHT_OPERATE;
        if (statusData != null) {
            if (!TextUtils.isEmpty(statusData.getOperateIcon())) {
                ad = statusData.getOperateLink();
            }
        }
        AdNavigator.open(getContext(), ad);
        AdStatistics.reportRightOperate(getContext());
    }

    /**
     * A retry from the error page flips back to the loading child before asking the presenter to
     * refresh.
     */
    private void onErrorRetry(View view) {
        hideLoading();
        presenter.refreshFeeds();
    }

    private boolean onBottomTouch(View view, MotionEvent motionEvent) {
        return expanded;

    }

    private boolean onErrorTouch(View view, MotionEvent motionEvent) {
        return expanded;

    }

    private boolean onPanelTouch(View view, MotionEvent motionEvent) {
        return expanded;

    }

    /**
     * Hiding the guide here also marks it as shown in preferences, so choosing any tab retires the
     * bubble.
     */
    private void showFeedTab(FeedTabDataV2 feedTABDataV2) {
        hideGuidePanel();
        contentFlipper.setDisplayedChild(0);

        presenter.loadTab(feedTABDataV2);
    }

    /**
     * Request code 10000 is matched in onActivityResult, where the pager reloads if the user is
     * logged in on return.
     */
    private void goLogin() {
        CllRouter.routeToUserLoginForResult(this, 10000);
    }

    private void setLayoutReady() {
        this.layoutReady = true;
    }

    /**
     * Hides the pager layout, overlay layout and margin spacer and shows only the widget
     * container. The widget is then added through one of three paths, depending on what is already
     * initialized.
     */
    private void loadDpFeeds() {
        ViewUtils.findView(this, R.id.cll_feed_main_layout).setVisibility(View.GONE);
        ViewUtils.findView(this, R.id.cll_video_detail_layout).setVisibility(View.GONE);
        ViewUtils.findView(this, R.id.video_margin_place).setVisibility(View.GONE);
        feedsContainer.setVisibility(View.VISIBLE);

        // First path: the DP SDK is ready, so the widget is added at once.
        if (DPSdkHelper.getInstance().isInitialized()) {
            addDpWidget();
            return;
        }

        // Second path: the ad manager exists, so only the DP SDK still needs init, and onAdReady
        // adds the widget when init finishes. If init throws, the error is printed and no widget
        // is added.
        if (PangleAdInitializer.getAdManager() != null) {
            try {
                DPSdkHelper.getInstance().init(ChelaileApplication.getInstance(), this::onAdReady);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Third path: nothing is initialized yet. The ad SDK is initialized first; its callback
        // loadAdWidget initializes the DP SDK, whose callback then adds the widget.
        try {
            PangleAdInitializer.initWithListener(
                    ChelaileApplication.getInstance(),
                    DeviceUtils.getAppName(ChelaileApplication.getInstance()),
                    AppConfig.debug,
                    AppPreferences.getInstance(ChelaileApplication.getInstance()).isAdPersonalised(),
                    this::loadAdWidget);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void onAdReady() {
        addDpWidget();
    }

    private void onAdWidgetLoaded() {
        addDpWidget();
    }

    /**
     * Second step of the third path; any exception is printed and leaves the container without a
     * widget.
     */
    private void loadAdWidget() {
        try {
            DPSdkHelper.getInstance().init(ChelaileApplication.getInstance(), this::onAdWidgetLoaded);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the listener, creates the news widget with it and puts the widget's fragment into
     * tt_feeds_container. replace drops any fragment already in that container, so a repeated call
     * leaves only the newest widget. commitAllowingStateLoss lets this run from an SDK callback
     * that arrives after state is saved.
     */
    private void addDpWidget() {
        IDPNewsListener dpNewsListener = new IDPNewsListener() {

            @Override
            public void onDPNewsItemClick(Map<String, Object> map) {

            }

            @Override
            public void onDPNewsDetailEnter(Map<String, Object> map) {

            }

            @Override
            public void onDPNewsDetailExit(Map<String, Object> map) {

            }

            @Override
            public void onDPVideoPlay(Map<String, Object> map) {

            }

            @Override
            public void onDPVideoPause(Map<String, Object> map) {

            }

            @Override
            public void onDPVideoContinue(Map<String, Object> map) {

            }

            @Override
            public void onDPVideoOver(Map<String, Object> map) {

            }

            @Override
            public void onDPRequestStart(Map<String, Object> map) {
                // Runs at each request start, so refresh and loading views that the widget created
                // since the last pass are covered too.
                disableRefreshNestedScroll(feedsContainer);
            }

            @Override
            public void onDPRequestSuccess(List<Map<String, Object>> list) {

            }

            @Override
            public void onDPRequestFail(int code, String msg, Map<String, Object> map) {

            }

            @Override
            public void onDPNewsScrollTop(Map<String, Object> map) {
                super.onDPNewsScrollTop(map);
                // Tells the container that the list has scrolled back to its top.
                feedsContainer.setFeedsInUp(true);
            }

            @Override
            public void onDPRefreshFinish() {

            }

            @Override
            public void onDPNewsLike(Map<String, Object> map, IDPNativeData dpNativeData) {
                // Mirrors the item's like state into the cache: the item is added to the primary
                // set when liked and removed otherwise. Null data is ignored.
                if (dpNativeData == null) {
                    return;
                }

                if (dpNativeData.isLike()) {
                    FeedNativeDataCache.getInstance().addPrimary(dpNativeData);
                } else {
                    FeedNativeDataCache.getInstance().removePrimary(dpNativeData);
                }
            }

            @Override
            public void onDPNewsFavor(Map<String, Object> map, IDPNativeData dpNativeData) {
                // Same pattern for favorites, using the secondary set.
                if (dpNativeData == null) {
                    return;
                }

                if (dpNativeData.isFavor()) {
                    FeedNativeDataCache.getInstance().addSecondary(dpNativeData);
                } else {
                    FeedNativeDataCache.getInstance().removeSecondary(dpNativeData);
                }
            }

        };

        dpWidget = DPSdkHelper.getInstance().createNewsWidget(DPWidgetNewsParams.obtain().listener(dpNewsListener));
        getChildFragmentManager().beginTransaction().replace(R.id.tt_feeds_container, dpWidget.getFragment()).commitAllowingStateLoss();
    }

    /**
     * Walks the view tree depth-first, matching SDK views by class name. A matched refresh layout
     * gets nested scrolling turned off (that call exists from Lollipop), and a matched loading
     * view consumes every touch. Only unmatched ViewGroups are descended into, so children of
     * matched views are not visited.
     */
    void disableRefreshNestedScroll(ViewGroup parent) {

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child != null) {
                if ("com.bytedance.sdk.dp.host.core.view.refresh.DPRefreshLayout".equals(child.getClass().getName())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        child.setNestedScrollingEnabled(false);
                    }
                } else if ("com.bytedance.sdk.dp.host.core.view.DPLoadingView".equals(child.getClass().getName())) {
                    child.setOnTouchListener(FeedMainFragment::consumeTouch);
                } else if (child instanceof ViewGroup) {
                    disableRefreshNestedScroll((ViewGroup) child);
                }
            }
        }
    }

    /**
     * Returning true consumes the event, so touches on the SDK loading view go no further.
     */
    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pager-mode cleanup below has nothing to undo in expandMode, where no listener was
        // added and fragments stays null.
        if (expandMode) {
            return;
        }

        if (fragments != null) {
            fragments.clear();
        }

        // Removing the listener stops onGlobalLayout calls from the activity's content view after
        // this fragment is destroyed.
        if (rootLayout != null) {
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Pager-mode arguments with an anchor tab, starting position, count and two texts, all passed
     * to presenter.loadArguments in onViewCreated.
     */
    public static FeedMainFragment newInstance(String feedsIn,
                                               Refer refer,
                                               FeedTabDataV2 anchor,
                                               int position,
                                               int count,
                                               String firstText,
                                               String secondText) {
        FeedMainFragment feedListFragment = new FeedMainFragment();
        Bundle args = new Bundle();
        args.putString("feedsIn", feedsIn);
        ReferFactory.putRefererToBundle(args, refer);
        FeedNavigator.putTabData(args, anchor);
        FeedNavigator.putPosition(args, position);
        FeedNavigator.putCount(args, count);
        FeedNavigator.putFirstText(args, firstText);
        FeedNavigator.putSecondText(args, secondText);
        feedListFragment.setArguments(args);
        return feedListFragment;
    }

    /**
     * Variant without anchor, position or count that carries three texts instead.
     */
    public static FeedMainFragment newInstance(String feedsIn,
                                               Refer refer,
                                               String firstText,
                                               String secondText,
                                               String thirdText) {
        FeedMainFragment feedListFragment = new FeedMainFragment();
        Bundle args = new Bundle();
        args.putString("feedsIn", feedsIn);
        ReferFactory.putRefererToBundle(args, refer);
        FeedNavigator.putFirstText(args, firstText);
        FeedNavigator.putSecondText(args, secondText);
        FeedNavigator.putThirdText(args, thirdText);
        feedListFragment.setArguments(args);
        return feedListFragment;
    }


    /**
     * updateFragmentListener pushes this listener into the current page on each page selection, so
     * a listener set later only reaches pages selected afterwards.
     */
    public void setPastimeListener(PastimeListener listener) {
        this.pastimeListener = listener;
    }


    protected FeedContract.Presenter createFeedPresenter() {
        Logger.debug(this, "cratePresenter");
        return new FeedPresenter(getBaseActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cll_inflate_feed_main;
    }

    /**
     * Restores gray tab text on a transparent strip, gives a current PastimeDetailFragment the
     * data held in PastimeDataStore, then removes the overlay if there is one. The removal commits
     * synchronously, so detailFragment is already null when onGlobalLayout runs below, and that
     * call takes the branch that resets the bottom margins to zero.
     */
    public void removeDetail() {
        Logger.debug(this, "removeDetail");

        if (expandMode) {
            return;
        }

        // tabAdapter is only created in pager mode, hence the expandMode return above.
        tabAdapter.setGrayTextColor();
        recyclerView.setBackgroundColor(Color.TRANSPARENT);

        if (currentFragment != null && currentFragment instanceof PastimeDetailFragment) {
            ((PastimeDetailFragment) currentFragment).setPastimeData(PastimeDataStore.getInstance().getData());
        }

        if (detailFragment != null) {
            try {
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fire_video_feed_in, R.anim.fire_video_feed_out)
                        .remove(detailFragment).commitNowAllowingStateLoss();
                detailFragment = null;

                unlockStatusBar();

                // The host hears about the collapse after the status bar is unlocked. If the
                // removal itself throws, the error is printed and detailFragment keeps its value.
                if (fireVideoListener != null) {
                    fireVideoListener.onFireVideoCollapse();
                }

                onGlobalLayout();
                onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the overlay only when none exists and the current page is a PastimeDetailFragment, so
     * repeated scroll callbacks do not stack overlays.
     */
    public void commitDetailFragment() {

        if (expandMode) {
            return;
        }
        Logger.debug(this, "commitDetailFragment");

        if (detailFragment == null && currentFragment instanceof PastimeDetailFragment) {

            tabAdapter.setWhiteTextColor();
            // parseColor reads this as ARGB: white with alpha 0x1A, roughly 10% opaque, behind the
            // now white tab text.
            recyclerView.setBackgroundColor(Color.parseColor("#1AFFFFFF"));

            // From the panel host or the native list, opening the overlay also marks the panel as
            // expanded.
            if ("feedsListNative".equals(feedsIn) || "PanelHostActivity".equals(feedsIn)) {
                expanded = true;
            }

            FeedTabEntityV2 tabInfo = null;
            // Picks the page whose index equals currentTabIndex; with no match or no loaded pages,
            // the overlay gets null page info. For example, pages indexed 0, 1 and 2 with
            // currentTabIndex 1 give page 1's info.
            if (tabEntities != null) {
                for (FeedTabEntityV2 feedTabEntityV2 : tabEntities) {
                    if (feedTabEntityV2.getIndex() == currentTabIndex) {
                        tabInfo = feedTabEntityV2;
                        break;
                    }
                }
            }

            FeedPageInfoEntity feedPageInfo = null;
            if (tabInfo != null) {
                feedPageInfo = tabInfo.getPageInfo();
            }


            detailFragment = PastimeOverlayFragment.create(feedPageInfo, feedsIn, null, false, tabCount);
            detailFragment.setTracker(pastimeFeedListener);

            detailFragment.setListener(new PastimeOverlayFragment.Listener() {
                @Override
                public void onOpened() {

                    // Only when expanded with a host listener does opening lock the status bar,
                    // notify the host and recompute margins. In every case the overlay is then
                    // told whether it is expanded or collapsed.
                    if (fireVideoListener != null && expanded) {
                        lockStatusBar();

                        fireVideoListener.onFireVideoExpand();


                        onGlobalLayout();
                    }
                    if (expanded) {
                        detailFragment.onExpanded();
                    } else {
                        detailFragment.onCollapsed();
                    }
                }

                @Override
                public void onClosed() {
                    // Closing from inside the overlay goes through the same teardown as a page
                    // change.
                    removeDetail();
                }
            });

            try {
                // Unlike the removal in removeDetail, this commit is asynchronous. detailFragment
                // is already set, so a second call before the commit runs returns early.
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fire_video_feed_in, R.anim.fire_video_feed_out)
                        .replace(R.id.cll_video_detail_layout, detailFragment).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void openFeedDetail(String jump, String channelId, String articleId, Refer refer, String feedsIn) {
        FeedNavigator.openFeedDetail(this, jump, channelId, articleId, refer, feedsIn);
    }

    /**
     * Pushes pastimeListener into the current page for each page type that accepts it; other page
     * types and a null current page are left alone.
     */
    private void updateFragmentListener() {
        if (currentFragment != null) {
            if (currentFragment instanceof FeedListFragment) {
                ((FeedListFragment) currentFragment).setPastimeListener(pastimeListener);
            } else if (currentFragment instanceof PastimeListFragment) {
                ((PastimeListFragment) currentFragment).setPastimeListener(pastimeListener);
            } else if (currentFragment instanceof PastimeDetailFragment) {
                ((PastimeDetailFragment) currentFragment).setPastimeListener(pastimeListener);
            } else if (currentFragment instanceof FeedArticleFragment) {
                ((FeedArticleFragment) currentFragment).setPastimeListener(pastimeListener);
            }

        }
    }

    /**
     * Stops the loading page and flips to the error child with the given message.
     */
    @Override
    public void showError(String msg) {
        if (expandMode) {
            return;
        }
        showContent();

        contentFlipper.setDisplayedChild(1);
        errorPage.setDescribe(msg);
    }

    /**
     * Marks the guide as shown whenever an anchor tab exists. For the line detail entry it also
     * reports the anchor show once per instance, using the line anchor's params and page type.
     */
    private void reportAnchor() {

        if (expandMode) {
            return;
        }
        if (anchorTab != null) {
            AppPreferences.getInstance(getBaseActivity()).markFeedFireVideo();
        }
        if ("line_feed".equals(feedsIn)) {
            if (anchorTab != null && !anchorReported) {
                anchorReported = true;
                ErrorReporter.reportAnchorShow(AnchorParamHolder.getInstance().getLineAnchor().getParams(),
                        "" + anchorTab.getId(),
                        anchorTab.getName(),
                        AnchorParamHolder.getInstance().getLineAnchor().getPageType());
            }
        }
    }

    /**
     * Marks the guide as shown even when its layout was never inflated; findView then returns
     * nothing and only the preference changes.
     */
    public void hideGuidePanel() {
        AppPreferences.getInstance(getContext()).markFeedFireVideo();

        LinearLayout bottomGuide = ViewUtils.findView(this, R.id.cll_bottom_panel_guid_layout);
        if (bottomGuide != null) {
            bottomGuide.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the tab strip only for two or more tabs. If the guide is not yet marked as shown, it
     * inflates the bubble for the first tab with bubble text and positions it above that tab. The
     * bottom panel listener always hears whether the strip ended up visible, including after a
     * caught exception.
     */
    @Override
    public void onLoadTabSuccess(List<FeedTabDataV2> tabs) {
        Logger.debug(this, "onLoadTabSuccess灬");
        if (tabs == null || tabs.isEmpty()) {

            // Null or empty tabs hide the strip; the one-tab branch further down hides it as well.
            bottomPanelPlace.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

        } else {

            try {
                tabCount = tabs.size();
                if (tabs.size() > 1) {
                    bottomPanelPlace.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    int window = DimenUtils.getScreenWidth(getBaseActivity());
                    tabAdapter.setTabs(tabs, window);

                    AppPreferences preferences = AppPreferences.getInstance(getBaseActivity());
                    if (!preferences.isFeedFireVideo()) {

                        // Reset so that an anchor from an earlier load is not reused when no tab
                        // now has bubble text.
                        anchorTab = null;
                        for (FeedTabDataV2 anchor : tabs) {
                            if (!TextUtils.isEmpty(anchor.getBubbleText())) {
                                anchorTab = anchor;
                                break;
                            }
                        }

                        if (anchorTab != null) {

                            View root = guideStub.inflate();
                            // For entries other than line detail, the guide is marked as shown at
                            // once and its show is reported with the presenter's anchor params.
                            // For line detail, both happen later in reportAnchor.
                            if (!"line_feed".equals(feedsIn)) {
                                //如果不是线路引导，那么立即标记为已经展示
                                AppPreferences.getInstance(getContext()).markFeedFireVideo();
                                try {
                                    ErrorReporter.reportAnchorShow(presenter.getAnchorParams(),
                                            "" + anchorTab.getId(),
                                            anchorTab.getName(),
                                            AnchorParamHolder.getInstance().getFeedAnchor().getPageType());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            LinearLayout bubbleLayout = ViewUtils.findView(root, R.id.cll_bubble_group_ll);
                            TextView tv = ViewUtils.findView(root, R.id.cll_bubble_desc_tv);
                            TriangleView triangleView = ViewUtils.findView(root, R.id.cll_triangle_bottom_view);
                            LinearLayout bottomGuide = ViewUtils.findView(root, R.id.cll_bottom_panel_guid_layout);

                            tv.setText(anchorTab.getBubbleText());

                            // Final copy captured by the click listener below.
                            FeedTabDataV2 anchor = anchorTab;

                            // 关闭
                            root.findViewById(R.id.cll_bubble_cancel_iv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hideGuidePanel();
                                }
                            });


                            // Clicking the bubble reports the click with the line or feed anchor
                            // params, depending on the entry (other entries report nothing). It
                            // then hides the guide, selects the anchor tab and loads it.
                            bubbleLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

// 上报锚点点击
                                    if ("line_feed".equals(feedsIn)) {
                                        ErrorReporter.reportAnchorClick(AnchorParamHolder.getInstance().getLineAnchor().getParams(),
                                                "" + anchor.getId(),
                                                anchor.getName(),
                                                AnchorParamHolder.getInstance().getLineAnchor().getPageType());
                                    } else if ("feedsListNative".equals(feedsIn) || "PanelHostActivity".equals(feedsIn)) {
                                        ErrorReporter.reportAnchorClick(AnchorParamHolder.getInstance().getFeedAnchor().getParams(),
                                                "" + anchor.getId(),
                                                anchor.getName(),
                                                AnchorParamHolder.getInstance().getFeedAnchor().getPageType());
                                    }

                                    bottomGuide.setVisibility(View.GONE);
                                    tabAdapter.selectTab(anchor);

                                    hideLoading();
                                    presenter.loadTab(anchor);
                                }
                            });

                            triangleView.setVisibility(View.VISIBLE);

                            // Unspecified specs let both views report their natural widths before
                            // the first layout pass.
                            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            triangleView.measure(unspecified, unspecified);
                            bubbleLayout.measure(unspecified, unspecified);

                            // Each tab gets an equal share of the screen width, and the triangle
                            // is centred on the anchor tab. For example, with window 1080 and 4
                            // tabs, width is 270; index 2 with a 20 px triangle gives 540 + 135 -
                            // 10 = 665.
                            int anchorTabIndex = anchor.getIndex();
                            int width = window / tabs.size();
                            int destStart = anchorTabIndex * width + width / 2 - triangleView.getMeasuredWidth() / 2;

                            ViewGroup.MarginLayoutParams triLayoutParams = (ViewGroup.MarginLayoutParams) triangleView.getLayoutParams();
                            triLayoutParams.leftMargin = destStart;
                            triangleView.setLayoutParams(triLayoutParams);


                            // The bubble is centred on the triangle, then clamped to the screen.
                            // With a 300 px bubble, index 2 gives 665 - (150 - 10) = 525, which
                            // fits. Index 0 gives 125 - 140 = -15, clamped to 0. Index 3 gives 935
                            // - 140 = 795, and since 795 + 300 > 1080 it becomes 780.
                            int destStartTv = destStart - (bubbleLayout.getMeasuredWidth() / 2 - triangleView.getMeasuredWidth() / 2);

                            if (destStartTv < 0) { //超过最左边
                                destStartTv = 0;
                            }
                            //超过最右边
                            destStartTv = destStartTv + bubbleLayout.getMeasuredWidth() > window ? (window - bubbleLayout.getMeasuredWidth()) : destStartTv;

                            ViewGroup.MarginLayoutParams tvLayoutParams = (ViewGroup.MarginLayoutParams) bubbleLayout.getLayoutParams();
                            tvLayoutParams.leftMargin = destStartTv;
                            bubbleLayout.setLayoutParams(tvLayoutParams);

                        }
                    } else {
                        // Guide already shown: its layout is hidden if it was ever inflated.
                        LinearLayout bottomGuide = ViewUtils.findView(this, R.id.cll_bottom_panel_guid_layout);
                        if (bottomGuide != null) {
                            bottomGuide.setVisibility(View.GONE);
                        }
                    }

                } else {
                    bottomPanelPlace.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (bottomPanelListener != null) {
            bottomPanelListener.onBottomPanelLoad(recyclerView.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Stores the pages, shows the tab layout only for two or more pages, builds one fragment per
     * page, hands them to the controller with the start position, then switches to the content
     * child. Null or empty pages return before any view changes.
     */
    @Override
    public void onLoadPagesSuccess(List<FeedTabEntityV2> tabs, int position) {
        Logger.debug(this, "onLoadPagesSuccess");
        this.tabEntities = tabs;
        if (tabs == null || tabs.isEmpty()) {
            return;
        }

        fragments.clear();
        if (tabs.size() <= 1) {
            tabLayoutFy.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayoutFy.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
        }

        // On the first line detail load, real fragments are created only for pages with content,
        // and plain placeholders for the rest, which fillContentFromLineDetail later replaces.
        // Later loads create every page and report the remove-ad pop if a feed list is among them
        // and its preference is set.
        if ("line_feed".equals(feedsIn)) { //首屏创建，二屏创建空内容
            boolean hasFeedList = false;
            if (firstLoad) {
                for (FeedTabEntityV2 page : tabs) {

                    if (page.getPageInfo().hasContent()) {
                        Fragment fragment = createFragment(page);
                        fragments.add(fragment);

                    } else {
                        fragments.add(new Fragment());
                    }
                }
            } else {
                for (FeedTabEntityV2 page : tabs) {
                    Fragment fragment = createFragment(page);
                    if (fragment instanceof FeedListFragment) {
                        hasFeedList = true;
                    }
                    fragments.add(fragment);
                }
                if (hasFeedList && AppPreferences.getInstance(getContext()).isShowRemoveAdPop()) {
                    AdStatistics.reportRemoveAdPop(getContext());
                }
            }

            firstLoad = false;
        } else {
            for (FeedTabEntityV2 page : tabs) {
                Fragment fragment = createFragment(page);
                fragments.add(fragment);
            }
        }
        pagerController.setTabs(tabs, fragments, position);

        showContent();
        contentFlipper.setDisplayedChild(2);
    }


    /**
     * Rebuilds the list by position for line detail. A page with content keeps the existing
     * fragment at the same index if it is one of the real page types; placeholders, indexes past
     * the old list and pages without content get new fragments. For example, if the first load had
     * content only on page 0 and all three pages now have content, page 0 is reused and pages 1
     * and 2 are created.
     */
    @Override
    public void fillContentFromLineDetail(List<FeedTabEntityV2> tabs, int position) {
        Logger.debug(this, "onFillContentFromLineDetail");
        if (tabs == null || tabs.isEmpty()) {
            return;
        }

        int count = tabs.size();
        List<Fragment> tmp = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            FeedTabEntityV2 page = tabs.get(i);
            if (page.getPageInfo().hasContent()) {//有内容
                try {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof FeedArticleFragment
                            || fragment instanceof FeedListFragment
                            || fragment instanceof FeedSpecialFragment
                            || fragment instanceof PastimeListFragment
                            || fragment instanceof WebFragment
                            || fragment instanceof PastimeDetailFragment) {
                        tmp.add(fragment);
                    } else {
                        tmp.add(createFragment(page));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tmp.add(createFragment(page));
                }
            } else {
                tmp.add(createFragment(page));
            }
        }
        // The list is refilled in place, so the controller keeps working with the same List
        // instance.
        fragments.clear();
        fragments.addAll(tmp);

        pagerController.fillContent(tabs, fragments, position);

        // Runs after filling, so the anchor is reported and marked once content is in place.
        reportAnchor();
    }

    @Override
    public void onReload() {
        hideLoading();
    }

    /**
     * Does nothing before onViewCreated builds the controller, or in expandMode, where it is never
     * built.
     */
    @Override
    public void setCurrentTab(int position) {
        if (pagerController != null) {
            pagerController.selectTab(position);
        }
    }

    /**
     * The presenter resumes its tab and a current feed list resumes itself; nothing happens before
     * the presenter exists.
     */
    public void onResumeCurrent() {
        if (expandMode) {
            return;
        }

        if (presenter != null) {
            presenter.resumeCurrentTab();

            if (currentFragment != null && currentFragment instanceof FeedListFragment) {
                ((FeedListFragment) currentFragment).resumeCurrent();
            }
        }
    }

    /**
     * Line and station go only to the current page, and only when it is a FeedListFragment or
     * PastimeDetailFragment.
     */
    public void fillLineStation(LineEntity lineSign, StationEntity stationSign) {
        if (expandMode) {
            return;
        }

        if (currentFragment != null) {
            if (currentFragment instanceof FeedListFragment) {
                ((FeedListFragment) currentFragment).updateLineStation(lineSign, stationSign);

            } else if (currentFragment instanceof PastimeDetailFragment) {
                ((PastimeDetailFragment) currentFragment).updateLineStation(lineSign, stationSign);
            }
        }
    }

    /**
     * Forwards visibility to the current page by type and also to the overlay when one is present.
     */
    public void setPanelVisible(boolean visible) {
        if (expandMode) {
            return;
        }

        if (currentFragment != null) {
            if (currentFragment instanceof FeedListFragment) {
                ((FeedListFragment) currentFragment).setPanelVisible(visible);

            } else if (currentFragment instanceof PastimeDetailFragment) {
                ((PastimeDetailFragment) currentFragment).setPanelVisible(visible);
            }
        }

        if (detailFragment != null) {
            detailFragment.setPanelVisible(visible);
        }

    }

    public void onFragmentSelected() {
        if (expandMode) {
            return;
        }

        if (currentFragment != null) {
            if (currentFragment instanceof FeedListFragment) {
                ((FeedListFragment) currentFragment).onPageShown();

            } else if (currentFragment instanceof PastimeDetailFragment) {
                ((PastimeDetailFragment) currentFragment).onPageShown();
            }
        }
    }


    /**
     * In expandMode this only expands the widget container; if that container is not set yet, it
     * falls through to the pager path. Otherwise it marks the panel expanded and informs the
     * presenter and the current page. If the overlay is up, it also locks the status bar, notifies
     * the host and recomputes margins.
     */
    public void showExpand(int bottomLineType, String feedsMode) {
        if (expandMode) {
            if (feedsContainer != null) {
                feedsContainer.setExpand(true);
                return;
            }
        }

        Logger.debug(this, "showExpand");

        expanded = true;

        if (presenter != null) {
            presenter.showExpand(bottomLineType, feedsMode);
        }

        onFragmentSelected();


        if (fireVideoListener != null && detailFragment != null) {
            lockStatusBar();
            fireVideoListener.onFireVideoExpand();
            onGlobalLayout();
        }

        if (detailFragment != null) {
            detailFragment.onExpanded();
        }

        if (currentFragment instanceof PastimeListFragment) {
            ((PastimeListFragment) currentFragment).onShow();
        }

        if (currentFragment != null && currentFragment instanceof FeedListFragment && AppPreferences.getInstance(getContext()).isShowRemoveAdPop()) {
            AdStatistics.reportRemoveAdPop(getContext());
        }
    }

    /**
     * FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decor, and the status bar is
     * then painted black. Errors are printed and ignored.
     */
    public void lockStatusBar() {
        try {
            Activity activity = getActivity();
            if (activity != null) {

                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                if (activity instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).setStatusBar(Color.BLACK, Color.BLACK, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses lockStatusBar; called when the overlay collapses or is removed.
     */
    public void unlockStatusBar() {
        try {

            Activity activity = getActivity();
            if (activity != null) {

                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).initDefaultImmersiveStatusBar();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In expandMode it collapses the widget container and scrolls the widget to the top. Otherwise
     * it clears expanded, informs the presenter and hides the current page by its type. If the
     * overlay is up, it unlocks the status bar and notifies the host before telling the overlay it
     * collapsed.
     */
    public void collapse() {
        if (expandMode) {
            feedsContainer.setExpand(false);

            if (dpWidget != null) {
                dpWidget.scrollToTop();
            }
            return;
        }

        Logger.debug(this, "showCollapse");
        expanded = false;

        if (presenter != null) {
            presenter.collapse();
        }

        if (currentFragment != null) {
            if (currentFragment instanceof FeedListFragment) {
                ((FeedListFragment) currentFragment).onPageHidden();

            } else if (currentFragment instanceof PastimeListFragment) {
                ((PastimeListFragment) currentFragment).onHide();

            } else if (currentFragment instanceof PastimeDetailFragment) {
                ((PastimeDetailFragment) currentFragment).onCollapsed();
            }
        }

        if (fireVideoListener != null && detailFragment != null) {
            unlockStatusBar();
            fireVideoListener.onFireVideoCollapse();
        }

        if (detailFragment != null) {
            detailFragment.onCollapsed();
        }

    }

    /**
     * With a current page, only a feed list refreshes and other page types ignore the call. With
     * no current page yet, it flips to loading and retries through the presenter.
     */
    public void refreshArticles() {
        if (expandMode) {
            return;
        }

        Logger.debug(this, "refreshFeedsArticle");
        if (currentFragment != null) {
            if (currentFragment instanceof FeedListFragment) {
                ((FeedListFragment) currentFragment).refreshArticles();
            }
        } else { //在网络错误页，重试
            hideLoading();
            presenter.refreshArticles();
        }
    }


    /**
     * Unlike the pager callback, this public method only forwards to presenter.onPageScrolled and
     * leaves the overlay alone.
     */
    public void onPageScrolled(int offset, int positionOffsetPixels) {
        if (expandMode) {
            return;
        }

        if (presenter != null) {
            presenter.onPageScrolled(offset, positionOffsetPixels);
        }

    }

    public FeedViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Maps page type to a fragment: 2 and 7 give a feed list, 3 a special page, 5 a web page of
     * the page URL, 1 an article, 4 a pastime list, and 6 a pastime detail with this fragment as
     * its callback. Any other type, or an exception during creation, falls back to a
     * FeedListFragment for the same page info.
     */
    public Fragment createFragment(FeedTabEntityV2 page) {
        Fragment fragment = null;
        FeedPageInfoEntity pageInfo = page.getPageInfo();
        try {
            switch (pageInfo.getType()) {
                case 2: //资讯列表
                case 7:
                    fragment = FeedListFragment.newInstance(pageInfo, feedsIn, null, true, feedsSource);
                    break;
                case 3: //资讯专题
                    fragment = FeedSpecialFragment.create();
                    break;
                case 5: //资讯网页
                    fragment = WebFragment.newInstance(pageInfo.getUrl());
                    break;
                case 1: //资讯详情
                    fragment = FeedArticleFragment.newInstance(pageInfo.getUrl(), pageInfo.getArticleId(), feedsIn);
                    break;
                case 4: //趣味榜单
                    fragment = PastimeListFragment.create();
                    break;
                case 6:
                    fragment = PastimeDetailFragment.create(pageInfo, feedsIn, null, false);
                    ((PastimeDetailFragment) fragment).setCallback(this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fragment == null ? FeedListFragment.newInstance(pageInfo, feedsIn, null, true, feedsSource) : fragment;
    }

    /**
     * While expanded with an overlay and a visible navigation bar, sets the overlay's bottom
     * margin and the spacer height to the space the bar takes; otherwise sets both to zero. Each
     * branch returns early when the margin already matches, because setLayoutParams requests a new
     * layout, which would fire this listener again.
     */
    @Override
    public void onGlobalLayout() {

        if (expandMode) {
            return;
        }

        if (!layoutReady) {
            return;
        }

        if (expanded && detailFragment != null && DimenUtils.isNavigationBarVisible(getActivity())) {
            try {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) videoDetailParent.getLayoutParams();
                // real is the full bar height; bot is subtracted on EMUI when the bar exists and
                // is not hidden, and on MIUI when the bar is enabled and navigation mode is 0.
                // Example with a 126 px bar: on other ROMs bot is 0 and the margin is 126; on EMUI
                // with the bar showing, 126 - 126 = 0.
                int real = DimenUtils.getNavigationBarHeight(getContext());
                int bot = 0;
                if (RomUtils.isEmui()) {
                    if (DimenUtils.hasNavigationBar(getContext()) && !NavigationBarUtils.isNavigationBarHidden(getContext())) {
                        bot = DimenUtils.getNavigationBarHeight(getContext());
                    }
                } else if (RomUtils.isMiui()) {
                    if (NavigationBarUtils.isNavigationBarEnabled(getContext()) && NavigationBarUtils.getNavigationMode(getContext()) == 0) {
                        bot = DimenUtils.getNavigationBarHeight(getContext());
                    }
                }

                int margin = real;
                // On MIUI with gesture support, the starting margin is 0 when gestures are on and
                // the gesture bar height otherwise, before bot is subtracted.
                if (RomUtils.isMiui() && DimenUtils.isGestureNavigationSupported(getContext())) {

                    if (DimenUtils.isGestureNavigationEnabled(getContext())) {
                        margin = 0;
                    } else {
                        margin = DimenUtils.getGestureBarHeight(getContext());
                    }
                }

                margin = margin - bot;

                if (marginLayoutParams.bottomMargin == margin) {
                    return;
                }

                marginLayoutParams.setMargins(0, 0, 0, margin);

                videoDetailParent.setLayoutParams(marginLayoutParams);

                ViewGroup.LayoutParams layoutParams1 = marginPlace.getLayoutParams();
                layoutParams1.height = margin;
                marginPlace.setLayoutParams(layoutParams1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) videoDetailParent.getLayoutParams();
                if (marginLayoutParams.bottomMargin == 0) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams1 = marginPlace.getLayoutParams();
                layoutParams1.height = 0;
                marginPlace.setLayoutParams(layoutParams1);

                marginLayoutParams.setMargins(0, 0, 0, 0);

                videoDetailParent.setLayoutParams(marginLayoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * The page callback asks for the overlay, which is only added if the current page is a
     * PastimeDetailFragment and none is up.
     */
    @Override
    public void onFireVideoShow() {
        commitDetailFragment();
    }

    public void setBottomPanelListener(BottomPanelLoadListener listener) {
        bottomPanelListener = listener;
    }

    public void setFireVideoListener(FireVideoListener listener) {
        Logger.debug(this, "setFireVideoListener");
        this.fireVideoListener = listener;
    }

    /**
     * While expanded with an overlay, the overlay gets the first chance to handle back; otherwise
     * default handling applies.
     */
    @Override
    public boolean interceptBackPress() {
        if (expandMode) {
            return super.interceptBackPress();
        }
        if (expanded && detailFragment != null && detailFragment.interceptBackPress()) {
            return true;
        }
        return super.interceptBackPress();
    }


    /**
     * Requests the guide only for a current feed list, and only when its dialog is not already
     * showing and the gold tips preference is unset.
     */
    private void showBubbleGuide() {
        if (expandMode) {
            return;
        }
        if (currentFragment != null && currentFragment instanceof FeedListFragment) {

            if (guideDialog != null && guideDialog.isShowing()) {
                return;
            }

            if (AppPreferences.getInstance(getContext()).isFeedGoldTips()) {
                return;
            }

            presenter.loadGuide();
        }
    }

    /**
     * Shown only while expanded; dismissing the dialog in any way starts login.
     */
    @Override
    public void showLoginGuide() {

        if (expandMode) {
            return;
        }

        if (!expanded) {
            return;
        }

        guideDialog = new FeedGoldTipsDialog(getContext());
        guideDialog.setOnDismissListener(dialog -> goLogin());
        guideDialog.show();
    }

    /**
     * Starts the loading page's animation and flips to child 0; the null checks cover calls made
     * before the views are found.
     */
    private void hideLoading() {

        if (expandMode) {
            return;
        }

        if (loadingPage != null) {
            loadingPage.startLoading();
        }
        if (contentFlipper != null) {
            contentFlipper.setDisplayedChild(0);
        }
    }

    /**
     * loadingPage is only set in pager mode, hence the early return.
     */
    private void showContent() {
        if (expandMode) {
            return;
        }

        loadingPage.stopLoading();
    }

    /**
     * Told after each onLoadTabSuccess whether the tab strip ended up visible.
     */
    public interface BottomPanelLoadListener {
        void onBottomPanelLoad(boolean visible);
    }


    /**
     * Told when the overlay expands with the status bar locked, or collapses with it unlocked.
     */
    public interface FireVideoListener {
        void onFireVideoExpand();

        void onFireVideoCollapse();
    }

    @Override
    public void onDetailVisibilityChanged(boolean visible) {

    }

    /**
     * Only request code 10000, from goLogin, is handled. The pager reloads when the user is logged
     * in afterwards, whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (expandMode) {
            return;
        }

        switch (requestCode) {
            case 10000:
                if (UserSession.isLoggedIn(getContext())) {//登录状态改变
                    pagerController.reload();
                }
                break;
        }


    }

    @Override
    public void setFeedsSource(String feedsSource) {
        this.feedsSource = feedsSource;
    }


    @Override
    public void onPageChanged(boolean anchorPage, String feedsIn) {

    }

}
