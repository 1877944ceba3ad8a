package dev.calnotia.chelaile.app.module.line.gray;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import dev.calnotia.androidkit.utils.ActivityLauncher;
import dev.calnotia.androidkit.utils.ColorParser;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.NetworkGuard;
import dev.calnotia.chelaile.app.ad.data.AdContainer;
import dev.calnotia.chelaile.app.ad.widget.AdaptiveAdView;
import dev.calnotia.chelaile.app.core.AppConfig;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.app.core.GrayChecker;
import dev.calnotia.chelaile.app.dialog.FavoriteDialog;
import dev.calnotia.chelaile.app.dialog.LoadingDialog;
import dev.calnotia.chelaile.app.helper.ErrorHandler;
import dev.calnotia.chelaile.app.module.AdFloatView;
import dev.calnotia.chelaile.app.module.feed.FeedMainFragment;
import dev.calnotia.chelaile.app.module.line.AlarmDialog;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.line.busboard.MorePredictionPop;
import dev.calnotia.chelaile.app.module.line.compare.CompareContract;
import dev.calnotia.chelaile.app.module.line.gray.widget.LineDetailSubWayView;
import dev.calnotia.chelaile.app.module.line.util.DirectionController;
import dev.calnotia.chelaile.app.module.line.util.LineUtil;
import dev.calnotia.chelaile.app.module.line.view.LineEnhancedSwipeRefreshLayout;
import dev.calnotia.chelaile.app.module.travel.view.ObservableVerticalScrollView;
import dev.calnotia.chelaile.app.module.web.bridge.ImageSaver;
import dev.calnotia.chelaile.app.stat.event.AdStatistics;
import dev.calnotia.chelaile.app.widget.BannerRefreshHeader;
import dev.calnotia.chelaile.app.widget.CustomRefreshHeader;
import dev.calnotia.chelaile.app.widget.DefaultHeaderView;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.OperateInfo;
import dev.calnotia.chelaile.sdk.query.api.PullRefreshConfig;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.support.log.Logger;
import dev.calnotia.chelaile.support.widget.pullrefresh.DefaultRefreshHeader;
import dev.calnotia.chelaile.support.widget.pullrefresh.EnhancedSwipeRefreshLayout;
import dev.calnotia.chelaile.support.widget.pullrefresh.FallDownRefreshHeader;
import dev.calnotia.chelaile.support.widget.pullrefresh.ImageRefreshHeader;
import dev.calnotia.chelaile.support.widget.pullrefresh.RefreshHeader;
import java.util.List;

/**
 * 线路详情
 */
