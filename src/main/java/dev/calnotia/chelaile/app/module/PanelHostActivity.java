/*
 * Hosts the app's four-tab main screen. It switches pages in a ViewFlipper and creates each tab's
 * fragment lazily into a fixed array indexed by tab. It also drives interstitial ads through
 * several SDK ad types and a self-rendered dialog, and chains the storage and phone permission
 * prompts at startup. The presenter is reached by casting the inherited presenter field to
 * PanelHostPresenter and works in both directions: it calls the PanelHostView methods here, and
 * the listeners here report shows, clicks and closes back to it. Ad state is shared through
 * pendingAd, adDialog, adPanel and adDismissPending, and the timeout runnable reads the same
 * fields.
 */
package dev.calnotia.chelaile.app.module;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import dev.calnotia.androidkit.utils.ColorParser;
import dev.calnotia.androidkit.utils.DeviceIds;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.SystemSettingsLauncher;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.AdClickHandler;
import dev.calnotia.chelaile.app.ad.AdFailureReporter;
import dev.calnotia.chelaile.app.ad.AdFlags;
import dev.calnotia.chelaile.app.ad.AdLayout;
import dev.calnotia.chelaile.app.ad.NetworkGuard;
import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.data.BrandAd;
import dev.calnotia.chelaile.app.ad.listener.ExpressAdListener;
import dev.calnotia.chelaile.app.ad.listener.InterstitialEventListener;
import dev.calnotia.chelaile.app.ad.listener.PanelAdListener;
import dev.calnotia.chelaile.app.ad.stats.AdStatsUtil;
import dev.calnotia.chelaile.app.ad.widget.AdDialog;
import dev.calnotia.chelaile.app.ad.widget.AdEventListener;
import dev.calnotia.chelaile.app.ad.widget.AdViewBinder;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.core.dialog.ConfirmDialog;
import dev.calnotia.chelaile.app.core.window.WindowFlagHelper;
import dev.calnotia.chelaile.app.helper.ExitHelper;
import dev.calnotia.chelaile.app.map.Poi;
import dev.calnotia.chelaile.app.module.MediaPlayer.MediaPlayerService;
import dev.calnotia.chelaile.app.module.PanelHostContract.PanelHostPresenter;
import dev.calnotia.chelaile.app.module.PanelHostContract.PanelHostView;
import dev.calnotia.chelaile.app.module.Ride.RideIntentHelper;
import dev.calnotia.chelaile.app.module.Ride.service.RideService;
import dev.calnotia.chelaile.app.module.Ride.view.RideFloatView;
import dev.calnotia.chelaile.app.module.aboard.state.AboardState;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.energy.EnergyFragment;
import dev.calnotia.chelaile.app.module.feed.FeedMainFragment;
import dev.calnotia.chelaile.app.module.feed.FeedNavigator;
import dev.calnotia.chelaile.app.module.feedback.FeedbackIntents;
import dev.calnotia.chelaile.app.module.func.FuncConfig;
import dev.calnotia.chelaile.app.module.func.FuncHelper;
import dev.calnotia.chelaile.app.module.home.HomeFragment;
import dev.calnotia.chelaile.app.module.home.view.PermissionTip;
import dev.calnotia.chelaile.app.module.jsEngine.vender.GdtSdkImpl;
import dev.calnotia.chelaile.app.module.line.busboard.RemindManager;
import dev.calnotia.chelaile.app.module.miui.widget.MiuiWidgetHelper;
import dev.calnotia.chelaile.app.module.pastime.PastimeManager;
import dev.calnotia.chelaile.app.module.pastime.service.PastimeService;
import dev.calnotia.chelaile.app.module.remind.RemindHelper;
import dev.calnotia.chelaile.app.module.setting.DownloadService;
import dev.calnotia.chelaile.app.module.setting.SettingPreferences;
import dev.calnotia.chelaile.app.module.setting.SettingsReceiver;
import dev.calnotia.chelaile.app.module.transit.gray.TransitGrayFragment;
import dev.calnotia.chelaile.app.module.transit.gray.widget.SelectPoiView;
import dev.calnotia.chelaile.app.module.user.UserFragment;
import dev.calnotia.chelaile.app.widget.BigBottomHostItem;
import dev.calnotia.chelaile.app.widget.BottomHostLayout;
import dev.calnotia.chelaile.app.window.permission.WindowPermissionManager;
import dev.calnotia.chelaile.app.window.permission.check.PermissionState;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.design.toast.Toaster;
import dev.calnotia.chelaile.kpi.anchor.ErrorReporter;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.lib.toolbox.AppUpdater;
import dev.calnotia.chelaile.lib.toolbox.CustomAppUpdateInfo;
import dev.calnotia.chelaile.lib.toolbox.UpdateCallback;
import dev.calnotia.chelaile.permission.PermissionManager;
import dev.calnotia.chelaile.sdk.app.api.StatusData;
import dev.calnotia.chelaile.sdk.app.api.StatusItem;
import dev.calnotia.chelaile.sdk.transit.api.DestEntity;
import dev.calnotia.chelaile.support.log.Logger;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.toolbox.WeakHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 主面板
 */
