/*
 * Base activity behaviour: it forwards Android lifecycle callbacks to an
 * ActivityLifecycleDispatcher, a PageWatcher and Umeng analytics, and asks for runtime permissions
 * on every start. In onCreate it registers four listeners (travel events, remind pushes,
 * travel-finish broadcasts and screen-feedback broadcasts), and onDestroy unregisters them. Their
 * events open dialogs or an overlay window, but only when this activity is the top one or is
 * resumed. Each setContentView variant applies settings, takes the layout's frame_toolbar as
 * action bar and applies the default status bar style. Back presses go first to the last resumed
 * BaseFragment, and queued PendingActions run once fragments have resumed.
 */
package dev.calnotia.chelaile.app.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.umeng.analytics.MobclickAgent;

import dev.calnotia.androidkit.utils.SystemSettingsLauncher;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.analytics.tracking.PageWatcher;
import dev.calnotia.chelaile.app.core.helper.ActionDialogBuilder;
import dev.calnotia.chelaile.app.core.helper.RemindStateTracker;
import dev.calnotia.chelaile.app.core.helper.TravelEventListener;
import dev.calnotia.chelaile.app.dialog.ArriveDialog;
import dev.calnotia.chelaile.app.dialog.ArriveDialogListeners;
import dev.calnotia.chelaile.app.module.Ride.RideActivity;
import dev.calnotia.chelaile.app.module.UrlRouter;
import dev.calnotia.chelaile.app.module.aboard.state.AboardState;
import dev.calnotia.chelaile.app.module.feedback.FeedbackIntents;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.remind.RemindManager;
import dev.calnotia.chelaile.app.module.setting.AppSettings;
import dev.calnotia.chelaile.app.module.setting.SettingPreferences;
import dev.calnotia.chelaile.app.module.web.util.ImageSaver;
import dev.calnotia.chelaile.app.push.AppPushIntents;
import dev.calnotia.chelaile.app.push.AppPushManager;
import dev.calnotia.chelaile.app.push.model.RemindPushMsg;
import dev.calnotia.chelaile.app.window.permission.ScreenshotFeedbackWindow;
import dev.calnotia.chelaile.app.window.permission.WindowPermissionChecker;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.core.v4.menu.HintItem;
import dev.calnotia.chelaile.permission.PermissionCallback;
import dev.calnotia.chelaile.permission.PermissionManager;
import dev.calnotia.chelaile.permission.PermissionRationale;
import dev.calnotia.chelaile.permission.PermissionRequest;
import dev.calnotia.chelaile.push.api.AbsAppPushReceiver;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.support.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * BaseActivity
 * 提供生命周期回调、运行时权限管理、全局浮层的初始化
 */
public class BaseActivity extends AppCompatActivity implements PermissionCallback {

    /**
     * Broadcast actions handled by travelFinishReceiver: the first opens the trip-finish dialog
     * with the line id read from the intent, the second opens the temporary-ride dialog.
     */
    public static final String ACTION_PERSISIT_TRAVEL_FINISH = "chelaile.persisit.travel.finish";
    public static final String ACTION_TEMP_TRAVEL_FINISH = "chelaile.temp.travel.finish";