public class LineDetailActivity extends BasePresenterActivity<LineDetailContract.Presenter>
        implements CompareContract.View, LineDetailContract.View, ObservableVerticalScrollView.ScrollListener,
        EnhancedSwipeRefreshLayout.OnRefreshListener {

    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private boolean feedEntering;
    private FeedMainFragment feedController;
    private FrameLayout bottomFrame;
    private FrameLayout feedFrame;
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;
    private ObjectAnimator rotateAnimator;
    private AdFloatView adFloatView;
    private AdContainer adContainer;
    private boolean inFeedMode;
    private FrameLayout mapAdFrame;
    private boolean layoutReady;
    private ViewGroup actionBarContainer;
    private ImageView alarmIcon;
    private MorePredictionPop morePredictionPop;
    private AdHelper adHelper;
    private PageHelper pageHelper;
    public LoadingDialog loadingDialog;
    private LineEnhancedSwipeRefreshLayout swipeRefreshLayout;
    private RefreshHeader refreshHeader;
    private ImageRefreshHeader defaultHeader;
    private ImageRefreshHeader customHeader;
    private FallDownRefreshHeader fallDownHeader;
    private LineUtil lineUtil;
    private LinearLayout pullHintLayout;
    private AdaptiveAdView adaptiveAdView;
    private View backgroundView;
    private int headerMaxOffset;
    private ImageView anchorImageView;
    private ImageView collectIcon;
    private ObservableVerticalScrollView scrollView;
    private boolean hideBottomFrameInFeed = false;
    private boolean detailLoaded = false;
    private boolean feedLoaded = false;

    @Override
    public void showTopRightMenu(String stationName, boolean isAlarmClockOpen) {
        final ViewGroup contentView = (ViewGroup) LayoutInflater.from(getContextActivity()).inflate(R.layout.cll_line_top_right_gray, null, true);
        final View popBgTwo = ViewUtils.findViewById(contentView, R.id.cll_pop_bg_two);
        final View popBgThree = ViewUtils.findViewById(contentView, R.id.cll_pop_bg_three);
        final View alarmClock = ViewUtils.findViewById(contentView, R.id.cll_alarm_clock);
        final ImageView alarmClockIcon = (ImageView) ViewUtils.findViewById(contentView, R.id.cll_alarm_clock_icon);

        // Visibility must be set before measure(), because the GONE views change the measured
        // popup size.
        if (GrayChecker.isGray(LineDetailActivity.this)) {
            popBgTwo.setVisibility(View.GONE);
            popBgThree.setVisibility(View.VISIBLE);
            alarmClock.setVisibility(View.VISIBLE);
        } else {
            popBgTwo.setVisibility(View.VISIBLE);
            popBgThree.setVisibility(View.GONE);
            alarmClock.setVisibility(View.GONE);
        }

        // UNSPECIFIED measuring gives the natural content size, and the popup is created with
        // exactly that width and height.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int width = contentView.getMeasuredWidth();
        final int height = contentView.getMeasuredHeight();
        final int screenWidth = DimenUtils.getScreenWidth(this);

        final PopupWindow popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);


        alarmClockIcon.setImageResource(isAlarmClockOpen ? R.drawable.clock_bule : R.drawable.clock_line);
        alarmClock.setOnClickListener(view -> onAlarmClicked(popupWindow, view));

        final ImageView btnArrow = (ImageView) ViewUtils.findViewById(contentView, R.id.cll_bottom_arrow);
        View anchorView = this.anchorImageView;
        final int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        int y = location[1] + anchorView.getMeasuredHeight() - DimenUtils.dp2px((Context) this, 14);

        final int itemWidth = anchorView.getMeasuredWidth();
        // The popup's right edge sits 4dp in from the screen's right edge. Its top sits 14dp above
        // the anchor's bottom, so the two overlap.
        int x = screenWidth - width - DimenUtils.dp2px((Context) this, 4);

        ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) btnArrow.getLayoutParams();
        // This moves the arrow toward the horizontal centre of the anchor. For example, with a
        // 1080 px screen, a popup width of 300, and an anchor at x=980 that is 80 wide, the anchor
        // centre is 60 px from the right edge. At density 3 (8dp = 24 px), parentMargin is 150 -
        // 60 - 24 = 66, and the right margin becomes -66 - 6 = -72.
        final int parentMargin = width / 2 - (screenWidth - location[0] - itemWidth / 2) - DimenUtils.dp2px((Context) this, 8);
        mLayoutParams.setMargins(0, 0, -parentMargin - DimenUtils.dp2px((Context) this, 2), 0);

        btnArrow.setLayoutParams(mLayoutParams);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        popupWindow.update();
        ((TextView) ViewUtils.findViewById(contentView, R.id.cll_share_title)).setText(stationName);
        contentView.findViewById(R.id.cll_share).setOnClickListener(view -> onShareClicked(popupWindow, view));
        contentView.findViewById(R.id.cll_error).setOnClickListener(view -> onErrorClicked(popupWindow, view));
    }

    private void onAlarmClicked(PopupWindow popupWindow, View view) {
        // Each menu action dismisses the popup before acting on its choice.
        popupWindow.dismiss();
        presenter.onAlarmClockClick();
    }

    private void onShareClicked(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        presenter.share(AppConfig.AppUrls.LINE_DETAIL);
    }

    private void onErrorClicked(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        presenter.reportError(0);
        AdStatistics.trackTopMenu(this, "纠错反馈");
    }

    @Override
    public void showFavoriteDialog() {
        FavoriteDialog favoriteDialog = new FavoriteDialog(this);
        favoriteDialog.setOnConfirmListener(view -> onFavoriteConfirmed(favoriteDialog, view));

        getPageState().showDialog(favoriteDialog);
    }

    private void onFavoriteConfirmed(FavoriteDialog favoriteDialog, View view) {
        presenter.toggleFavorite();
        favoriteDialog.dismiss();
    }

    @Override
    public void updateFavIcon(boolean isFav, int favMode) {
        // Subway lines leave the favorite icon untouched, including its visibility.
        if (presenter.isSubwayLine()) {
            return;
        }
        if (isFav) {
            // Mode 3 is home, 2 is work, and 1 is an ordinary favorite. Any other mode keeps the
            // previous image, but the icon is still made visible.
            if (favMode == 3) {//家
                collectIcon.setImageResource(R.drawable.cll_line_detail_gray_fav_home);
            } else if (favMode == 2) {//公司
                collectIcon.setImageResource(R.drawable.cll_line_detail_gray_fav_work);
            } else if (favMode == 1) {//普通关注
                collectIcon.setImageResource(R.drawable.cll_line_detail_gray_fav_other);
            }
        } else {
            collectIcon.setImageResource(R.drawable.cll_line_detail_gray_fav);
        }
        collectIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showReminderToast(boolean isClock) {
        if (isClock) {
            showToast(getString(R.string.cll_line_detail_reminder_open_succ));
        } else {
            showToast(getString(R.string.cll_line_detail_reminder_close_succ));
        }
    }

    /**
     * The loading menu is closed and a pending pull refresh is finished as failed before the error
     * is shown.
     */
    protected void onLoadError(RequestError requestError) {
        dismissLoading();
        onRefreshStart(false);
        ErrorHandler.show(getContextActivity(), requestError);
    }

    protected void dismissLoading() {
        if (getPopupMenu() != null) {
            getPopupMenu().dismiss();
        }
    }

    @Override
    public void onFeedHidden() {
        lineUtil.cancel();
        FeedMainFragment feed = feedController;
        if (feed != null) {
            feed.setPullRefreshing(true);
        }
    }

    @Override
    public void onRefreshStart(final boolean isSuccess) {
        // A result that arrives after the pull has already ended is ignored. Without this check,
        // refreshFailed() or refreshSuccess() would run on an idle layout.
        if (!swipeRefreshLayout.isRefreshing()) {
            return;
        }
        // The result is applied through lineUtil and then posted to the layout's queue, so it
        // never runs inside the current call.
        lineUtil.runAfter(0, () -> refreshDelayed(isSuccess));
    }

    private void refreshDelayed(final boolean isSuccess) {
        swipeRefreshLayout.post(() -> refreshNow(isSuccess));
    }

    private void refreshNow(final boolean isSuccess) {
        final boolean toTop = ActivityLauncher.isImmersive(this);
        // The top position is set before the result is reported, based on whether the activity is
        // immersive.
        swipeRefreshLayout.setParentAtTop(toTop);
        //更新失败
        if (!isSuccess) {
            swipeRefreshLayout.refreshFailed();
        } else {
            //更新成功
            swipeRefreshLayout.refreshSuccess();
        }

        swipeRefreshLayout.setEnabled(true);

        // This undoes the setPullRefreshing(true) set in onFeedHidden.
        FeedMainFragment feed = feedController;
        if (feed != null) {
            feed.setPullRefreshing(false);
        }
    }

    @Override
    public void onLoaded(RequestError requestError) {
        onLoadError(requestError);
    }

    @Override
    public void showChangeStationHint() {
        getPopupMenu().setMessage(R.string.cll_line_detail_indicator_change_station).show();
    }

    @Override
    public void showSwitchingHint() {
        getPopupMenu().setMessage(getString(R.string.cll_line_detail_indicator_switching)).show();
    }

    @Override
    public void onDataReady(RequestError requestError) {
        onLoadError(requestError);
    }

    @Override
    public void openLineDetail(LineEntity lineEntity, DirectionController direction, StationEntity targetStation, List<StationEntity> historyStations, List<BusEntity> buses, String busInfo) {
        LineIntentHelper.startLineMap(this, 100, lineEntity, direction, historyStations, buses, busInfo, targetStation, ReferFactory.ofLineDetail(), null);
    }

    @Override
    public void routeToStation(StationEntity targetStation, String info) {
        CllRouter.routeToStationDetail(this, targetStation, ReferFactory.ofLineDetail(), null, info);
    }

    @Override
    public void refreshContent(final OperateInfo operateInfo, final Refer refer) {

        final LineDetailView masterPanel = (LineDetailView) findChildView(1);
        if (masterPanel != null) {
            masterPanel.updateOperateInfo(operateInfo, refer);
        }
        final LineDetailSubWayView secondPanel = (LineDetailSubWayView) findChildView(10);
        if (secondPanel != null) {
            secondPanel.updateOperateInfo(operateInfo, refer);
        }
    }

    @Override
    public void showScreenShotError(final LineEntity lineWrapper, final StationEntity targetStation, final BusEntity busInfo, final int type) {
        final View mapView = findChildView(3);
        if (mapView != null) {
            final TextureMapView mapViewPage = (TextureMapView) ViewUtils.findViewById(mapView, R.id.cll_mapview);
            mapViewPage.getMap().getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap, int status) {
                    final ImageView imageView = (ImageView) ViewUtils.findViewById(mapView, R.id.cll_map_screen_shot);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setVisibility(View.VISIBLE);
                    }

                    // Posting delays the capture until the overlay ImageView has been laid out and
                    // drawn. If the map bitmap is null, the capture still runs, just without the
                    // overlay.
                    imageView.post(() -> saveScreenShot(type, lineWrapper, targetStation, imageView));
                }

                private void saveScreenShot(int type, LineEntity wrapper, StationEntity targetStation, ImageView imageView) {
                    // The current time in milliseconds serves as the saved image's name. It is
                    // passed on to the report page even when the capture returned null and nothing
                    // was saved.
                    String screenShotPath = String.valueOf(System.currentTimeMillis());
                    Bitmap mapScreenShot = ActivityLauncher.captureScreen(getContextActivity());
                    if (mapScreenShot != null) {
                        ImageSaver.save(LineDetailActivity.this, screenShotPath, mapScreenShot);
                    }
                    if (type == 3) {
                        routeToErrorReport(wrapper, targetStation, screenShotPath, type);
                    } else {
                        routeToLineErrorReport(wrapper, targetStation, null, screenShotPath, type);
                    }

                    // The overlay is cleared and hidden only after routing, so it stays out of
                    // later captures.
                    imageView.setImageBitmap(null);
                    imageView.setVisibility(View.GONE);
                }

                // The AMap listener interface requires this overload as well; only the
                // two-argument callback above is used.
                @Override
                public void onMapScreenShot(Bitmap bitmap) {

                }
            });
        } else {
            String screenShotPath = String.valueOf(System.currentTimeMillis());
            Bitmap mapScreenShot = ActivityLauncher.captureScreen(getContextActivity());
            if (mapScreenShot != null) {
                ImageSaver.save(this, screenShotPath, mapScreenShot);
            }
            if (type == 3) {
                routeToErrorReport(lineWrapper, targetStation, screenShotPath, type);
            } else {
                routeToLineErrorReport(lineWrapper, targetStation, null, screenShotPath, type);
            }
        }
    }

    private void routeToErrorReport(LineEntity lineWrapper, StationEntity targetStation, String screenShotPath, int type) {
        // Without a usable station, the help page is opened instead of the station-specific
        // report.
        if (targetStation == null || targetStation.isInvalid()) {
            CllRouter.routeToHelp(this, screenShotPath, getPageName(), type);
        } else {
            CllRouter.routeToAdErrorReport(this, lineWrapper, targetStation, screenShotPath, type);
        }
    }

    @Override
    public void routeToLineErrorReport(LineEntity lineWrapper, StationEntity targetStation, BusEntity busInfo, String screenShotPath, int type) {
        if (targetStation == null || targetStation.isInvalid()) {
            CllRouter.routeToHelp(this, screenShotPath, getPageName(), type);
        } else {
            CllRouter.routeToLineDetailErrorReport(this, lineWrapper, targetStation, screenShotPath, type);
        }
    }

    @Override
    public void showAlarmDialog(boolean isAlarmSet) {
        AlarmDialog ad = new AlarmDialog(this);
        ad.setCallback(new AlarmDialog.Callback() {
            @Override
            public void onConfirm() {
                presenter.onAlarmConfirm();
            }

            @Override
            public void onCancel() {
                presenter.onAlarmCancel();
            }
        });
        ad.show(isAlarmSet);
    }

    @Override
    public void onRefreshClick() {
        // The refresh runs even when no header is set; the statistics and the custom-header
        // callback need one.
        presenter.refresh();
        if (refreshHeader != null) {
            Logger.debug(this, "refresh1111");
            AdStatistics.trackPullRefresh(this, "刷新");
            if (refreshHeader instanceof CustomRefreshHeader) {
                presenter.onCustomHeaderRefresh();
            }
        }
    }

    @Override
    public void onPullFinished(boolean refreshed) {
        if (refreshed) {
            presenter.onPulledDown();
        }
        setPullHintVisible(false);
    }

    @Override
    public void showCustomRefreshHeader(PullRefreshConfig config) {
        // The custom header is created once and reused. onRefreshClick recognises it via
        // instanceof CustomRefreshHeader.
        if (customHeader == null) {
            customHeader = new CustomRefreshHeader(scrollView);
        }
        refreshHeader = customHeader;
        applyRefreshHeader(config);
    }

    @Override
    public void showDefaultRefreshHeader() {
        if (defaultHeader == null) {
            defaultHeader = new DefaultRefreshHeader(new DefaultHeaderView(scrollView));
        }
        refreshHeader = defaultHeader;
        applyRefreshHeader((PullRefreshConfig) null);
    }

    @Override
    public void showBannerRefreshHeader(PullRefreshConfig config) {
        // The banner header is created only once, with the first config. Later configs reach it
        // only through applyRefreshHeader.
        if (fallDownHeader == null) {
            fallDownHeader = new BannerRefreshHeader(scrollView, config);
        }
        // The max offset is recomputed on every call, from the current screen width.
        calculateHeaderHeight();
        fallDownHeader.setMaxOffset(headerMaxOffset);
        refreshHeader = fallDownHeader;
        applyRefreshHeader(config);
    }

    // Header height follows a 375:250 design ratio of the screen width
    private void calculateHeaderHeight() {
        double screenWidth = DimenUtils.getScreenWidth(this);
        // For a 1080 px wide screen this gives 1080 * 250 / 375 = 720.
        headerMaxOffset = (int) (screenWidth * 1.0 * 250.0 / 375.0);
    }

    @Override
    public void resetFallingDown() {
        // This is a no-op unless the layout is currently in its falling-down state.
        if (!swipeRefreshLayout.isFallingDown()) {
            return;
        }
        boolean toTop = ActivityLauncher.isImmersive(this);
        swipeRefreshLayout.setParentAtTop(toTop);
        swipeRefreshLayout.setFallingDown(false);
        swipeRefreshLayout.setEnabled(true);
        setPullHintVisible(false);
    }

    @Override
    public void onPullJump() {
        AdStatistics.trackPullRefresh(this, "跳转");
        presenter.jumpFromPull();
    }

    @Override
    public void onPullProgress(float progress) {
        // The hint is shown while the pull is short of its full distance and hidden once progress
        // reaches 1.
        setPullHintVisible(progress < 1.0F);
    }

    private void setPullHintVisible(boolean visible) {
        int visibility;
        if (visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        // Pull progress reports arrive often, so visibility is only set when it actually changes.
        if (pullHintLayout.getVisibility() != visibility) {
            pullHintLayout.setVisibility(visibility);
        }
    }

    @Override
    public void onPullReleasedWithoutRefresh() {
        RefreshHeader header = refreshHeader;
        // BannerRefreshHeader instances are stored as FallDownRefreshHeader, so the banner header
        // is counted here too.
        if (header != null && header instanceof FallDownRefreshHeader) {
            AdStatistics.trackPullRefresh(this, "下拉未刷新");
        }
    }

    private void applyRefreshHeader(PullRefreshConfig config) {
        RefreshHeader header = refreshHeader;
        if (header instanceof ImageRefreshHeader) {
            ImageRefreshHeader imageHeader = (ImageRefreshHeader) header;
            imageHeader.setData(config);
            imageHeader.setOnHeaderClickListener(view -> onRefreshHeaderClicked(view));
        } else {
            // This branch dereferences config, so config must be non-null here. The default
            // header, the only caller that passes null, is always an ImageRefreshHeader and takes
            // the branch above.
            Glide.with(getApplicationContext()).load(config.getImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    adaptiveAdView.setImageBitmap(bitmap);
                }
            });
            int defaultColor = getResources().getColor(R.color.ygkj_c14_4);
            // The ygkj_c14_4 color is used when the configured background color is empty;
            // ColorParser also receives it as its fallback.
            int color = !TextUtils.isEmpty(config.getBackgroundColor()) ? ColorParser.parseColor(config.getBackgroundColor(), defaultColor) : defaultColor;
            backgroundView.setBackgroundColor(color);
        }
        swipeRefreshLayout.setRefreshHeader(refreshHeader);
    }

    private void onRefreshHeaderClicked(View view) {
        presenter.onRefreshHeaderClick();
    }

    private void enterFeedMode(boolean animate, String source) {
        // In gray mode the ad views are left as they are. INVISIBLE keeps their layout space.
        if (!GrayChecker.isGray(this)) {
            mapAdFrame.setVisibility(View.INVISIBLE);
            adFloatView.setVisibility(View.INVISIBLE);
            adContainer.setVisibility(View.INVISIBLE);
        }
        inFeedMode = true;
        setStatusBar(-3355444, -1, true);
        closePops();
        updateTopBar();
        getFeedTimer().start();
        presenter.onEnterFeed();
        FeedMainFragment feed = feedController;
        if (feed != null) {
            feed.enter(presenter.getCurrentLine(), source);
        }
        // GONE drops the bottom frame's space from layout, while INVISIBLE keeps it.
        if (hideBottomFrameInFeed) {
            bottomFrame.setVisibility(View.GONE);
        } else {
            bottomFrame.setVisibility(View.INVISIBLE);
        }
        // The scroll happens after the bottom frame is hidden, so the bottom is measured without
        // it.
        scrollView.fullScroll(View.FOCUS_DOWN);
        ViewGroup.MarginLayoutParams frameParams = (ViewGroup.MarginLayoutParams) mapAdFrame.getLayoutParams();
        frameParams.rightMargin = 0;
        mapAdFrame.setLayoutParams(frameParams);
        ViewGroup.MarginLayoutParams floatParams = (ViewGroup.MarginLayoutParams) adFloatView.getLayoutParams();
        floatParams.rightMargin = 0;
        adFloatView.setLayoutParams(floatParams);
    }

    public void exitFeedMode(boolean scrollToTop) {
        if (scrollToTop) {
            // The scroll listener is detached so that the programmatic jump back to the top is not
            // reported to this activity. scrollToTopAfterExit reattaches it.
            scrollView.setOnScrollListener(null);
        }
        // Unlike enterFeedMode, this shows the ad views regardless of gray mode. The map ad frame
        // stays hidden for subway lines.
        if (!presenter.isSubwayLine()) {
            mapAdFrame.setVisibility(View.VISIBLE);
        }
        adFloatView.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        // onExit is only called when feed mode was active, so a repeated exit does not notify the
        // feed twice.
        if (inFeedMode) {
            FeedMainFragment feed = feedController;
            if (feed != null) {
                feed.onExit();
            }
        }
        feedEntering = false;
        inFeedMode = false;
        updateTopBar();
        getFeedTimer().stop();
        presenter.onExitFeed();
        bottomFrame.setVisibility(View.VISIBLE);
        feedFrame.setVisibility(View.GONE);
        // The scroll is posted so it runs after the visibility changes above have taken effect in
        // layout.
        scrollView.post(() -> scrollToTopAfterExit(scrollToTop));
        setStatusBar(-3355444, Color.parseColor("#F2F2F2"), true);
    }

    private void scrollToTopAfterExit(boolean scrollToTop) {
        if (scrollToTop) {
            scrollView.fullScroll(View.FOCUS_UP);
            // Re-attach only after the scroll to top has been applied
            scrollView.post(() -> attachScrollListener());
        }
    }

    private void attachScrollListener() {
        scrollView.setOnScrollListener(this);
    }

    @Override
    public void notifyFeedRefresh() {
        FeedMainFragment feed = feedController;
        if (feed != null) {
            feed.refresh();
        }
    }

    @Override
    public void addAdView(final String tag, ViewGroup view) {
        Logger.debug("fanss", " adType ==  " + tag);
        AdContainer adContainers = findAdContainer(tag);
        Logger.debug("fanss", " adContainer is null ==  " + (adContainers == null));
        // An ad is added only to an empty container, so repeated calls with the same tag do not
        // stack ads. Unknown tags find no container and are ignored.
        if (adContainers != null && adContainers.getChildCount() == 0) {
            adContainers.addView(view);
        }
    }

    @Override
    public void addTopView(ViewGroup view) {
        final View child = findChildView(1);
        if (child instanceof LineDetailView) {
            ((LineDetailView) child).addTopView(view);
        }
    }

    @Override
    public void removeTopView(ViewGroup view) {
        final View child = findChildView(1);
        if (child instanceof LineDetailView) {
            ((LineDetailView) child).removeTopView(view);
        }
    }

    @Override
    public void onAdAction(NetworkGuard.NetworkCallback networkCallback) {
        new NetworkGuard(getContextActivity()).checkNetworkThen(networkCallback);
    }

    @Override
    public void onFeedScrolled(int scrollY) {
        FeedMainFragment feed = feedController;
        if (feed != null) {
            feed.onHostScrolled(scrollY, 0);
        }
    }
}