public final class PanelHostActivity extends BasePresenterActivity
        implements PanelHostView, SelectPoiView.PoiSelectListener {

    /**
     * Static flag set to true once onCreate gets past the splash redirect and inflates the layout;
     * nothing in this class sets it back to false.
     */
    public static boolean contentInflated = false;

    /**
     * Child index i of this flipper is the page for tab i, so selectTab relies on the layout
     * listing the pages in the same order as the fragments array.
     */
    public ViewFlipper mainPages;

    private ExitHelper exitHelper;

    /**
     * Slot i holds the fragment for tab i (0 home, 1 transit, 2 feed or energy, 3 user). A slot
     * stays null until selectTab first opens that tab, and removeChatFragment can set slot 2 back
     * to null.
     */
    private PanelPage[] fragments = new PanelPage[4];

    /**
     * Reloads the setting preferences whenever the broadcast arrives. It is registered in onCreate
     * and unregistered in onDestroy, and settingsHelper is assigned in onCreate before
     * registration, so the callback does not see a null helper.
     */
    private SettingsReceiver settingsReceiver = new SettingsReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            settingsHelper.load();
        }
    };
    private BigBottomHostItem bigBottomItem;
    private SettingPreferences settingsHelper;

    private BottomHostLayout bottomHostLayout;

    private PanelIntentHelper launchRouter;
    /**
     * Index of the tab last passed to selectTab, or -1 before any tab has been selected; selectTab
     * uses the -1 state to tell the first entry into home apart from a later tab switch.
     */
    private int currentTab = -1;
    /**
     * Starts false, and dispatchTouchEvent drops every touch until setTouchEnabled(true) is
     * called.
     */
    private boolean touchEnabled = false;

    /**
     * Set in onCreate and cleared by the first onStart, so presenter.onFirstStart runs once per
     * activity instance and not on later restarts.
     */
    private boolean firstStartPending;

    private RideFloatView rideFloatView;
    private SelectPoiView poiInfoView;

    private PermissionTip permissionTip;
    /**
     * Both launchers are registered in onCreate. The Activity Result API requires registration
     * before the activity is started, so these calls cannot be moved to a later callback.
     */
    private ActivityResultLauncher storagePermissionLauncher;
    private ActivityResultLauncher phonePermissionLauncher;

    /**
     * Returns a new presenter from createPresenter; onCreate and the rest of the class cast the
     * inherited presenter field to PanelHostPresenter.
     */
    @Override
    protected BasePresenter2 setupToolbar() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends the user back to the splash route and finishes when the privacy terms are not
        // accepted, or when a current city exists but is not supported. A null current city does
        // not trigger the redirect. The early return skips all view setup below, so the fields
        // stay null for this instance.
        if (!AppPreferences.getInstance(this).isSplashPrivacyAccepted()
                || (CitySelectionHelper.getCurrentCity() != null && !CitySelectionHelper.getCurrentCity().isSupported())) {
            CllRouter.routeToSplash(this);
            finish();
            return;
        }

        contentInflated = true;
        setContentView(R.layout.cll_act_panel_host);
        // The ad layout gets both ad listeners of this class plus a position equal to the screen
        // width in dp minus 100. For example, a 360 dp wide screen gives 260.
        AdLayout.AdLayoutBuilder builder = new AdLayout.AdLayoutBuilder().setEventListener(adEventListener)
                .setDisplayer(interstitialListener)
                .setPosition(DimenUtils.px2dp(this, DimenUtils.getScreenWidth(this)) - 100)
                .setLayoutMode(280)
                .setDialogActivity(this);
        ((PanelHostPresenter) presenter).setAdLayout(builder.build());
        exitHelper = new ExitHelper(this);
        settingsHelper = new SettingPreferences(this);

        // Applies the status bar flags before the views are looked up. On API 23 and above this
        // also requests the light status bar style.
        applySystemUiFlags();

        mainPages = (ViewFlipper) ViewUtils.findView(this, R.id.cll_mod_main_pages);
        rideFloatView = (RideFloatView) ViewUtils.findView(this, R.id.cll_host_ride_float);
        rideFloatView.setFeedIn(PanelHostActivity.class.getSimpleName());
        bottomHostLayout = (BottomHostLayout) ViewUtils.findView(this, R.id.cll_mod_main_tabs);
        bigBottomItem = (BigBottomHostItem) ViewUtils.findView(this, R.id.cll_mod_main_tabs_center);
        // The big centre tab item takes one fifth of the screen width and a fixed 70 dp height.
        // For example, a 1080 px wide screen gives a 216 px wide item.
        int width = DimenUtils.getScreenWidth(this) / 5;
        ViewGroup.LayoutParams layoutParams = bigBottomItem.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = DimenUtils.dp2px(this, 70);
        bigBottomItem.setLayoutParams(layoutParams);

        // Tabs are reset before the launch intent is handled, so the router starts from the normal
        // bottom bar with the big centre item hidden.
        resetBottomTabs();
        settingsReceiver.register(this);
        launchRouter = new PanelIntentHelper(this, settingsHelper);
        // Passes true here, while onNewIntent passes false for the same router.
        launchRouter.handleIntent(getIntent(), true);

        // Binds the ride float view to the ride service binder; onDestroy detaches the same view.
        RideService.FloatBinder.attach(rideFloatView);

        WindowFlagHelper.getInstance(this).setEnabled(true);

        // A launch intent recognised as a ride intent also opens the system settings screen
        // through the launcher helper.
        if (RideIntentHelper.isRideIntent(getIntent())) {
            SystemSettingsLauncher.launch(this);
        }
        poiInfoView = (SelectPoiView) ViewUtils.findView(this, R.id.cll_poi_info);
        poiInfoView.setListener(this);
        firstStartPending = true;
        // Launch source and external launch come from static FuncConfig values read at creation,
        // and each is reported only when set.
        if (!TextUtils.isEmpty(FuncConfig.launchSource)) {
            AdStatistics.onLaunchSource(this, FuncConfig.launchSource);
        }
        if (FuncConfig.fromExternal) {
            AdStatistics.onExternalLaunch(this);
        }

        bottomHostLayout.setItemClickListener(this::onBottomTabClick);
        permissionTip = (PermissionTip) ViewUtils.findView(this, R.id.cll_permission_tip);
        // Storage and phone use separate launchers because each result must lead to a different
        // callback.
        storagePermissionLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onStoragePermissionResult);
        phonePermissionLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPhonePermissionResult);
        // Starts the permission chain. The phone request is made only from the storage result
        // callback, so the two system prompts do not overlap.
        requestStoragePermission();
        // Reports 1 when the device has a navigation bar and 0 otherwise.
        AdStatistics.onNavigationBarState(this, DimenUtils.hasNavigationBar(this) ? 1 : 0);

        MiuiWidgetHelper.getInstance().handle(this);
    }

    /**
     * Only tab type 2 is handled here; it passes the energy item's click points to the presenter.
     * Other tab types need no extra work from this listener.
     */
    private void onBottomTabClick(int tabType) {
        if (tabType == 2) {
            ((PanelHostPresenter) presenter).onEnergyTabClick(bottomHostLayout.getEnergyItemClickPoints());
        }
    }

    /**
     * Hides the tip that was shown with the prompt and then moves on to the phone permission,
     * whatever the result was. When storage is granted and a stored UDID exists, the current UDID
     * is reported together with the stored one, and then the cached ids are reset.
     */
    private void onStoragePermissionResult(Boolean isGranted) {
        permissionTip.hide();
        requestPhonePermission();
        if (isGranted) {
            String storeUdid = DeviceIds.getStoredUdid(this);
            if (!TextUtils.isEmpty(storeUdid)) {
                String udid = DeviceIds.getUdid(this);
                ErrorReporter.reportUdidChange(udid, storeUdid);
                // 数据统计
                AdStatistics.onUdidChanged(this, udid, storeUdid);
                // 存储成功后刷新内存缓存
                DeviceIds.reset();
            }
        }
    }

    /**
     * The result is ignored apart from hiding the tip shown before the prompt.
     */
    private void onPhonePermissionResult(Boolean isGranted) {
        permissionTip.hide();
    }

    /**
     * Shows the explanatory tip and the system prompt only when storage support is enabled, the
     * prompt has not been marked as requested, and the permission manager says a request is
     * needed. Otherwise it returns with no UI.
     */
    private void requestStoragePermission() {
        if (!AppPreferences.getInstance(this).isSupportStorage()) {
            return;
        }
        if (AppPreferences.getInstance(this).isStorageRequestedOnce()) {
            return;
        }
        if (PermissionManager.getInstance().shouldRequest(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The once-flag is written before the prompt launches, so a later call returns early
            // even if the user dismisses the prompt.
            AppPreferences.getInstance(this).markStorageRequestedOnce();
            permissionTip.setContent(R.drawable.storage_permission_tip_icon, R.string.storage_permission_tip_title,
                    R.string.storage_permission_tip_content);
            permissionTip.show();
            storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Follows the same three checks and once-flag order as the storage request, with
     * READ_PHONE_STATE instead.
     */
    private void requestPhonePermission() {
        if (!AppPreferences.getInstance(this).isSupportPhone()) {
            return;
        }
        if (AppPreferences.getInstance(this).isPhoneRequestedOnce()) {
            return;
        }
        if (PermissionManager.getInstance().shouldRequest(this, Manifest.permission.READ_PHONE_STATE)) {
            AppPreferences.getInstance(this).markPhoneRequestedOnce();
            permissionTip.setContent(R.drawable.phone_permission_tip_icon, R.string.phone_permission_tip_title,
                    R.string.phone_permission_tip_content);
            permissionTip.show();
            phonePermissionLauncher.launch(Manifest.permission.READ_PHONE_STATE);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the flag before the presenter call means a re-entrant onStart cannot call
        // onFirstStart twice.
        if (firstStartPending) {
            firstStartPending = false;
            ((PanelHostPresenter) presenter).onFirstStart();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down everything onCreate set up, such as the receiver and the ride float binding,
        // and then stops or releases the media, window permission, remind, download, pastime and
        // func singletons and services.
        super.onDestroy();
        settingsReceiver.unregister(this);
        RideService.FloatBinder.detach(rideFloatView);
        MediaPlayerService.stopService(this);
        WindowPermissionManager.getInstance().detach(getApplicationContext());
        WindowPermissionManager.getInstance().clear();
        RemindHelper.getInstance(this).release();
        DownloadService.stopService(this);
        PastimeManager.getInstance().release();
        PastimeService.stopService(this);
        FuncHelper.getInstance(this).release();
        RemindManager.getInstance().release();
    }

    /**
     * Builds the concrete presenter with this activity as its view.
     */
    protected PanelHostPresenter createPresenter() {
        return new PanelHostPresenterImpl(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent in the ride check below and in
        // createFeedFragment see the new intent, not the launch intent.
        setIntent(intent);
        resetBottomTabs();
        // Passes false, while onCreate passes true, so the router can tell a re-delivered intent
        // from the first launch.
        launchRouter.handleIntent(intent, false);
        if (RideIntentHelper.isRideIntent(getIntent())) {
            SystemSettingsLauncher.launch(this);
        }
        MiuiWidgetHelper.getInstance().handle(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first ACTION_DOWN of the back key is routed to onBackPressed and consumed.
        // Repeated key-down events from holding the key fall through to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // With no fragment back stack, the visible tab gets a chance to consume the back press
        // first: tab 0 through HomeFragment.interceptBackPress and tab 1 through
        // TransitGrayFragment.handleBackPressed. If neither consumes it, the exit helper runs.
        // With a back stack, the default behaviour pops it.
        if (getHostFragmentManager().getBackStackEntryCount() == 0) {
            boolean useParentLogic = false;
            if (mainPages.getDisplayedChild() == 0) {
                if (fragments[0] instanceof HomeFragment) {
                    if (((HomeFragment) fragments[0]).interceptBackPress()) {
                        useParentLogic = true;
                    }
                }
            }
            if (mainPages.getDisplayedChild() == 1) {
                if (fragments[1] instanceof TransitGrayFragment) {
                    if (((TransitGrayFragment) fragments[1]).handleBackPressed()) {
                        useParentLogic = true;
                    }
                }
            }
            if (!useParentLogic) {
                exitHelper.tryExit();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void resetBottomTabs() {
        clearPendingActions();
        bottomHostLayout.resetItems();
        bottomHostLayout.showNormalState();
        bigBottomItem.setVisibility(View.GONE);
    }

    @Override
    public void showAppUpdate(CustomAppUpdateInfo appUpdateInfo, UpdateCallback callback) {
        AppUpdater.update(this, appUpdateInfo, callback);
    }

    @Override
    public void showArticleOpened() {
        Logger.info(this, "showArticleOpened");
        bottomHostLayout.showArticleState();
    }

    @Override
    public void showArticleUpdated() {
        bottomHostLayout.showArticleState();
    }

    @Override
    public void showArticleRefreshed() {
        bottomHostLayout.showArticleState();
    }

    @Override
    public void showTabRefreshing() {
        bottomHostLayout.showRefreshState();
    }

    @Override
    public void showTabNormal() {
        bottomHostLayout.showNormalState();
    }

    @Override
    public void showTabLoading() {
        bottomHostLayout.showLoadingState();
    }

    @Override
    public void showCenterTab(final String title, final String desc, boolean isShowRedDot,
                  final String tagText, final String resDesc, final int tabIndex, Drawable normal,
                  Drawable selected, final long timeStamp,
                  Drawable bottomItemNormalIcon, final StatusItem statusItem) {
        // The bottom layout receives resDesc before tagText, which is the reverse of the order in
        // this method's signature.
        bottomHostLayout.setCenterTab(title, desc, isShowRedDot, resDesc, tagText, tabIndex, normal, selected, timeStamp, bottomItemNormalIcon);

        // Only an index above 3, which is outside the four flipper pages, turns on the separate
        // big centre item. Lower indexes are handled by the bottom layout alone.
        if (tabIndex > 3) {
            bigBottomItem.bind(normal, selected, title, desc,
                    BottomHostLayout.buildTagText(this, resDesc, tagText), isShowRedDot,
                    bottomItemNormalIcon);

            bigBottomItem.setBhListener(new BigBottomHostItem.BigItemListener() {
                @Override
                public void onItemExposure() {

                }

                @Override
                public void onItemClick() {
                    // A null status item skips navigation, but the tag is still hidden, the red
                    // dot timestamp is still stored and the click is still reported.
                    if (statusItem != null) {
                        AdNavigator.open(PanelHostActivity.this, statusItem.getLink());
                    }
                    bigBottomItem.setTagVisibility(View.GONE);
                    // Stores the item's timestamp for this tab index so the red dot state can be
                    // compared later.
                    AppPreferences.getInstance(PanelHostActivity.this).setRedDotForTab(tabIndex, timeStamp);
                    AdStatistics.onBottomTabClick(PanelHostActivity.this, title, 5);
                }
            });

            bigBottomItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    /**
     * The feed fragment reads its channel from the current intent, so after onNewIntent it sees
     * the new intent's channel.
     */
    private FeedMainFragment createFeedFragment() {
        return FeedMainFragment.newInstance("PanelHostActivity",
                ReferFactory.ofMain(), "", "", FeedNavigator.getChannel(this.getIntent()));
    }

    /**
     * Sizes the placeholder view to the status bar height, shows or hides it, and tints it only
     * when a non-empty colour string is given. A null or empty colour keeps the previous
     * background.
     */
    private void updateStatusHolder(boolean isShow, String bgColor) {
        View statusHolder = ViewUtils.findView(this, R.id.cll_mod_chat_home_status_holder);
        ViewGroup.LayoutParams layoutParams = statusHolder.getLayoutParams();
        layoutParams.height = DimenUtils.getStatusBarHeight(this);
        statusHolder.setLayoutParams(layoutParams);
        statusHolder.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(bgColor)) {
            statusHolder.setBackgroundColor(ColorParser.parseColor(bgColor));
        }
    }

    /**
     * Expects an index from 0 to 3, the length of the fragments array. Any other value fails on
     * the first array access.
     */
    public void selectTab(int index) {
        // Each fragment is created at most once per slot. Later calls with the same index only
        // flip the page and update the status bar and visibility.
        if (fragments[index] == null) {
            FragmentTransaction transaction = getHostFragmentManager().beginTransaction();
            switch (index) {
                case 0: {
                    HomeFragment homeFragment = HomeFragment.newInstance();
                    fragments[index] = homeFragment;
                    transaction.add(R.id.cll_mod_main_index, (Fragment) homeFragment);
                    transaction.commitAllowingStateLoss();
                    break;
                }
                case 1: {
                    TransitGrayFragment grayFragment = TransitGrayFragment.newInstance();
                    fragments[index] = grayFragment;
                    transaction.add(R.id.cll_mod_gray_transit, grayFragment);
                    transaction.commitAllowingStateLoss();
                    break;
                }
                case 2: {
                    StatusData energyData = AppPreferences.getInstance(this).getAppStatusData();
                    // Tab 2 shows the feed when there is no status data or its energy URL is
                    // empty, and the energy fragment otherwise. The choice is made only when slot
                    // 2 is empty.
                    if (energyData == null || TextUtils.isEmpty(energyData.getEnergyUrl())) {
                        fragments[index] = createFeedFragment();
                    } else {
                        fragments[index] = EnergyFragment.newInstance(ReferFactory.ofMain());
                    }
                    // Tab 2 uses replace while the other tabs use add, so any fragment left in the
                    // chat container is swapped out, for example after removeChatFragment.
                    transaction.replace(R.id.cll_mod_chat_home, (Fragment) fragments[index]);
                    transaction.commitAllowingStateLoss();
                    break;
                }
                case 3: {
                    fragments[index] = UserFragment.newInstance();
                    transaction.add(R.id.cll_mod_main_mine, (Fragment) fragments[index]);
                    transaction.commitAllowingStateLoss();
                    break;
                }
            }
        }

        // The refer is "enter" for the first selection of home while currentTab is still -1, "tab"
        // for later selections of home, and an empty string for every other tab.
        String refer;
        if (index == 0) {
            refer = currentTab == -1 ? "enter" : "tab";
        } else {
            refer = "";
        }
        currentTab = index;
        // Switching tabs dismisses any interstitial dialog that is still attached.
        if (adDialog != null && adDialog.isAdded()) {
            adDialog.dismissAllowingStateLoss();
        }

        mainPages.setDisplayedChild(index);

        // Feed and energy follow the server status data. When immersive, the bar takes the
        // configured colour (when one is given) and the placeholder is hidden. When not immersive,
        // the bar is made transparent and the placeholder or the fragment's own holder shows the
        // colour. Without status data, the bar is left unchanged.
        if (fragments[index] instanceof FeedMainFragment) {
            StatusData feedData = AppPreferences.getInstance(this).getAppStatusData();
            if (feedData != null) {
                if (feedData.isImmersive()) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        if (!TextUtils.isEmpty(feedData.getStatusBarColor())) {
                            getWindow().setStatusBarColor(ColorParser.parseColor(feedData.getStatusBarColor()));
                        }
                    }
                    updateStatusHolder(false, null);
                } else {
                    if (Build.VERSION.SDK_INT >= 21) {
                        getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
                    }
                    updateStatusHolder(true, feedData.getStatusBarColor());
                }
            }
        } else if (fragments[index] instanceof EnergyFragment) {
            // The activity-level placeholder is hidden for the energy tab, because the energy
            // fragment draws its own through updateStatusBar.
            View statusHolder = ViewUtils.findView(this, R.id.cll_mod_chat_home_status_holder);
            statusHolder.setVisibility(View.GONE);
            StatusData feedData = AppPreferences.getInstance(this).getAppStatusData();
            if (feedData != null) {
                if (feedData.isImmersive()) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        if (!TextUtils.isEmpty(feedData.getStatusBarColor())) {
                            getWindow().setStatusBarColor(ColorParser.parseColor(feedData.getStatusBarColor()));
                        }
                    }
                    fragments[index].updateStatusBar(false, null);
                } else {
                    if (Build.VERSION.SDK_INT >= 21) {
                        getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
                    }
                    fragments[index].updateStatusBar(true, feedData.getStatusBarColor());
                }
            }
        } else if (fragments[index] instanceof TransitGrayFragment
                || fragments[index] instanceof UserFragment) {
            // Transit and user tabs always get a transparent bar and report an immersive tab show.
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
            }
            AdStatistics.onImmersiveTabShow(this);
        } else {
            // Any other fragment, such as home, gets a white bar on API 23 and above, where light
            // status bar icons are requested. Below 23 it gets light grey instead.
            if (Build.VERSION.SDK_INT >= 21) {
                if (Build.VERSION.SDK_INT >= 23) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.white));
                } else {
                    getWindow().setStatusBarColor(Color.LTGRAY);
                }
            }
        }

        // Marks only the selected fragment as visible. When the last tab (index 3) is selected,
        // the home fragment also receives onPageShown if it implements PanelCallback.
        final int count = fragments.length;
        for (int i = 0; i < count; i++) {
            if (fragments[i] != null) {
                fragments[i].setPanelVisible(i == index);
                if (index == count - 1 && i == 0) {
                    if (fragments[0] instanceof PanelCallback) {
                        ((PanelCallback) fragments[0]).onPageShown();
                    }
                }
            }
        }
        // currentTab has just been set to index, so this report reaches the presenter.
        reportTabShow(index, refer);
    }

    /**
     * Any exception from setting the flags is printed and ignored, so the layout simply keeps its
     * defaults.
     */
    private void applySystemUiFlags() {
        try {
            getWindow().getDecorView().setSystemUiVisibility(
                    Build.VERSION.SDK_INT >= 23
                            ? (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                            : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards only when the index is the current tab, so a report from a tab that is not in front
     * is dropped.
     */
    public void reportTabShow(int index, String refer) {
        if (currentTab == index) {
            ((PanelHostPresenter) presenter).onTabShow(index, refer);
        }
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * Returning false while touch is disabled means the whole window, including all tabs, ignores
     * touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return false;
        }
        Logger.debug("fanss22222", "PanelHost " + ev.getAction());
        // On ACTION_UP on the home tab, the home fragment's swipe state is reset before the event
        // is dispatched. This casts slot 0 directly, so the home fragment must already exist.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (currentTab == 0) {
                HomeFragment homeFragment = (HomeFragment) fragments[0];
                homeFragment.onSwipeReset();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Clears the POI view, shows the chosen place with the presenter's nearest start and end
     * destinations, and then notifies the presenter of the selection.
     */
    public void selectPoi(Poi destPoi) {
        poiInfoView.reset();
        // The second argument is null here, while the presenter's start and end nearest
        // destinations fill the last two slots.
        showPoiInfo(destPoi, null, ((PanelHostPresenter) presenter).getStartNearestDest(),
                ((PanelHostPresenter) presenter).getEndNearestDest());
        ((PanelHostPresenter) presenter).onPoiSelected(destPoi);
    }

    public void hidePoiInfo() {
        poiInfoView.setVisibility(View.GONE);
    }

    @Override
    public void showPoiInfo(Poi mStartPoi, DestEntity startNearestDest, DestEntity endNearestDest,
                  DestEntity roundDestInfo) {
        poiInfoView.setVisibility(View.VISIBLE);
        poiInfoView.bind(mStartPoi, startNearestDest, endNearestDest, roundDestInfo);
    }

    @Override
    public void showReplaceConfirm(String desc, final int bottomTab) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContextActivity());
        confirmDialog.setMessage(desc);
        confirmDialog.setNegativeText(getString(R.string.cancel));
        confirmDialog.setPositiveText(getString(R.string.cll_transit_ensure_replace));
        confirmDialog.setNegativeColor(getResources().getColor(R.color.ygkj_c10_17));
        confirmDialog.setPositiveColor(getResources().getColor(R.color.ygkj_c_FF006EFA));
        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ((PanelHostPresenter) presenter).confirmReplace(bottomTab);
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show();
    }

    @Override
    public void showToast(String content) {
        Toaster.show(this, content);
    }

    @Override
    public void onPoiClose() {
        ((PanelHostPresenter) presenter).closePoi();

    }
    @Override
    public void onSetAsStart() {
        ((PanelHostPresenter) presenter).setAsStart();
    }

    @Override
    public void onSetAsEnd() {
        ((PanelHostPresenter) presenter).setAsEnd();
    }

    @Override
    public void onSetAsHome() {
        ((PanelHostPresenter) presenter).setAsHome();
    }

    @Override
    public void onSetAsCompany() {
        ((PanelHostPresenter) presenter).setAsCompany();
    }

    @Override
    public void onSearchNearby() {
        ((PanelHostPresenter) presenter).searchNearby();
    }

    @Override
    public void onPlanRoute() {
        ((PanelHostPresenter) presenter).planRoute();
    }

    @Override
    public void showFeedbackEntry(String defaultWord, int height) {
        // The limit is the full screen height: screen plus status bar plus navigation bar. For
        // example, 1920 + 72 + 96 = 2088 px, so any height above 2088 returns without acting.
        int screenHeight = DimenUtils.getScreenHeight(this) + DimenUtils.getStatusBarHeight(this)
                + DimenUtils.getNavigationBarHeight(this);
        if (height > screenHeight) {
            return;
        }
        // Runs only when screenshot feedback is enabled and the aboard state is idle. A visible
        // app opens feedback on the top activity. Otherwise it may show the overlay permission
        // guide.
        if (FeedbackIntents.isScreenshotFeedbackEnabled(this) && AboardState.isIdle()) {
            if (ChelaileApplication.getInstance().isActivityVisible()) {
                FeedbackIntents.openFeedback(this, defaultWord, ChelaileApplication
                        .getInstance().getTopActivity());
            } else {
                if (!FeedbackIntents.canShowPermissionGuide(this)){
                    return;
                }
                // The guide appears only on API 23 and above when the overlay permission is
                // missing, and each time it appears the current time is saved for
                // canShowPermissionGuide to check.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && !PermissionState.isOverlayGranted()){
                    FeedbackIntents.showPermissionGuide(this, ChelaileApplication.getInstance().getTopActivity());
                    FeedbackIntents.saveGuideTime(this, System.currentTimeMillis());
                }
            }
        }
    }

    @Override
    public void requestStoragePermissionAgain() {
        requestPermissionsAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isDisplayHomeAsUpEnabled() {
        return false;
    }

    /**
     * Receives clicks from the self-rendered ad binder. A null ad is ignored.
     */
    PanelAdListener panelAdListener = new PanelAdListener() {
        @Override
        public void onAdClick(AdWrapper ad, ViewGroup container) {
            if (ad == null) {
                return;
            }
            handleAdClick(ad);
        }
    };

    /**
     * Interactive ads shown while this activity is resumed go through the network guard and run
     * only after the user confirms. All other ads run at once. In both paths nothing happens until
     * adPanel has been created by an exposure or click callback.
     */
    private void handleAdClick(final AdWrapper ad) {
        if (ad.isInteractive() && isFireflyResumed()) {
            NetworkGuard networkGuard = new NetworkGuard(getContextActivity());
            // Cancel does nothing, so the dialog stays open and no click is reported.
            networkGuard.checkNetworkThen(new NetworkGuard.NetworkCallback() {
                @Override
                public void onConfirm() {
                    if (adPanel != null) {
                        if (adDialog.isAdded()) {
                            adDialog.dismissAllowingStateLoss();
                        }
                        adPanel.onAdClick();
                        AdStatsUtil.reportClick(PanelHostActivity.this,
                                ((PanelHostPresenter) presenter).getAdParams(), null, null);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // Same steps as the confirm branch: dismiss the dialog if it is attached, forward the
            // click to the binder, and report the click with the presenter's ad parameters.
            if (adPanel != null) {
                if (adDialog.isAdded()) {
                    adDialog.dismissAllowingStateLoss();
                }
                adPanel.onAdClick();
                AdStatsUtil.reportClick(PanelHostActivity.this,
                        ((PanelHostPresenter) presenter).getAdParams(), null, null);
            }
        }
    }

    /**
     * Every early exit before pendingAd is set reports an exhibit failure and tells the presenter
     * the interstitial is handled, so the presenter is not left waiting. SDK ad types are shown
     * directly through their own APIs. Only self-rendered ads reach the dialog set up at the end.
     */
    @Override
    public void showInterstitialAd(final AdWrapper adWrapper, final Drawable icon, final AdConfig config) {
        if (adWrapper == null) {
            return;
        }
        // Rejects the ad when the activity is not resumed.
        if (!isFireflyResumed()) {
            AdFailureReporter.reportExhibitFailed(adWrapper);
            ((PanelHostPresenter) presenter).onInterstitialHandled();
            return;
        }
        String adId = adWrapper.getLocalAdType();
        // Local ad types 28 to 31 are tied to tabs 0 to 3. For example, type "29" while tab 0 is
        // shown gives true, and the ad is dropped. Any other type is never rejected here.
        boolean adNotMatchTab = (adId.equals("28") && currentTab != 0)
                || (adId.equals("29") && currentTab != 1)
                || (adId.equals("30") && currentTab != 2)
                || (adId.equals("31") && currentTab != 3);
        if (adNotMatchTab) {// 插屏不匹配当前tab则不加载显示
            AdFailureReporter.reportExhibitFailed(adWrapper);
            ((PanelHostPresenter) presenter).onInterstitialHandled();
            return;
        }
        // The ad is stored before any rendering, because the timeout runnable and both shared
        // listeners read pendingAd.
        pendingAd = adWrapper;
        if (adDialog == null) {
            adDialog = new AdDialog();
        }
        // A TT express ad with style 302 skips SDK rendering and falls through to the checks
        // below.
        if (adWrapper.isTTNativeExpressAd() && adWrapper.getAdStyle() != 302) {
            renderTTExpressAd(adWrapper);
            return;
        }
        if (adWrapper.isTTFullScreenVideoAd()) {
            renderFullScreenVideoAd(adWrapper);
            return;
        }
        if (adWrapper.isKsInterstitialAd()) {
            renderKsFullScreenVideoAd(adWrapper);
            return;
        }
        // When the ad reports a non-zero ECPM, it is given the second price as its bid before
        // showing.
        if (adWrapper.isUnifiedInterstitialAd()) {
            UnifiedInterstitialAD unifiedInterstitialAD = (UnifiedInterstitialAD) adWrapper.getAdObject();
            if (unifiedInterstitialAD.getECPM() != 0) {
                unifiedInterstitialAD.setBidECPM(adWrapper.getSecondPrice());
            }
            unifiedInterstitialAD.show();
            return;
        }

        if (adWrapper.isExpressInterstitialAd()) {
            ExpressInterstitialAd baiduAd = (ExpressInterstitialAd) adWrapper.getAdObject();
            // When the ad has no ECPM level, the second price is reported to it as a string
            // bidding result before it is shown with this activity.
            if(TextUtils.isEmpty(baiduAd.getECPMLevel())){
                baiduAd.biddingSuccess(""+ adWrapper.getSecondPrice());
            }
            baiduAd.show(this);
            return;
        }

        if (adWrapper.isGMInterstitialFullAd()) {
            renderGMInterstitialAd(adWrapper);
            return;
        }

        // Self-rendered ads of styles other than 301 and 302 that are not template ads need an
        // icon. Without one, the ad is reported as failed and handed back.
        if (adWrapper.getAdStyle() != 302 && adWrapper.getAdStyle() != 301 && !adWrapper.isTemplateAd()) {
            if (icon == null) {
                AdFailureReporter.reportExhibitFailed(adWrapper);
                ((PanelHostPresenter) presenter).onInterstitialHandled();
                return;
            }
        }
        // Sets up the dialog's listener for this ad. Exposure and clicks from SDK-rendered ads, or
        // ads with external tracking, are left to their own callbacks.
        adDialog.setEventListener(new AdEventListener() {
            @Override
            public void onExposure(AdWrapper eventAd) {
                // The isShown check makes exposure count once per ad, even when more than one
                // listener reports exposure for the same ad.
                if (!eventAd.isSdkRendered() && !eventAd.isExpressInterstitialAd() && !eventAd.hasExternalExposure()
                        && !adWrapper.isShown()) {
                    adWrapper.markShown();
                    adWrapper.reportShow();
                    if (adPanel == null) {
                        adPanel = new AdViewBinder(PanelHostActivity.this, panelAdListener);
                    }
                    adPanel.bindAd(adWrapper, adDialog.getAdContainer());
                    adPanel.onAdShow();
                    AdFlags.adLoaded = true;
                    scheduleAdTimeout(adWrapper);
                    AdStatsUtil.reportShow(PanelHostActivity.this, ((PanelHostPresenter) presenter).getAdParams());
                }
            }

            @Override
            public void onClick(final AdWrapper eventAd) {
                if (eventAd.isSdkRendered() || eventAd.hasExternalClick()) {
                    return;
                }
                // Brand ads with an entity and an open type other than 0, 10 and 18 go through the
                // brand click handler, which dismisses the dialog both before and after the click.
                // All other clicks use handleAdClick.
                if (eventAd.isBrandAd() && eventAd.getAdEntity() != null &&
                        eventAd.getAdEntity().getOpenType() != 0 && eventAd.getAdEntity().getOpenType() != 10
                        && eventAd.getAdEntity().getOpenType() != 18) {
                    final AdClickHandler<BrandAd> adClickHandler = new AdClickHandler<BrandAd>(PanelHostActivity.this,
                            ReferFactory.ofMain());
                    adClickHandler.setListener(new AdClickHandler.ClickListener<BrandAd>() {
                        @Override
                        protected void onPostClick(final BrandAd data) {
                            if (adDialog != null && adDialog.isAdded()) {
                                adDialog.dismissAllowingStateLoss();
                            }
                        }

                        @Override
                        protected void onPreClick(BrandAd data) {
                            if (adDialog != null && adDialog.isAdded()) {
                                adDialog.dismissAllowingStateLoss();
                            }
                        }
                    });
                    // Builds the brand ad from the clicked ad's entity and the config given to
                    // showInterstitialAd.
                    adClickHandler.onAdClick(createBrandAd(eventAd, config));
                } else {
                    handleAdClick(eventAd);
                }
            }

            @Override
            public void onLoad() {
            }

            @Override
            public void onError(String reason) {
            }

            @Override
            public void onClose() {
                ((PanelHostPresenter) presenter).onInterstitialClosed(adWrapper);
            }

            @Override
            public void onCancel() {
                ((PanelHostPresenter) presenter).onInterstitialClosed(adWrapper);
            }
        });
        // A dialog still attached from a previous ad is dismissed before the presenter prepares
        // the new one.
        if (adDialog.isAdded()) {
            adDialog.dismissAllowingStateLoss();
        }
        ((PanelHostPresenter) presenter).prepareInterstitial(adWrapper, icon, config);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Replaces the saved fragment state with null, so a recreated activity does not restore
        // old fragment instances that the fresh fragments array does not reference. selectTab then
        // creates them again.
        String FRAGMENTS_TAG = "android:support:fragments";
        // 删除用于保存fragment的bundle数据
        outState.putParcelable(FRAGMENTS_TAG, null);
    }

    /**
     * Carries only the ad timeout runnable in this class.
     */
    private WeakHandler handler = new WeakHandler();
    /**
     * Acts only on the current pending ad, and only while it is shown and not yet closed. TT
     * express and KS ads are closed by reflection, the unified ad uses its own close, an express
     * interstitial is left alone, and self-rendered ads are closed by dismissing the dialog. For a
     * full screen video ad, only activity tracking is reset.
     */
    private Runnable adTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (pendingAd != null && pendingAd.isShown() && !pendingAd.isClosed()) {
                if (pendingAd.isTTNativeExpressAd() && pendingAd.getAdStyle() != 302) {
                    close((TTNativeExpressAd) pendingAd.getAdObject());
                } else if (pendingAd.isTTFullScreenVideoAd()) {
                    ChelaileApplication.getInstance().resetActivityTracking();
                } else if (pendingAd.isKsInterstitialAd()) {
                    KsInterstitialAd ksAd = (KsInterstitialAd) pendingAd.getAdObject();
                    close(ksAd);
                } else if (pendingAd.isUnifiedInterstitialAd()) {
                    UnifiedInterstitialAD ad = (UnifiedInterstitialAD) pendingAd.getAdObject();
                    ad.close();
                } else if (pendingAd.isExpressInterstitialAd()) {
                    // 百度插屏不处理
                } else if (adDialog != null && adDialog.isAdded()) {
                    adDialog.dismissAllowingStateLoss();
                }
            }
        }
    };

    /**
     * Removing earlier callbacks first keeps at most one timeout pending, so showing a new ad
     * restarts the timer. Ads without auto-close only cancel the old timer.
     */
    private void scheduleAdTimeout(AdWrapper ad) {
        handler.removeCallbacks(adTimeoutRunnable);
        if (ad.hasInterstitialAutoClose()) {
            handler.postDelayed(adTimeoutRunnable, ad.getInterstitialAutoCloseMs());
        }
    }

    /**
     * Does nothing until showInterstitialAd has created the dialog.
     */
    @Override
    public void showInterstitialDialog(AdWrapper ad, Drawable imgDrawable, AdConfig config) {
        if (adDialog != null) {
            adDialog.showAd(ad, imgDrawable, config, this);
        }
    }

    @Override
    public void dismissInterstitialDialog() {
        if (adDialog != null) {
            adDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Binds the ad with no container and sends it through the binder's click path, then dismisses
     * the dialog.
     */
    @Override
    public void closeInterstitialAd(AdWrapper ad) {
        if (adPanel == null) {
            adPanel = new AdViewBinder(PanelHostActivity.this, panelAdListener);
        }
        adPanel.bindAd(ad, null);
        adPanel.onAdClick();
        dismissInterstitialDialog();
    }

    /**
     * Looks up the no-argument methods named "a" and then "b" declared on the ad's runtime class
     * and invokes them in that order. getDeclaredMethod does not find inherited methods, and any
     * exception is swallowed, so a failed lookup leaves the ad as it was.
     */
    private void close(TTNativeExpressAd ad) {
        try {
            Class<?> clazz = Class.forName(ad.getClass().getName());
            Method method = clazz.getDeclaredMethod("a");
            method.setAccessible(true);
            method.invoke(ad);

            method = clazz.getDeclaredMethod("b");
            method.setAccessible(true);
            method.invoke(ad);
        } catch (Exception e) {
        }
    }

    /**
     * Rendering is asynchronous: render() starts it, and the ad is shown from onRenderSuccess. A
     * render failure does nothing.
     */
    private void renderTTExpressAd(final AdWrapper ad) {
        Logger.debug("fanss22222", "showTTExpressAd");
        final TTNativeExpressAd expressAd = (TTNativeExpressAd) ad.getAdObject();
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.debug("fanss", "TT onAdClick");
                if (adPanel == null) {
                    adPanel = new AdViewBinder(PanelHostActivity.this, panelAdListener);
                }
                adPanel.bindAd(ad, null);
                adPanel.onAdClick();
                AdStatsUtil.reportClick(PanelHostActivity.this, ((PanelHostPresenter) presenter).getAdParams(), null, null);
                close(expressAd);
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.debug("fanss", "TT onAdShow");
                if (!ad.isShown()) {
                    ad.markShown();
                    ((PanelHostPresenter) presenter).onInterstitialHandled();
                }
                // The timeout uses pendingAd and not the local ad. These are the same object as
                // long as no newer ad has replaced pendingAd.
                scheduleAdTimeout(pendingAd);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onAdDismiss() {
                ((PanelHostPresenter) presenter).onInterstitialClosed(ad);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                expressAd.showInteractionExpressAd(PanelHostActivity.this);
            }
        });
        // Must come after the listener is set, so that onRenderSuccess can show the ad.
        expressAd.render();
    }

    /**
     * Sets the interaction listener and shows the video at once. The presenter is told the ad is
     * handled only on the first onAdShow.
     */
    public void renderFullScreenVideoAd(final AdWrapper ad) {
        Logger.debug("fanss22222", "showTTFullScreenVideoAd");

        TTFullScreenVideoAd ttFullScreenVideoAd = (TTFullScreenVideoAd) ad.getAdObject();
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (!ad.isShown()) {
                    ad.markShown();
                    ((PanelHostPresenter) presenter).onInterstitialHandled();
                }
                PanelHostActivity.this.scheduleAdTimeout(ad);
            }

            @Override
            public void onAdVideoBarClick() {
                Logger.debug("fanss222222", "TT onAdClick");
                // The click resets activity tracking before recording and reporting it, which is
                // the same step the timeout takes for this ad type.
                ChelaileApplication.getInstance().resetActivityTracking();
                if (adPanel == null) {
                    adPanel = new AdViewBinder(PanelHostActivity.this, panelAdListener);
                }
                adPanel.bindAd(ad, null);
                adPanel.onAdClick();
                AdStatsUtil.reportClick(PanelHostActivity.this, ((PanelHostPresenter) presenter).getAdParams(), null, null);
            }

            @Override
            public void onAdClose() {
                ((PanelHostPresenter) presenter).onInterstitialClosed(ad);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
        ttFullScreenVideoAd.showFullScreenVideoAd(PanelHostActivity.this);
    }

    /**
     * Reads the field named "d" declared on the ad's runtime class, finds a method named "dismiss"
     * declared on that field's type, and invokes it on the field's value. Failures are printed to
     * standard output and otherwise ignored.
     */
    private void close(KsInterstitialAd ksAd) {
        try {
            Class<?> clazz = Class.forName(ksAd.getClass().getName());
            Field key = clazz.getDeclaredField("d");
            key.setAccessible(true);

            Method method = key.getType().getDeclaredMethod("dismiss");
            method.setAccessible(true);
            method.invoke(key.get(ksAd));
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    /**
     * When the ad is not ready, nothing is shown, and neither onInterstitialHandled nor a failure
     * report is sent from here.
     */
    private void renderGMInterstitialAd(AdWrapper ad) {
        final GMInterstitialFullAd interstitialFullAd = (GMInterstitialFullAd) ad.getAdObject();
        Logger.debug("PanelHostPresenterImpl","showGMInterstitialAd + " + interstitialFullAd.isReady());
        if (interstitialFullAd.isReady()) {
            interstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                @Override
                public void onInterstitialFullShow() {
                    Logger.debug("fanss","KSS onAdShow");
                    if (!ad.isShown()) {
                        ad.markShown();
                        ((PanelHostPresenter) presenter).onInterstitialHandled();
                    }
                    PanelHostActivity.this.scheduleAdTimeout(ad);
                }

                @Override
                public void onInterstitialFullShowFail(AdError adError) {

                }

                @Override
                public void onInterstitialFullClick() {
                    Logger.debug("fanss","KSS onAdClick");
                    if (adPanel == null) {
                        adPanel = new AdViewBinder(PanelHostActivity.this, panelAdListener);
                    }
                    adPanel.bindAd(ad, null);
                    adPanel.onAdClick();
                    AdStatsUtil.reportClick(PanelHostActivity.this, ((PanelHostPresenter) presenter).getAdParams(), null, null);
                }

                @Override
                public void onInterstitialFullClosed() {
                    ((PanelHostPresenter) presenter).onInterstitialClosed(ad);
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoError() {

                }

                @Override
                public void onRewardVerify(RewardItem rewardItem) {

                }

                @Override
                public void onSkippedVideo() {

                }
            });
            interstitialFullAd.showAd(this);
        }
    }

    /**
     * The video plays with sound disabled.
     */
    private void renderKsFullScreenVideoAd(AdWrapper ad) {
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(false).build();
        final KsInterstitialAd ksAd = (KsInterstitialAd) ad.getAdObject();

        // The bid uses pendingAd's second price. showInterstitialAd sets pendingAd to this same ad
        // just before calling here.
        if (ksAd.getECPM() != 0) {
            ksAd.setBidEcpm(pendingAd.getSecondPrice());
        }
        ksAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                Logger.debug("fanss","KSS onAdShow");
                if (!ad.isShown()) {
                    ad.markShown();
                    ((PanelHostPresenter) presenter).onInterstitialHandled();
                }
                PanelHostActivity.this.scheduleAdTimeout(ad);
            }

            @Override
            public void onAdClicked() {
                Logger.debug("fanss","KSS onAdClick");
                // The ad is closed before the click is recorded, so the binder and the report run
                // after the dismiss attempt.
                close(ksAd);
                if (adPanel == null) {
                    adPanel = new AdViewBinder(PanelHostActivity.this,
                            panelAdListener);
                }
                adPanel.bindAd(ad, null);
                adPanel.onAdClick();
                AdStatsUtil.reportClick(PanelHostActivity.this, ((PanelHostPresenter) presenter).getAdParams(), null, null);
            }

            @Override
            public void onAdClosed() {
                ((PanelHostPresenter) presenter).onInterstitialClosed(ad);
            }

            @Override
            public void onPageDismiss() {

            }

            @Override
            public void onVideoPlayError(int i, int i1) {

            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onSkippedAd() {

            }
        });

        ksAd.showInterstitialAd(this, config);
    }

    /**
     * Acts as the displayer given to the ad layout in onCreate. Each callback returns early while
     * there is no pending ad.
     */
    private ExpressAdListener interstitialListener = new ExpressAdListener() {
        @Override
        public void onAdClose() {
            if (pendingAd == null) {
                return;
            }
            // Assumes the dialog exists whenever a pending ad does, which holds because
            // showInterstitialAd creates the dialog right after setting pendingAd.
            if (adDialog.isAdded()) {
                adDialog.dismissAllowingStateLoss();
            }
            ((PanelHostPresenter) presenter).onInterstitialClosed(pendingAd);
        }

        @Override
        public void onAdExposed() {
            if (pendingAd == null) {
                return;
            }
            // Does the same one-time exposure work as the dialog listener: mark the ad shown,
            // report it, bind it to the dialog container, set the loaded flag, report stats and
            // start the timeout.
            if (!pendingAd.isShown()) {
                pendingAd.markShown();
                pendingAd.reportShow();
                if (adPanel == null) {
                    adPanel = new AdViewBinder(PanelHostActivity.this, panelAdListener);
                }
                adPanel.bindAd(pendingAd, adDialog.getAdContainer());
                adPanel.onAdShow();
                AdFlags.adLoaded = true;
                AdStatsUtil.reportShow(PanelHostActivity.this, ((PanelHostPresenter) presenter).getAdParams());
                scheduleAdTimeout(pendingAd);
            }

        }

        @Override
        public void onAdClick(Object closeData) {
            if (pendingAd == null) {
                return;
            }
            // Marks that the next close comes from this click, not from the user. Only
            // adEventListener.onClose consumes this flag.
            adDismissPending = true;
            if (pendingAd.isUnifiedInterstitialAd()) {
                UnifiedInterstitialAD ad = (UnifiedInterstitialAD) pendingAd.getAdObject();
                ad.close();
            }
            handleAdClick(pendingAd);
        }
    };
    /**
     * Set by a click and cleared by the next close in adEventListener, so a close caused by a
     * click is not reported to the presenter as a user close.
     */
    private boolean adDismissPending;
    private AdViewBinder adPanel;
    private AdDialog adDialog;
    /**
     * The most recent interstitial passed to showInterstitialAd. It stays set after closing, and
     * the shared listeners and the timeout act on it.
     */
    private AdWrapper pendingAd;
    /**
     * Given to the ad layout as its event listener in onCreate. Render failures only report an
     * exhibit failure, without notifying the presenter.
     */
    private InterstitialEventListener adEventListener = new InterstitialEventListener() {
        @Override
        public void onRenderFail(String msg, Object data) {
            Logger.info(GdtSdkImpl.TAG, "插屏 listener onRenderFail");
            if (pendingAd != null) {
                AdFailureReporter.reportExhibitFailed(pendingAd);
            }
        }

        @Override
        public void onExposure(String msg, Object data) {
            Logger.debug(GdtSdkImpl.TAG, "插屏 listener onADExposure");
            if (pendingAd != null) {
                if (!pendingAd.isShown()) {
                    pendingAd.markShown();
                    pendingAd.reportShow();
                    if (adPanel == null) {
                        adPanel = new AdViewBinder(PanelHostActivity.this, panelAdListener);
                    }
                    adPanel.bindAd(pendingAd, adDialog.getAdContainer());
                    adPanel.onAdShow();
                    AdFlags.adLoaded = true;
                    AdStatsUtil.reportShow(PanelHostActivity.this, ((PanelHostPresenter) presenter).getAdParams());
                    scheduleAdTimeout(pendingAd);
                }
            }
        }

        @Override
        public void onClick(String msg, Object data) {
            Logger.info(GdtSdkImpl.TAG, "插屏 listener onADClicked");
            if (pendingAd == null) {
                return;
            }
            adDismissPending = true;
            if (pendingAd.isUnifiedInterstitialAd()) {
                UnifiedInterstitialAD ad = (UnifiedInterstitialAD) pendingAd.getAdObject();
                ad.close();
            }
            handleAdClick(pendingAd);
        }

        @Override
        public void onClose(String msg, Object data) {
            if (pendingAd == null) {
                return;
            }
            // After a click, the following close is swallowed once and the flag is reset. A later
            // close is reported normally.
            if (adDismissPending) {
                adDismissPending = false;
                return;
            }
            Logger.info(GdtSdkImpl.TAG, "插屏 listener onADClosed");
            ((PanelHostPresenter) presenter).onInterstitialClosed(pendingAd);
        }

        @Override
        public void onLoad() {

        }
    };

    @Override
    public void showEnergyTip() {
        bottomHostLayout.showEnergyTip();
    }

    @Override
    public void hideEnergyTip() {
        bottomHostLayout.hideEnergyTip();
    }

    /**
     * Copies the link, deep link, display and targeting fields from the ad entity, and the
     * placement, unit and request id from the config. Both must be non-null, which the brand
     * branch of the click listener checks for the entity only.
     */
    private BrandAd createBrandAd(AdWrapper ad, AdConfig config) {
        BrandAd result = new BrandAd();
        AdEntity adEntity = ad.getAdEntity();
        result.adId = adEntity.getAdId();
        result.link = adEntity.getLink();
        result.deepLink = adEntity.getDeepLink();
        result.packageName = adEntity.getPackageName();
        result.title = adEntity.getTitle();
        result.subTitle = adEntity.getSubTitle();
        result.picUrl = adEntity.getPicUrl();
        result.provider = adEntity.getProvider();
        result.brandName = adEntity.getBrandName();
        result.openType = adEntity.getOpenType();
        result.targetType = adEntity.getTargetType();

        result.placementId = config.getPlacementId();
        // The boolean auto-play setting is stored as 1 or 0.
        result.autoPlay = config.isAutoPlay() ? 1 : 0;
        result.adUnit = config.getAdUnit();
        result.requestId = config.getRequestId();

        return result;
    }

    @Override
    public void removeChatFragment() {
        if (fragments[2] != null) {
            getHostFragmentManager().beginTransaction().remove((Fragment) fragments[2]).commitAllowingStateLoss();
        }
        // Clearing the slot makes the next selectTab(2) decide again between the feed and energy
        // fragments.
        fragments[2] = null;
    }

    /**
     * Shows the second route plan guide once, guarded by a preference flag written at the end. It
     * needs the transit fragment in slot 1 to exist and its route panel to be measured.
     */
    public void showRoutePlanGuide() {
        if (!AppPreferences.getInstance(this)
                .isGrayRoutePlanGuideSecond()) {
            TransitGrayFragment grayFragment = ((TransitGrayFragment) fragments[1]);
            int mineTop = grayFragment.getRoutePanel().getMeasuredHeight();
            int rectWidth = DimenUtils.dp2px(this, 270);
            final GuideLayout guideLayout = (GuideLayout) ViewUtils.findView(this,
                    R.id.cll_layout_gray_route_plan_guide_second);
            View linearGuide = ViewUtils.findView(this, R.id.cll_layout_gray_route_plan_guide_second_linear);
            TextView guideText = (TextView) ViewUtils.findView(this, R.id.cll_layout_gray_route_plan_guide_second_text);
            guideText.getPaint().setFakeBoldText(true);
            List<GuideLayout.GuideItem> items = new ArrayList<>();

            GuideLayout.GuideItem item0 = new GuideLayout.GuideItem();
            // The highlighted rectangle is 270 dp minus 16 dp wide and as tall as the route panel.
            item0.size = new int[]{rectWidth - DimenUtils.dp2px(this, 16), mineTop};
            item0.radius = DimenUtils.dp2px(this, 8);
            item0.shape = GuideLayout.Shape.ROUND_RECT;
            // Traced at density 3 with a content height of 2000 px, a route panel of 400 px and no
            // tip: 2000 − 200 − 174 − 0 − 33 = 1593. The centre is then (405, 1593) and the size
            // is (762, 400).
            int rectY = ViewUtils.findView(this, android.R.id.content).getMeasuredHeight()
                    - mineTop / 2 - DimenUtils.dp2px(this, 58)
                    - (grayFragment.isTipShown() ? DimenUtils.dp2px(this, 72) : 0)
                    - DimenUtils.dp2px(this, 11);
            item0.center = new int[]{rectWidth / 2, rectY};
            items.add(item0);
            guideLayout.setHolder(items);

            ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) linearGuide
                    .getLayoutParams();
            // With the same numbers, the bottom margin is 72 + 0 + 400 + 174 = 646 px. The tip,
            // when shown, adds 216 px here and removes the same amount from the rectangle's y.
            linearParams.bottomMargin = DimenUtils.dp2px(this, 24)
                    + (grayFragment.isTipShown() ? DimenUtils.dp2px(this, 72) : 0)
                    + mineTop + DimenUtils.dp2px(this, 58);
            linearGuide.setLayoutParams(linearParams);

            guideLayout.setVisibility(View.VISIBLE);
            guideLayout.setOnClickListener(view -> hideGuide(guideLayout, view));
            // The flag is written as soon as the guide is shown, so it does not appear again even
            // if it is never tapped away.
            AppPreferences.getInstance(this).markGrayRoutePlanGuideSecond();
        }
    }

    /**
     * Hides the guide layout; the clicked view argument is ignored.
     */
    private static void hideGuide(GuideLayout guideLayout, View v) {
        guideLayout.setVisibility(View.GONE);
    }

    /**
     * Holds the last value passed to setHomeReady; it starts false.
     */
    private boolean homeReady;

    /** The home tab tells that its view (and then its data) is in place. */
    public void setHomeReady(boolean ready) {
        homeReady = ready;
    }

    /** A tab reports an event of its page ("resume" when the home tab starts again): the tab counts as shown again. */
    public void onPanelEvent(int tab, String event) {
        // Goes through the current-tab check in reportTabShow, so an event from a tab that is not
        // in front is not forwarded.
        reportTabShow(tab, event);
    }
}