    /**
     * Created in onCreate and called by every later lifecycle callback without a null check, so it
     * must exist before onStart runs.
     */
    private ActivityLifecycleDispatcher lifeCycleContext;
    /**
     * Status bar styler, created lazily by whichever of the three status bar methods runs first
     * and released in onDestroy.
     */
    private EventRegistry immersiveModeManager;
    /**
     * Set only by setupToolbar. It stays null when the layout has no frame_toolbar or
     * ToolbarHelper already set that toolbar up, and then every toolbar helper below returns
     * without doing anything.
     */
    private Toolbar toolbar;
    private PageWatcher pageWatcher;
    protected AppSettings settingManager;
    /**
     * Turns true in onResumeFragments, after the fragments resume, rather than in onResume, and
     * false again in onPause.
     */
    private boolean resumed = false;  //标示此时状态是不是 resume 状态
    /**
     * Shared instance from PermissionManager. This activity adds itself as callback in onCreate
     * and on each request, and removes itself in onDestroy.
     */
    protected PermissionRequest permissionManager;
    //利用弱引用，让selectFragment不阻碍GC
    private WeakReference<BaseFragment> selectFragment;
    /**
     * Fed by travelEventListener. When its callback reports lastRemind equal to 1, reminders are
     * synced through RemindManager, and any other value does nothing here.
     */
    private RemindStateTracker remindStateTracker = new RemindStateTracker(this, new RemindStateTracker.RemindStateCallback() {
        @Override
        public void onStateChanged(int lastRemind) {
            if (lastRemind == 1) {
                RemindManager.get(BaseActivity.this).sync();
            }
        }
    });
    /**
     * Registered in onCreate. It passes each travel start, with its line id, and each travel end
     * on to remindStateTracker.
     */
    private TravelEventListener travelEventListener = new TravelEventListener() {
        @Override
        protected void onTravelStart(String lineId) {
            remindStateTracker.startTravel(lineId);
        }

        @Override
        protected void onTravelEnd() {
            remindStateTracker.endTravel();
        }
    };
    /**
     * Kept so showArriveDialog can refuse a second dialog while one is showing, and so onDestroy
     * can dismiss it while allowing state loss.
     */
    protected ArriveDialog arriveDialog;
    /**
     * Acts only on RemindPushMsg while AboardState reports aboarding. It shows a one-button notice
     * with the push message, clears and refreshes reminders and returns true. Any other message,
     * or a remind push while not aboard, returns false.
     */
    private AbsAppPushReceiver remindPushReceiver = new AbsAppPushReceiver() {
        @Override
        protected IntentFilter getIntentFilter(Context context) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AppPushIntents.getAction(context));
            return intentFilter;
        }

        @Override
        protected boolean onHandlerProcess(Context context, Intent intent) {
            Parcelable appPushMsg = AppPushIntents.getAppPushMsg(intent);
            if (appPushMsg instanceof RemindPushMsg) {
                RemindPushMsg remindPushMsg = (RemindPushMsg) appPushMsg;
                if (AboardState.isAboarding()) {
                    ActionDialogBuilder.show(BaseActivity.this, ActionDialogBuilder.build(
                            ActionDialogBuilder.create(1, remindPushMsg.getMessage(), getString(R.string.cll_dialog_known), null, null, null)
                    ));
                    RemindManager.get(BaseActivity.this).clearRemind();
                    RemindManager.get(BaseActivity.this).refresh();
                    return true;
                }
            }
            return false;
        }

        @Override
        protected int getPriority() {
            return 80;
        }
    };
    /**
     * Filled by addPendingAction and drained completely in onResumeFragments. Only actions of type
     * 1 are executed there; actions of any other type are polled and dropped.
     */
    protected Queue<PendingAction> pendingActions = new ArrayDeque<>();

    /**
     * Both dialogs this receiver opens check again that this activity is the top activity, so
     * background instances that get the same broadcast show nothing.
     */
    private DynamicReceiver travelFinishReceiver = new DynamicReceiver() {
        @Override
        protected IntentFilter createIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_PERSISIT_TRAVEL_FINISH);
            intentFilter.addAction(ACTION_TEMP_TRAVEL_FINISH);
            return intentFilter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_PERSISIT_TRAVEL_FINISH.equals(action)) {
                showTripFinishDialog(LineIntentHelper.getLineId(intent));
            } else if (ACTION_TEMP_TRAVEL_FINISH.equals(action)) {
                showTempRideFinish();
            }
        }
    };
    /**
     * Created on the first showScreenshotFeedback call and hidden in every onPause.
     */
    private ScreenshotFeedbackWindow screenshotFeedbackWindow;
    private WindowPermissionChecker windowPermissionChecker;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // attachBaseContext runs before onCreate, so the preferences object is created here on the
        // first call and reloaded from the new base context every time.
        if (settingsInitializer == null) {
            settingsInitializer = new SettingPreferences(newBase);
        }
        settingsInitializer.load();
    }

    private SettingPreferences settingsInitializer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dispatcher is built before anything else because every lifecycle method below calls
        // it directly.
        lifeCycleContext = new ActivityLifecycleDispatcher(this);
        lifeCycleContext.dispatchCreate();
        AppPushManager.getInstance(this).onAppStart();
        settingManager = new AppSettings(this);
        permissionManager = PermissionManager.getInstance();
        permissionManager.addCallback(this);
        // Each registration in this method is paired with an unregister call in onDestroy.
        travelFinishReceiver.register(this);
        // getPageName, isPageWatcherEnabled, getPageWatcherTag and createPageWatcherParams are
        // read only here, so subclass overrides must not depend on state set after super.onCreate.
        pageWatcher = new PageWatcher(this, getPageName(), isPageWatcherEnabled(), getPageWatcherTag(), "");
        pageWatcher.setBaseParams(createPageWatcherParams());
        pageWatcher.start(ChelaileApplication.getInstance().getCurrentPageName());
        travelEventListener.register(this);
        remindPushReceiver.register(this);
        screenFeedbackReceiver.register(this);
    }

    /**
     * Subclass hooks for the PageWatcher. By default there are no base params, the tag is empty,
     * watching is disabled and the page name is the simple class name.
     */
    protected OptionalParam createPageWatcherParams() {
        return null;
    }

    protected String getPageWatcherTag() {
        return "";
    }

    protected boolean isPageWatcherEnabled() {
        return false;
    }


    protected String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * Valid only after onCreate, because pageWatcher is created there.
     */
    public OptionalParam getPageWatcherBaseParams() {
        return pageWatcher.getBaseParams();
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestAppPermissions();
        lifeCycleContext.dispatchStart();
    }

    /**
     * Queued actions run in insertion order on the next onResumeFragments; pendingActions explains
     * which types actually run.
     */
    public void addPendingAction(PendingAction action) {
        pendingActions.add(action);
    }

    protected void clearPendingActions() {
        pendingActions.clear();
    }

    /**
     * Ignores its broadcasts unless this activity is resumed, so only the foreground screen shows
     * the feedback window or asks for the overlay permission. A feedback broadcast whose text is
     * empty is ignored as well.
     */
    private DynamicReceiver screenFeedbackReceiver = new DynamicReceiver() {
        @Override
        protected IntentFilter createIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(FeedbackIntents.ACTION_SCREEN_FEEDBACK);
            intentFilter.addAction("chelaile.request.float.permission");
            return intentFilter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!resumed) {
                return;
            }
            String action = intent.getAction();
            if (FeedbackIntents.ACTION_SCREEN_FEEDBACK.equals(action)) {
                String feedbackText = FeedbackIntents.getFeedbackText(intent);
                if (!TextUtils.isEmpty(feedbackText)) {
                    showScreenshotFeedback(feedbackText);
                }
            } else if ("chelaile.request.float.permission".equals(action)) {
                requestWindowPermission();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        this.lifeCycleContext.dispatchResume();
        // Umeng session tracking begins only after the splash privacy terms are accepted, and
        // onPause checks the same flag so the resume and pause calls stay paired.
        if (AppPreferences.getInstance(getApplication()).isSplashPrivacyAccepted()) {
            MobclickAgent.onResume(this);
        }
        pageWatcher.resume(ChelaileApplication.getInstance().getCurrentPageName());
    }


    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        resumed = true;
        // Loops until poll returns null, so an action that queues further actions while it runs
        // has them handled in the same pass.
        while (true) {
            PendingAction pendingAction = pendingActions.poll();
            if (pendingAction == null) {
                break;
            }
            if (pendingAction.getType() == 1) {
                pendingAction.execute();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppPreferences.getInstance(getApplication()).isSplashPrivacyAccepted()) {
            MobclickAgent.onPause(this);
        }
        this.lifeCycleContext.dispatchPause();
        // resumed is cleared after the dispatcher's pause, and the screenshot window is hidden
        // before the activity leaves the foreground.
        resumed = false;
        pageWatcher.pause(ChelaileApplication.getInstance().getCurrentPageName());
        if (screenshotFeedbackWindow != null) {
            screenshotFeedbackWindow.hide();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.lifeCycleContext.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All cleanup runs after super.onDestroy inside one try block. An exception from any step
        // skips every step after it and is printed to standard output.
        try {
            permissionManager.removeCallback(this);
            this.lifeCycleContext.dispatchDestroy();
            if (immersiveModeManager != null) {
                immersiveModeManager.release();
            }
            travelEventListener.unregister(this);
            remindPushReceiver.unregister(this);
            travelFinishReceiver.unregister(this);
            screenFeedbackReceiver.unregister(this);
            if (arriveDialog != null) {
                arriveDialog.dismissAllowingStateLoss();
            }
            pageWatcher.destroy(ChelaileApplication.getInstance().getCurrentPageName());
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The last resumed BaseFragment handles back first: if its interceptBackPress returns
            // true, the press is consumed. With no fragment set, or one already collected, the
            // default handling runs. Exceptions from either path are printed and swallowed.
            if (selectFragment != null) {
                BaseFragment baseFragment = selectFragment.get();
                if (baseFragment != null) {
                    boolean consume = baseFragment.interceptBackPress();
                    if (!consume) {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflects the resumed flag, which follows onResumeFragments and onPause rather than onResume.
     */
    public boolean isFireflyResumed() {
        return resumed;
    }

    /**
     * Held weakly so the activity does not keep a removed fragment alive. BaseFragment.onResume
     * calls this, so the most recently resumed fragment wins.
     */
    public void setSelectFragment(BaseFragment selectFragment) {
        this.selectFragment = new WeakReference<>(selectFragment);
    }

    public BaseFragment getSelectFragment() {
        return selectFragment == null ? null : selectFragment.get();
    }

    public ActivityLifecycleDispatcher getLifeCycleContext() {
        return lifeCycleContext;
    }

    protected FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void setContentView(int layoutResID) {
        // settingManager is created in onCreate, so all three setContentView variants must be
        // called after super.onCreate. Settings are applied before inflation; the toolbar and
        // status bar are set up afterwards because they look up inflated views.
        settingManager.apply(this);
        super.setContentView(layoutResID);
        setupToolbar();
        initDefaultImmersiveStatusBar();
    }

    @Override
    public void setContentView(View view) {
        settingManager.apply(this);
        super.setContentView(view);
        setupToolbar();
        initDefaultImmersiveStatusBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        settingManager.apply(this);
        super.setContentView(view, params);
        setupToolbar();
        initDefaultImmersiveStatusBar();
    }

    /**
     * Default style is light gray and white with dark status bar text, applied again on every
     * setContentView call.
     */
    public void initDefaultImmersiveStatusBar() {
        if (immersiveModeManager == null) {
            immersiveModeManager = new EventRegistry(this);
        }
        immersiveModeManager.setColors(Color.LTGRAY, Color.WHITE).setDarkText(true).apply();
    }

    /**
     * A subclass that wants other colours calls this after setContentView, since each
     * setContentView call applies the default style again.
     */
    public void setStatusBar(@ColorInt int startColor, @ColorInt int endColor, boolean isDark) {
        if (immersiveModeManager == null) {
            immersiveModeManager = new EventRegistry(this);
        }
        immersiveModeManager.setColors(startColor, endColor).setDarkText(isDark).apply();
    }

    /**
     * Keeps the default light gray start colour and dark text and replaces only the end colour.
     */
    protected void initImmersiveStatusBarWithColor(@ColorInt int colorInt) {
        if (immersiveModeManager == null) {
            immersiveModeManager = new EventRegistry(this);
        }
        immersiveModeManager.setColors(Color.LTGRAY, colorInt).setDarkText(true).apply();
    }

    /**
     * 默认设置
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) ViewUtils.findView(this, R.id.frame_toolbar);
        // A toolbar for which ToolbarHelper.isSetup is true is left alone. BaseFragment calls
        // ToolbarHelper.setup on toolbars found in its own views.
        if (toolbar != null && !ToolbarHelper.isSetup(toolbar)) {
            setSupportActionBar(toolbar);
            this.toolbar = toolbar;
            if (isDisplayHomeAsUpEnabled()) {
                displaySelfHomeAsUp();
            } else {
                hideSelfHomeAsUp();
            }
        }
    }

    /**
     * 设置默认菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items come from getToolbarMenuItems, which returns null by default, and are applied only
        // when the adopted toolbar is an AppMenuToolbar.
        setupToolbarMenu(getToolbarMenuItems());
        return super.onCreateOptionsMenu(menu);
    }

    public boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    protected HintItem[] getToolbarMenuItems() {
        return null;
    }

    public void setSelfHomeAsUpIcon(int resId) {
        Toolbar toolbar = this.toolbar;
        if (toolbar == null) {
            return;
        }
        toolbar.setNavigationIcon(resId);
    }

    /**
     * The navigation button calls onBackPressed, so it goes through the same fragment interception
     * as the system back key.
     */
    public void displaySelfHomeAsUp() {
        Toolbar toolbar = this.toolbar;
        if (toolbar == null) {
            return;
        }
        toolbar.setNavigationIcon(R.drawable.topbar_back_ic);
        toolbar.setNavigationContentDescription(R.string.cll_toolbar_cd_navigation);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void hideSelfHomeAsUp() {
        Toolbar toolbar = this.toolbar;
        if (toolbar == null) {
            return;
        }
        toolbar.setNavigationIcon(null);
        toolbar.setNavigationOnClickListener(null);
    }


    /**
     * Returns silently when no toolbar was adopted; otherwise the title goes through the support
     * action bar that setupToolbar installed.
     */
    public void setSelfTitle(CharSequence title) {
        Toolbar toolbar = this.toolbar;
        if (toolbar == null) {
            return;
        }
        getSupportActionBar().setTitle(title);
    }

    public void setSelfTitle(int resId) {
        Toolbar toolbar = this.toolbar;
        if (toolbar == null) {
            return;
        }
        getSupportActionBar().setTitle(getString(resId));
    }

    public void selfInvalidateOptionsMenu() {
        supportInvalidateOptionsMenu();
    }

    void setupToolbarMenu(HintItem[] itemArr) {
        Toolbar toolbar = this.toolbar;
        if (toolbar == null) {
            return;
        }
        if (toolbar instanceof AppMenuToolbar) {
            ((AppMenuToolbar) toolbar).setupToolbarActionMenu(itemArr);
        }
    }

    /**
     * The shared request is cleared and this activity is added again as callback before asking.
     * requestPermissionsAgain follows the same steps but with a single permission.
     */
    protected void requestAppPermissions() {
        permissionManager
                .clearPermissions()
                .addCallback(this)
                .requestPermissions(this);
    }

    @Override
    public void onPermissionRequestGranted() {
        Logger.debug(this, "onPermissionRequestGranted");
    }

    @Override
    public void onPermissionRequestDenied(String permission, boolean shouldShowRationale) {
        // Only permissions that PermissionRationale marks as needing a rationale are logged;
        // nothing is shown to the user here.
        if (PermissionRationale.isRationaleRequired(permission)) {
            Logger.info("jdoe", "onPermissionRequestDenied is invoke");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The shared permission manager sees the result before super handles it.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults, this, false);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public EventRegistry getImmersiveModeManager() {
        return immersiveModeManager;
    }

    protected BaseActivity getContextActivity() {
        return this;
    }

    protected BaseActivity getHostActivity() {
        return this;
    }

    public void showTempRideFinish() {
        // Requires RideActivity to be the top activity, and showArriveDialog then also requires
        // the top to be this class, so only a RideActivity instance gets past both checks. The
        // negative button routes to the panel host, the positive one to the market page through
        // the panel host route.
        if (!isRideActivityTarget()) {
            return;
        }
        showArriveDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CllRouter.routeToPanelHost(BaseActivity.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.route(BaseActivity.this, "chelaile://panelhost/home?moveTo=chelaile://market");
            }
        });
    }

    protected void showTripFinishDialog(String finishLineId) {
        showArriveDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button opens the app market page through SystemSettingsLauncher.
                SystemSettingsLauncher.openMarket(BaseActivity.this);
            }
        });
    }

    private boolean isCurrentPageTarget() {
        // Compares simple class names only, so activities in different packages that share a
        // simple name both match. An empty name on either side gives false.
        String className = getClass().getSimpleName();
        String topActivity = ChelaileApplication.getInstance().getTopActivityName();
        return !TextUtils.isEmpty(className) && !TextUtils.isEmpty(topActivity) && className.equals(topActivity);
    }

    private boolean isRideActivityTarget() {
        String className = RideActivity.class.getSimpleName();
        String topActivity = ChelaileApplication.getInstance().getTopActivityName();
        return !TextUtils.isEmpty(className) && !TextUtils.isEmpty(topActivity) && className.equals(topActivity);
    }

    /**
     * Shows at most one dialog at a time, and only from the top activity. The positive action runs
     * rightClickListener and the negative action runs leftClickListener, each also reporting the
     * click. Returning true marks the click as handled.
     */
    protected void showArriveDialog(final View.OnClickListener leftClickListener, final View.OnClickListener rightClickListener) {
        if (!isCurrentPageTarget()) {
            return;
        }
        if (arriveDialog != null && arriveDialog.getDialog() != null && arriveDialog.getDialog().isShowing()) {
            return;
        }
        arriveDialog = (ArriveDialog) new ArriveDialog.ArriveDialogBuilder().setTitle("您关注的车辆已到达目的站").setMessage("感谢一路相伴，期待下次同行").setPositiveText("赏个好评").setNegativeText("关闭").setActionListener(new ArriveDialogListeners.ArriveDialogActionListener() {
            @Override
            public boolean onDialogActionClick(int actionId, View view, String label) {
                int dialogActionId = view.getId();
                if (dialogActionId == R.id.v4_dialog_action_positive) {
                    rightClickListener.onClick(view);
                    AdStatistics.reportArriveAction(BaseActivity.this, "赏个好评");
                } else if (dialogActionId == R.id.v4_dialog_action_negative) {
                    leftClickListener.onClick(view);
                    AdStatistics.reportArriveAction(BaseActivity.this, "关闭");
                }
                return true;
            }
        }).build();
        // Any exception while turning off cancelling is printed, and the dialog is still reported
        // and shown.
        try {
            arriveDialog.setCancelable(false);
            arriveDialog.getDialog().setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdStatistics.reportArriveDialogShow(BaseActivity.this);
        arriveDialog.showDialog(getSupportFragmentManager(), "");
    }

    protected boolean checkWindowPermission() {
        // The checker is created lazily and shared by checkWindowPermission and
        // requestWindowPermission.
        if (windowPermissionChecker == null) {
            windowPermissionChecker = new WindowPermissionChecker();
        }
        return windowPermissionChecker.check(this);
    }

    protected void requestWindowPermission() {
        if (windowPermissionChecker == null) {
            windowPermissionChecker = new WindowPermissionChecker();
        }
        windowPermissionChecker.request(this);
    }

    protected void showScreenshotFeedback(final String imagePath) {
        if (screenshotFeedbackWindow == null) {
            screenshotFeedbackWindow = new ScreenshotFeedbackWindow();
        }
        // While the window is showing, a new path is ignored. Otherwise the click handler is
        // rebound to the new path before show, so a click saves the image that was just passed.
        if (screenshotFeedbackWindow.isShowing()) {
            return;
        }
        screenshotFeedbackWindow.setOnFeedbackClick(view -> onScreenshotFeedbackClick(imagePath, view));
        screenshotFeedbackWindow.setImagePath(imagePath);
        screenshotFeedbackWindow.show(BaseActivity.this);
        AdStatistics.reportFeedbackShow(BaseActivity.this, getClass().getSimpleName(), "截图反馈浮窗");
    }

    private void onScreenshotFeedbackClick(String imagePath, View view) {
        saveFeedbackImage(imagePath);
        AdStatistics.reportFeedbackClick(BaseActivity.this, getClass().getSimpleName(), "截图反馈浮窗");
    }

    private void saveFeedbackImage(String imagePath) {
        String imageName = "";
        if (!TextUtils.isEmpty(imagePath)) {
            try {
                // The image is saved under the current time in milliseconds as text. If the path
                // is empty, or decoding or saving throws, the help page still opens, with
                // imageName left as its initial value.
                String key = System.currentTimeMillis() + "";
                ImageSaver.save(this, key, BitmapFactory.decodeFile(imagePath));
                imageName = key;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        openHelpPage(imageName);
    }

    protected void openHelpPage(String imageName) {
        int type = 2;
        // Routes to help with the saved image name, this class's simple name and type 2.
        CllRouter.routeToHelp(this, imageName, getClass().getSimpleName(), type);
    }

    protected void requestPermissionsAgain(String permission) {
        // Replaces the whole permission list with this single permission before requesting again.
        permissionManager.clearPermissions();
        permissionManager.addPermission(permission);
        permissionManager.addCallback(this).requestPermissions(this);
    }

    /** A followed bus was reported abnormal; screens that show the ride react to it. */
    protected void onTravelBusAbnormal(String busId) {
    }
}
