/*
 * Boots the app in stages and serves as the shared source of request parameters. attachBaseContext
 * reads the process name only after the splash privacy prompt was accepted. Most setup runs only
 * when that name equals the package name: activity hooks, the logging bridge, core network
 * services, city/KPI/database, third-party SDKs, activity tracking and the permission listener.
 * reinitForProcess repeats those steps once the name can be read later. getRequestParams and
 * getAppParams merge several parameter stores into one OptionalParam for network sources, crash
 * reports and analytics. onCreate stores the running object in a static field, and other code
 * reaches it through getInstance.
 */
package dev.calnotia.chelaile.app.core;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bumptech.glide.Glide;
import com.bun.miitmdid.core.JLibrary;
import com.getui.gis.sdk.GInsightManager;
import com.getui.gis.sdk.listener.IGInsightEventListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.umcrash.UMCrash;

import dev.calnotia.androidkit.utils.ActivityLauncher;
import dev.calnotia.androidkit.utils.DeviceIds;
import dev.calnotia.androidkit.utils.DeviceUtils;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.chelaile.app.ad.AdManager;
import dev.calnotia.chelaile.app.ad.data.source.RemoteAdDataSource;
import dev.calnotia.chelaile.app.core.account.AccountStore;
import dev.calnotia.chelaile.app.core.account.AppCoreHolder;
import dev.calnotia.chelaile.app.core.store.LocaleStore;
import dev.calnotia.chelaile.app.module.ModuleParams;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.func.AdCountDown;
import dev.calnotia.chelaile.app.module.func.FuncManager;
import dev.calnotia.chelaile.app.module.func.FuncModuleManager;
import dev.calnotia.chelaile.app.module.line.ArrivalAnalysisActivity;
import dev.calnotia.chelaile.app.module.line.ArrivalAnalysisGrayActivity;
import dev.calnotia.chelaile.app.module.line.LineDataManager;
import dev.calnotia.chelaile.app.module.line.gray.LineDetailActivity;
import dev.calnotia.chelaile.app.module.setting.SettingPreferences;
import dev.calnotia.chelaile.app.push.AppPushManager;
import dev.calnotia.chelaile.app.state.PermissionCheckState;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.stats.report.StatsEventReporter;
import dev.calnotia.chelaile.core.base.controller.BaseInstrumentationProxy;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.core.base.controller.HookHelper;
import dev.calnotia.chelaile.core.base.controller.InstrumentationHooker;
import dev.calnotia.chelaile.core.base.db.DatabaseHelper;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.kpi.KpiCommonParams;
import dev.calnotia.chelaile.kpi.KpiSdk;
import dev.calnotia.chelaile.kpi.KpiSessionParams;
import dev.calnotia.chelaile.kpi.OaidProvider;
import dev.calnotia.chelaile.kpi.anchor.AnchorCallback;
import dev.calnotia.chelaile.kpi.anchor.ErrorReporter;
import dev.calnotia.chelaile.kpi.tracker.KpiTracker;
import dev.calnotia.chelaile.lib.ads.MediationSdkInit;
import dev.calnotia.chelaile.lib.ads.PangleAdInitializer;
import dev.calnotia.chelaile.lib.login.LoginSdk;
import dev.calnotia.chelaile.library.base.PermissionHolder;
import dev.calnotia.chelaile.library.base.PermissionPolicy;
import dev.calnotia.chelaile.permission.PermissionManager;
import dev.calnotia.chelaile.permission.PermissionResultListener;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.app.proxy.AppApiClient;
import dev.calnotia.chelaile.sdk.app.proxy.AppApiDelegate;
import dev.calnotia.chelaile.sdk.audio.network.AudioServiceImpl;
import dev.calnotia.chelaile.sdk.audio.network.AudioServiceProvider;
import dev.calnotia.chelaile.sdk.busPay.request.BusPayServiceImpl;
import dev.calnotia.chelaile.sdk.busPay.request.BusPayServiceProxy;
import dev.calnotia.chelaile.sdk.core.ApiCache;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.ApiHostWhitelist;
import dev.calnotia.chelaile.sdk.core.HttpClient;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ParamsFactory;
import dev.calnotia.chelaile.sdk.core.ParamsProvider;
import dev.calnotia.chelaile.sdk.core.ProgramLogResult;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.core.SdkSession;
import dev.calnotia.chelaile.sdk.extension.data.source.ExtensionRemoteSource;
import dev.calnotia.chelaile.sdk.extension.data.source.ExtensionRepository;
import dev.calnotia.chelaile.sdk.feed.data.source.FeedRemoteSource;
import dev.calnotia.chelaile.sdk.feed.data.source.FeedRepository;
import dev.calnotia.chelaile.sdk.general.data.source.GeneralRemoteSource;
import dev.calnotia.chelaile.sdk.general.data.source.GeneralRepository;
import dev.calnotia.chelaile.sdk.interact.impl.InteractServiceFacade;
import dev.calnotia.chelaile.sdk.interact.impl.InteractServiceImpl;
import dev.calnotia.chelaile.sdk.notice.impl.NoticeServiceFacade;
import dev.calnotia.chelaile.sdk.notice.impl.NoticeServiceImpl;
import dev.calnotia.chelaile.sdk.platform.PlatformRemoteSource;
import dev.calnotia.chelaile.sdk.platform.PlatformRepository;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.sdk.query.impl.QueryRequest;
import dev.calnotia.chelaile.sdk.reminder.data.source.ReminderCallback;
import dev.calnotia.chelaile.sdk.reminder.data.source.ReminderRemoteSource;
import dev.calnotia.chelaile.sdk.reminder.data.source.ReminderRepository;
import dev.calnotia.chelaile.sdk.service.data.ServiceRemoteSource;
import dev.calnotia.chelaile.sdk.service.data.ServiceRepository;
import dev.calnotia.chelaile.sdk.support.data.source.SupportRemoteSource;
import dev.calnotia.chelaile.sdk.support.data.source.SupportRepository;
import dev.calnotia.chelaile.sdk.transit.data.source.TransitRemoteSource;
import dev.calnotia.chelaile.sdk.transit.data.source.TransitRepository;
import dev.calnotia.chelaile.sdk.travel.data.source.TravelRemoteSource;
import dev.calnotia.chelaile.sdk.travel.data.source.TravelRepository;
import dev.calnotia.chelaile.sdk.user.data.UserRemoteSource;
import dev.calnotia.chelaile.sdk.user.data.UserRepository;
import dev.calnotia.chelaile.support.log.Logger;
import dev.calnotia.chelaile.support.toolbox.WeakHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * 程序单例
 */
public abstract class ChelaileApplication extends Application
        implements AnchorCallback, ParamsProvider {

    /**
     * Assigned as the first step of onCreate, so getInstance returns null for any caller that runs
     * earlier, including code in attachBaseContext.
     */
    private static ChelaileApplication instance;
    /**
     * Static and set in attachBaseContext, so it is the earliest timestamp the app records and is
     * available before onCreate and in every process.
     */
    public static long launchTimeMillis;
    /**
     * Set in onCreate after the core stack is initialised; it stays null until then and is the
     * first half of appSessionId.
     */
    private Long startTimestamp;
    /**
     * Built once per process start as startTimestamp, an underscore and a random int from 0 to
     * 9999999. For example, 1234 and 56 give "1234_56". It is sent as the appStartId request
     * parameter.
     */
    private String appSessionId;
    /**
     * Created by initDatabase, either during the city/KPI step in the main process or lazily
     * through getDatabase; onTerminate closes it only if it was created.
     */
    private DatabaseHelper database;
    /** 当前会话存储的数据库版本 */
    private int dbVersion = -1;

    /**
     * Created and loaded in attachBaseContext only in the main process. When it is null, the
     * language parameter falls back to 1.
     */
    private SettingPreferences settings;
    /**
     * Created only in the main process, by onCreate or reinitForProcess. Every query method below
     * checks it for null and returns false, "" or null instead of failing.
     */
    private NetworkListenerManager activityTracker;
    // 当前进程名，与包名相同时表示主进程
    private String processName = "";

    /**
     * Runs before onCreate. processName keeps its initial "" until privacy is accepted, so on a
     * first launch every package-name comparison here and in onCreate fails and main-process setup
     * is skipped. FuncModuleManager.init runs before MultiDex.install, and start runs after it,
     * once the settings are loaded.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        launchTimeMillis = System.currentTimeMillis();
        // Reading the process name is gated on the privacy flag. Without acceptance, processName
        // stays "" and later checks treat the process as not the main one.
        if (AppPreferences.getInstance(this).isSplashPrivacyAccepted()) {
            processName = DeviceUtils.getProcessName(this);
        }
        if (getPackageName().equals(processName)) {
            Logger.debug("trace11111", " it is illegal");
            FuncModuleManager.getInstance().init();
        }
        // Loads the secondary dex files, so classes that live in them can only be used after this
        // call.
        MultiDex.install(base);
        if (getPackageName().equals(processName)) {
            ActivityLauncher.init();
            Logger.debug("trace11111", " it is illegal");
            // Reuses an existing SettingPreferences, so a repeated attach does not replace a
            // loaded instance before load runs again.
            if (settings == null) {
                settings = new SettingPreferences(base);
            }
            settings.load();
            FuncModuleManager.getInstance().start();
        }
    }

    /**
     * Every init helper called here checks the process name again. In another process, or before
     * privacy acceptance, only the timestamps, install time, session id, network state and
     * permission policy are set.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the init steps, because initBaiduSdk, the network-state check below and
        // crash callbacks reach this object through getInstance.
        instance = this;
        initActivityHooks();
        initLogging();
        // Core services are set up before startTimestamp is taken, so the session id reflects the
        // time after that work.
        initCoreStack();
        startTimestamp = System.currentTimeMillis();
        AppPreferences.getInstance(this)
                .recordLocalAppInstallTime();
        // Math.random() times 10^7 lies in [0, 10^7), so the cast yields at most seven digits.
        appSessionId = startTimestamp + "_" + ((int) (Math.random() * Math.pow(10, 7)));
        if (getPackageName().equals(processName)) {
            Logger.debug("trace11111", " it is illegal");
            FuncManager.getInstance(this)
                    .start();
        }
        // The city, KPI and database step runs after FuncManager has started and before
        // third-party SDKs, which check privacy and process again themselves.
        initCityAndKpi();

        initThirdPartySdks();
        if (getPackageName().equals(processName)) {
            Logger.debug("trace11111", " it is illegal");
            // The tracker and permission listener exist only in the main process, which is why the
            // page and visibility queries return defaults elsewhere.
            activityTracker = new NetworkListenerManager();
            activityTracker.register(this);
            FuncModuleManager.getInstance()
                    .register();
            registerPermissionListener();
        }
        // Runs in every process: the network state is 1 while privacy is not accepted and 0 once
        // it is.
        if (!AppPreferences.getInstance(getInstance().getApp()).isSplashPrivacyAccepted()) {
            NetworkListenerManager.networkState = 1;
        } else {
            NetworkListenerManager.networkState = 0;
        }

        // Each policy method reads or writes an AppPreferences flag through the application
        // context at call time, so changed flags take effect without registering the policy again.
        // It is installed in every process.
        PermissionHolder.getInstance().setPermission(new PermissionPolicy() {
            @Override
            public boolean isPrimaryDialogEnabled() {
                return AppPreferences.getInstance(getApp().getApplicationContext()).isPrimaryPermissionDialogEnabled();
            }

            @Override
            public boolean isPrimaryDialogPending() {
                return AppPreferences.getInstance(getApp().getApplicationContext()).isPrimaryPermissionDialogPending();
            }

            @Override
            public void openAppSettings() {
                CllRouter.routeToAppSetting(getApp().getApplicationContext());
            }

            @Override
            public void markPrimaryDialogShown() {
                AppPreferences.getInstance(getApp().getApplicationContext()).markPrimaryPermissionDialogShown();
            }

            @Override
            public boolean isSecondaryDialogEnabled() {
                return AppPreferences.getInstance(getApp().getApplicationContext()).isSecondaryPermissionDialogEnabled();
            }

            @Override
            public boolean isSecondaryDialogPending() {
                return AppPreferences.getInstance(getApp().getApplicationContext()).isSecondaryPermissionDialogPending();
            }

            @Override
            public void markSecondaryDialogShown() {
                AppPreferences.getInstance(getApp().getApplicationContext()).markSecondaryPermissionDialogShown();
            }
        });
    }

    /**
     * Installs an activity-start proxy only in the main process and only when the activity-hook
     * preference is on. An explicit intent whose component class name contains the app's own
     * package prefix is ignored. Any other start, including an implicit intent with no component,
     * has its filtered call stack reported through ErrorReporter.
     */
    private void initActivityHooks() {
        if (getPackageName().equals(processName)) {
            Logger.debug("trace11111", " it is illegal");
            if (AppPreferences.getInstance(this).isActivityHookEnabled()) {
                InstrumentationHooker.hookStartActivityFormContext(new BaseInstrumentationProxy() {

                    @Override
                    protected void before(Intent intent) {
                        // Only intents with a component can be skipped here, so intents without
                        // one always fall through to reporting.
                        if (intent.getComponent() != null) {
                            if (intent.getComponent().getClassName().contains("dev.calnotia.chelaile")) {
                                return;
                            }
                        }
                        // 记录启动外部页面时的调用栈
                        StringBuilder sb = new StringBuilder();
                        // Frames whose text contains android.view, android.os or android.support
                        // are dropped, and the rest are joined one per line. A failure on one
                        // frame is logged and does not stop the loop.
                        for (StackTraceElement stackTraceElement : Thread.currentThread().getStackTrace()) {
                            try {
                                String tmpStr = stackTraceElement.toString();
                                if (tmpStr.contains("android.view")
                                        || tmpStr.contains("android.os")
                                        || tmpStr.contains("android.support")) {

                                } else {
                                    Logger.debug("trace22", stackTraceElement.toString());
                                    sb.append(stackTraceElement.toString()).append("\n");
                                }
                            } catch (Exception e) {
                                Logger.debug(e.fillInStackTrace());
                            }
                        }
                        // The component name and data default to "" when absent, while the action
                        // may be null. An exception while reporting is logged so the activity
                        // start still goes ahead.
                        try {
                            String Action = intent.getAction();
                            String className = intent.getComponent() != null ? intent.getComponent().getClassName() : "";
                            String Scheme = intent.getData() != null ? intent.getData().toString() : "";
                            Logger.debug("trace22", " intent className == " + className + "  intent getAction == " + Action + " intent getData == " + Scheme);
                            ErrorReporter.report(sb.toString(), className, Action, Scheme);
                        } catch (Exception e) {
                            Logger.debug(e.fillInStackTrace());
                        }
                    }

                    // Nothing is done after the start completes; all reporting happens in before.
                    @Override
                    protected void after(Intent intent) {

                    }
                });
                // Runs after the context proxy is installed. Its exceptions are caught so startup
                // continues if this hook fails.
                try {
                    HookHelper.hookAMS();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For each denied location, camera or storage permission on API 23 and above, stores the
     * shouldShowRequestPermissionRationale result as that permission's can-request-again flag.
     * Granted results, other permissions and older releases leave the flags unchanged. Each
     * permissions index is paired with the same grantResults index.
     */
    private void registerPermissionListener() {
        PermissionManager.getInstance()
                .setResultListener(new PermissionResultListener() {
                    @Override
                    public void onResult(int requestCode, String[] permissions, int[] grantResults, Activity activity, boolean isMainPermission) {
                        for (int k = 0; k < permissions.length; k++) {
                            if (permissions[k].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                // shouldShowRequestPermissionRationale exists only from API 23. It
                                // returns false after the user chose not to be asked again, so
                                // false here records that the system dialog will not reappear.
                                if ((grantResults[k] != PackageManager.PERMISSION_GRANTED) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                                    AppPreferences.getInstance(getInstance()).setLocationRequestAgain(activity.shouldShowRequestPermissionRationale(permissions[k]));
                                }
                            } else if (permissions[k].equals(Manifest.permission.CAMERA)) {
                                if ((grantResults[k] != PackageManager.PERMISSION_GRANTED) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                                    AppPreferences.getInstance(getInstance()).setCameraCanRequest(activity.shouldShowRequestPermissionRationale(permissions[k]));
                                }
                            } else if (permissions[k].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                if ((grantResults[k] != PackageManager.PERMISSION_GRANTED) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                                    AppPreferences.getInstance(getInstance()).setStorageCanRequest(activity.shouldShowRequestPermissionRationale(permissions[k]));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Runs only on API 29 and above and only when DimenUtils.isSupportedDevice returns false.
     * JLibrary.InitEntry is called before OaidProvider.init, and any exception is printed so
     * startup continues.
     */
    private void initOaid() {
        //初始化oaid
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!DimenUtils.isSupportedDevice()) {
                try {
                    JLibrary.InitEntry(getApp());
                    OaidProvider.getInstance().init(getApp());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Frees Glide's in-memory caches when the system reports low memory.
     */
    @Override
    public void onLowMemory() {
        // 内存不足时清理Glide缓存
        super.onLowMemory();
        if (Glide.get(getApp()) != null) {
            Glide.get(getApp()).clearMemory();
        }
    }

    /**
     * At TRIM_MEMORY_UI_HIDDEN the Glide memory cache is cleared completely. Then
     * trimMemory(level) is passed to Glide for every level, including that one.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            // 当界面不可见时，清理Glide缓存
            if (Glide.get(getApp()) != null) {
                Glide.get(getApp()).clearMemory();
            }
        }
        if (Glide.get(getApp()) != null) {
            Glide.get(getApp()).trimMemory(level);
        }
    }

    /**
     * Resets the shared HTTP client, API cache and SDK session before closing the database,
     * unregistering the tracker and releasing KpiSdk. The null checks cover processes where those
     * objects were never created.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        HttpClient.reset();
        ApiCache.reset();
        SdkSession.reset();
        if (database != null) {
            database.close();
        }
        if (activityTracker != null) {
            activityTracker.unregister();
        }
        KpiSdk.release();
    }

    /**
     * Reads the process name without the privacy gate and, in the main process, repeats the
     * onCreate setup steps in the same order. It skips FuncManager.start,
     * FuncModuleManager.register and loading settings. Each call creates and registers a new
     * NetworkListenerManager in place of the field's previous value.
     */
    public void reinitForProcess() {
        processName = DeviceUtils.getProcessName(this);
        if (getApp().getPackageName().equals(processName)) {
            Logger.debug("trace11111", " it is illegal");
            initActivityHooks();
            initLogging();
            initCoreStack();
            initCityAndKpi();
            initThirdPartySdks();
            activityTracker = new NetworkListenerManager();
            activityTracker.register(this);
            registerPermissionListener();
        }
    }

    /**
     * Returns without work until splash privacy is accepted, then refreshes processName and runs
     * only in the main process. Order: map privacy flags, crash reporting, OAID, ad SDKs, map and
     * receiver setup, four background tasks, and a final personalisation-gated call.
     */
    private void initThirdPartySdks() {
        if (AppPreferences.getInstance(getApp()).isSplashPrivacyAccepted()) {
            processName = DeviceUtils.getProcessName(this);
            if (getApp().getPackageName().equals(processName)) {
                Logger.debug("trace11111", " it is illegal");
                initMapPrivacy();
                initCrashReport(getApp());
                //初始化oaid
                if (AppPreferences.getInstance(getApp()).isOaidEnabled()) {
                    if (AppPreferences.getInstance(getApp()).isOaidCacheEnabled()) {
                        if (TextUtils.isEmpty(AppPreferences.getInstance(getApp()).getOaidValue())) {
                            initOaid();
                        }
                    } else {
                        initOaid();
                    }
                }

                try {
                    boolean isSupportPersonalise = AppPreferences.getInstance(getApp()).isSupportPersonalise();
                    boolean isNewUser = AppPreferences.getInstance(getApp()).isNewUser();
                    Logger.debug("trace", "isSupportPersonalise == " + isSupportPersonalise + "  isNewUser == " + isNewUser);
                    // PangleAdInitializer, and MediationSdkInit when its preference is on, start
                    // only for users not marked new. GDTAdSdk and BDAdConfig start for every user.
                    if (!isNewUser) {
                        PangleAdInitializer.init(getApp(), DeviceUtils.getAppName(getApp()), AppConfig.testMode, isSupportPersonalise);
                        if (AppPreferences.getInstance(getApplicationContext()).isMediationSdkEnabled()) {
                            MediationSdkInit.init(getApplicationContext(), AppConfig.debug || AppConfig.testMode);
                        }
                    }
                    GDTAdSdk.init(getApp(), AppConfig.AdPlacementIds.gdtAppId);
                    // The GDT privacy-strategy flag follows the same personalisation preference
                    // passed to PangleAdInitializer.
                    GlobalSetting.setAgreePrivacyStrategy(isSupportPersonalise);
                    BDAdConfig bdAdConfig = new BDAdConfig.Builder()
                            .setAppName("公交出行")
                            .setAppsid(AppConfig.AdPlacementIds.baiduAppSid)
                            .build(getApp());
                    // All ad SDKs share one try block, so an exception in one skips the ones after
                    // it but not the rest of startup.
                    bdAdConfig.init();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs on the calling thread before the background tasks are queued.
                initMapAndReceiversTail();
                try {
                    // Five threads for four tasks, so each task can start at once. shutdown after
                    // queuing lets them finish but accepts no new work. A later call replaces the
                    // field with a new pool.
                    executor = Executors.newFixedThreadPool(5);
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The channel is computed once and captured, so UMUtils and the later
                            // GInsight callback use the same value.
                            final String channel = com.d.a.a.g.a(getApp().getApplicationContext());
                            try {
                                UMConfigure.init(getApp(), UMConfigure.DEVICE_TYPE_PHONE, null);
                                UMUtils.setChannel(getApp(), channel);
                                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
                                // The crash callback returns the query string of getAppParams at
                                // crash time, so it reflects the parameters current then rather
                                // than at startup.
                                UMCrash.registerUMCrashCallback(() -> {
                                    return getParamsQuery();
                                });
                                if (AppConfig.debug) {
                                    UMConfigure.setLogEnabled(true);
                                } else {
                                    UMConfigure.setLogEnabled(false);
                                }
                            } catch (Exception e) {
                            }
                            // Looper.prepare throws if the thread already has a Looper, and pool
                            // threads can be reused, so it is called only when none exists. This
                            // happens before GInsightManager.init.
                            if (Looper.myLooper() == null) {
                                Looper.prepare();
                            }
                            try {
                                if (!AppPreferences.getInstance(getApp()).isGetuiDisabled()) {
                                    GInsightManager.getInstance().init(getApp().getApplicationContext(), new IGInsightEventListener() {
                                        @Override
                                        public void onSuccess(String cid) {
                                            GInsightManager.getInstance().setInstallChannel(channel);
                                            // The CID is uploaded until one upload succeeds. The
                                            // uploaded flag is set only in onSuccess, so a failed
                                            // upload is retried the next time GInsight reports
                                            // success.
                                            if (!AppPreferences.getInstance(getApp()).isGetuiCidUploaded()) {
                                                ReminderRepository.getInstance()
                                                        .register(DeviceIds.getUdid(getApp()), cid, new ReminderCallback<ProgramLogResult>() {
                                                            @Override
                                                            public void onSuccess(ProgramLogResult result) {
                                                                AppPreferences.getInstance(getApp()).markGetuiCidUploaded();
                                                            }


                                                            @Override
                                                            public void onError(RequestError error) {

                                                            }
                                                        });
                                            }
                                        }

                                        @Override
                                        public void onError(String error) {

                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Called from the UMCrash callback registered above.
                        private String getParamsQuery() {
                            return getAppParams().toQueryString();
                        }
                    });
                    // Runs apart from the other SDK tasks, so an exception in AdStatistics.init is
                    // printed and does not affect them.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AdStatistics.init(getApp().getApplicationContext());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Push setup is skipped under the same Getui-disabled preference that gates
                    // GInsightManager above.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!AppPreferences.getInstance(getApp()).isGetuiDisabled()) {
                                AppPushManager.getInstance(getApp().getApplicationContext())
                                        .init(AppConfig.AdPlacementIds.getuiAppId, AppConfig.AdPlacementIds.getuiAppKey);
                            }
                        }

                    });
                    // Passes the login configuration values from AppConfig.AdPlacementIds without
                    // checking them.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            LoginSdk.init(getApp().getApplicationContext(),
                                    AppConfig.AdPlacementIds.loginAppId,
                                    AppConfig.AdPlacementIds.loginAppSecret,
                                    AppConfig.AdPlacementIds.loginPartnerId,
                                    AppConfig.AdPlacementIds.loginPartnerKey,
                                    AppConfig.AdPlacementIds.loginOpenId,
                                    AppConfig.AdPlacementIds.loginOpenSecret,
                                    AppConfig.AdPlacementIds.loginExtraKey);
                        }
                    });
                    executor.shutdown();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Throwable is caught, so errors such as a missing class also leave startup
                // running. The call runs only when personalisation is supported and passes the
                // device UDID.
                try {
                    if (AppPreferences.getInstance(getApp()).isSupportPersonalise()) {
                        String udid = DeviceIds.getUdid(getApp());
                        cn.net.duofu.nxperf.a_2.a(getApp().getApplicationContext(), "YOUR_NXPERF_APP_ID", udid);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Set only inside initThirdPartySdks and shut down right after its tasks are queued.
     */
    private ExecutorService executor;

    /**
     * Sets the privacy-shown and privacy-agreed flags on the map, search service and location
     * classes before any of them is used. It is called only after splash privacy acceptance. A
     * RemoteException is printed and the remaining flags in the try block are skipped.
     */
    private void initMapPrivacy() {
        try {
            MapsInitializer.initialize(getApp());
            MapsInitializer.setProtocol(2);
            MapsInitializer.updatePrivacyShow(getApp(), true, true);
            MapsInitializer.updatePrivacyAgree(getApp(), true);

            ServiceSettings.updatePrivacyShow(getApp(), true, true);
            ServiceSettings.updatePrivacyAgree(getApp(), true);

            AMapLocationClient.updatePrivacyShow(getApp(), true, true);
            AMapLocationClient.updatePrivacyAgree(getApp(), true);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the Baidu coordinate type to GCJ02, then registers a receiver for three actions.
     * "permission check ok" sets PermissionCheckState.permissionChecked; the other two store their
     * action string as lastErrorAction. On API 33 and above the receiver is registered as not
     * exported, as that release requires an explicit export flag.
     */
    private void initMapAndReceiversTail() {
        SDKInitializer.setCoordType(CoordType.GCJ02);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("network error");
        intentFilter.addAction("permission check error");
        intentFilter.addAction("permission check ok");
        BroadcastReceiver permissionCheckReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("permission check ok".equals(intent.getAction())) {
                    PermissionCheckState.permissionChecked = true;
                } else {
                    PermissionCheckState.lastErrorAction = intent.getAction();
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getApp().registerReceiver(permissionCheckReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getApp().registerReceiver(permissionCheckReceiver, intentFilter);
        }
        // SDKInitializer.initialize runs 200 ms later through WeakHandler, after setCoordType has
        // already been called.
        new WeakHandler().postDelayed(() -> initBaiduSdk(), 200);
    }

    /**
     * Static, so it reaches the application through getInstance, which is set by then because
     * onCreate assigns it first.
     */
    private static void initBaiduSdk() {
        SDKInitializer.initialize(getInstance().getApp());
    }

    /**
     * Main-process gate around initCore; in other processes KpiSdk and the network overrides stay
     * uninitialised.
     */
    private void initCoreStack() {
        if (getApp().getPackageName().equals(processName)) {
            Logger.debug("trace11111", " it is illegal");
            initCore();
        }
    }

    /**
     * In order: city selection helper, ErrorReporter with this as its AnchorCallback, KpiTracker,
     * database, then clearing cached line data. Runs only in the main process.
     */
    private void initCityAndKpi() {
        if (getApp().getPackageName().equals(processName)) {
            Logger.debug("trace11111", " it is illegal");
            CitySelectionHelper.init(getApp());
            ErrorReporter.init(getApp(), this);
            KpiTracker.init(getApp());
            initDatabase();
            LineDataManager.getInstance()
                    .clear();
        }
    }

    /**
     * Registers a callback through com.a.c.a.l.a. The overload taking an event and a value
     * forwards to StatsEventReporter and swallows its exceptions; the overload taking a count
     * calls AdCountDown.countDown.
     */
    private void initLogging() {
        if (getApp().getPackageName().equals(processName)) {
            Logger.debug("trace11111", " it is illegal");
            com.a.c.a.l.a(new com.a.c.a.h() {
                @Override
                public void a(String event, int value) {
                    try {
                        StatsEventReporter.report(event, value);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void a(int count) {
                    AdCountDown.getInstance().countDown(count);
                }
            });
        }
    }

    /**
     * KpiSdk is first initialised with its default config. registerSdkServices may initialise it
     * again with a city-specific ApiConfig, and initHostWhitelist runs last.
     */
    protected void initCore() {
        KpiSdk.init(getApp(), this);
        registerSdkServices();
        initHostWhitelist();
    }

    /**
     * Skipped in test or debug builds and when no city name is stored. Otherwise it clears the
     * repository overrides and installs a new remote source for each service, all built with the
     * same ApiConfig and with this as ParamsProvider. For example, city "昌吉" gets the alternate
     * https host and any other name gets ApiConfig.DEFAULT.
     */
    public void registerSdkServices() {
        if (!AppConfig.testMode && !AppConfig.debug) {
            City city = AppCoreHolder.getInstance(getApp())
                    .getCity();
            if (city != null && !TextUtils.isEmpty(city.getCityName())) {
                clearSdkServices();

                // 以下城市改用备用域名
                List<String> mIgnoreCityList = new ArrayList<>();
                mIgnoreCityList.add("乌鲁木齐");
                mIgnoreCityList.add("昌吉");
                mIgnoreCityList.add("吐鲁番");
                mIgnoreCityList.add("阿勒泰");
                mIgnoreCityList.add("精河县");
                mIgnoreCityList.add("博乐");
                mIgnoreCityList.add("塔城");
                mIgnoreCityList.add("克拉玛依");
                mIgnoreCityList.add("双河");
                ApiConfig apiConfig;
                // List.contains needs an exact match of the whole stored city name; any other
                // spelling falls back to ApiConfig.DEFAULT.
                if (mIgnoreCityList.contains(city.getCityName())) {
                    apiConfig = new ApiConfig("https", "cdn.api.transitapp.example");
                } else {
                    apiConfig = ApiConfig.DEFAULT;
                }
                KpiSdk.init(getApp(), this, apiConfig);
                ReminderRepository.setOverride(new ReminderRemoteSource(getApp(), apiConfig, this));
                AdManager.setDataSource(new RemoteAdDataSource(getApp(), apiConfig, this));
                QueryFactory.setOverride(new QueryRequest(getApp(), apiConfig, this));
                AppApiDelegate.setOverride(new AppApiClient(getApp(), apiConfig, this));
                TransitRepository.setOverride(new TransitRemoteSource(getApp(), apiConfig, this));
                FeedRepository.setOverride(new FeedRemoteSource(getApp(), apiConfig, this));
                UserRepository.setOverride(new UserRemoteSource(getApp(), apiConfig, this));
                GeneralRepository.setOverride(new GeneralRemoteSource(getApp(), apiConfig, this));
                ServiceRepository.setOverride(new ServiceRemoteSource(getApp(), apiConfig, this));
                InteractServiceFacade.setOverride(new InteractServiceImpl(getApp(), apiConfig, this));
                PlatformRepository.setOverride(new PlatformRemoteSource(getApp(), apiConfig, this));
                TravelRepository.setOverride(new TravelRemoteSource(getApp(), apiConfig, this));
                BusPayServiceProxy.setOverride(new BusPayServiceImpl(getApp(), apiConfig, this));
                NoticeServiceFacade.setOverride(new NoticeServiceImpl(getApp(), apiConfig, this));
                ExtensionRepository.setOverride(new ExtensionRemoteSource(getApp(), apiConfig, this));
                AudioServiceProvider.setOverrideInstance(new AudioServiceImpl(getApp(), apiConfig, this));
                SupportRepository.setOverride(new SupportRemoteSource(getApp(), apiConfig, this));
            }
        }
    }

    /**
     * Resets the repository and service overrides that registerSdkServices installs again. The ad
     * data source and KpiSdk are not reset here; they are replaced directly by new calls.
     */
    private void clearSdkServices() {
        ReminderRepository.reset();
        QueryFactory.reset();
        AppApiDelegate.clearOverride();
        TransitRepository.reset();
        FeedRepository.reset();
        UserRepository.reset();
        GeneralRepository.reset();
        ServiceRepository.reset();
        InteractServiceFacade.reset();
        PlatformRepository.reset();
        TravelRepository.reset();
        BusPayServiceProxy.reset();
        NoticeServiceFacade.reset();
        ExtensionRepository.reset();
        AudioServiceProvider.resetInstance();
        SupportRepository.reset();
    }

    /**
     * The whitelist always starts with a null entry. With no stored backup domains it gets the two
     * built-in hosts; otherwise the stored list follows in order, so ["a.example"] gives [null,
     * "a.example"].
     */
    public void initHostWhitelist() {
        List<String> list = AppPreferences.getInstance(getApp())
                .getBackupDomains();
        if (list == null || list.isEmpty()) {
            ApiHostWhitelist.hosts.clear();
            ApiHostWhitelist.hosts.add(null);
            ApiHostWhitelist.hosts.add("cdn.api.transitnet.example");
            ApiHostWhitelist.hosts.add("cdn.api.transitapp.example");
        } else {
            ApiHostWhitelist.hosts.clear();
            ApiHostWhitelist.hosts.add(null);
            ApiHostWhitelist.hosts.addAll(list);
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static ChelaileApplication getInstance() {
        return instance;
    }

    /**
     * This and the other tracker queries below return false when no tracker exists, which is the
     * case outside the main process or when privacy was not accepted at launch.
     */
    public boolean isActivityVisible() {
        return activityTracker != null && activityTracker.isVisible();
    }

    public boolean isActivityResumed() {
        return activityTracker != null && activityTracker.isResumed();
    }

    /**
     * Compares the top activity's simple class name. The page checks rely on getTopActivityName
     * returning non-null whenever the tracker exists.
     */
    public boolean isLineDetailPage() {
        return activityTracker != null && activityTracker
                .getTopActivityName()
                .equals(LineDetailActivity.class.getSimpleName());
    }

    public boolean isArrivalAnalysisPage() {
        return activityTracker != null && activityTracker
                .getTopActivityName()
                .equals(ArrivalAnalysisActivity.class.getSimpleName());
    }

    public boolean isArrivalAnalysisGrayPage() {
        return activityTracker != null && activityTracker
                .getTopActivityName()
                .equals(ArrivalAnalysisGrayActivity.class.getSimpleName());
    }

    public boolean isInBackground() {
        return activityTracker != null && activityTracker.isInBackground();
    }

    public boolean isActivityStopped() {
        return activityTracker != null && activityTracker.isStopped();
    }

    public boolean isActivityAlive() {
        return activityTracker != null && activityTracker.isAlive();
    }

    /**
     * Each call creates a new DatabaseHelper over the previous one. If opening the database
     * throws, dbVersion keeps its last value, -1 on the first try, and is sent as sqLiteDbVersion.
     */
    private void initDatabase() {
        database = new DatabaseHelper(getApp());
        try {
            dbVersion = database.getReadableDatabase()
                    .getVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null before onCreate has run.
     */
    public Long getStartTimestamp() {
        return startTimestamp;
    }

    // Not getParams(): Context already declares getParams().
    public final OptionalParam getAppParams() {
        // Merges, in this order: session, KPI common, KPI session, city, module and, on API 29 and
        // above, OAID parameters.
        final OptionalParam params = new OptionalParam();
        params.putAll(SessionParams.getInstance(getApp())
                .getParams());
        params.putAll(KpiCommonParams.getInstance(getApp())
                .getParams());
        params.putAll(KpiSessionParams.getInstance(getApp())
                .getParams());
        params.putAll(getCityParams());
        params.putAll(ModuleParams.getParams());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            params.putAll(OaidProvider.getInstance()
                    .getParams());
        }

        // When any of s, v, vc, sign or udid is still missing, extra KPI and ParamsFactory
        // parameters are added and paramsMakeUp=is marks the result.
        if (hasMissingParams(params)) {
            params.putAll(KpiCommonParams.getInstance(getApp())
                    .getExtraParams());
            params.putAll(ParamsFactory.create(getApp())
                    .getRequestParams());
            params.put("paramsMakeUp", "is");
        }

        // Fixed fields are written last: the per-start session id, the database version (-1 if
        // never read), bv 3 and the app name.
        params.put("appStartId", appSessionId);
        params.put("sqLiteDbVersion", dbVersion);
        params.put("bv", 3);
        params.put("appName", "transitSubway");
        return params;
    }

    /**
     * True when any one of the five keys is missing; all five must be present for false.
     */
    private boolean hasMissingParams(OptionalParam params) {
        return !params.containsKey("s") || !params.containsKey("v") || !params.containsKey("vc") || !params
                .containsKey("sign") || !params.containsKey("udid");
    }

    /**
     * City parameters are added only once a city is selected. Locale and account parameters are
     * always added, and language is the settings display mode or 1 when settings is null.
     */
    private OptionalParam getCityParams() {
        final OptionalParam params = new OptionalParam();
        if (CitySelectionHelper.isCitySelected()) {
            params.putAll(CitySelectionHelper.getInstance().getParams());
        }
        params.putAll(LocaleStore.getInstance(getApp())
                .getParams());
        params.putAll(AccountStore.getInstance(getApp())
                .getParams());
        params.put("language", settings != null ? settings.getDisplayMode() : 1);
        return params;
    }

    /**
     * Uses the same language value and fallback of 1 as getCityParams.
     */
    public OptionalParam getLanguageParams() {
        final OptionalParam params = new OptionalParam();
        params.put("language", settings != null ? settings.getDisplayMode() : 1);
        return params;
    }

    /**
     * Creates the database on first use when the city/KPI step has not run.
     */
    @Deprecated
    public DatabaseHelper getDatabase() {
        if (database == null) {
            initDatabase();
        }
        return database;
    }

    /**
     * ParamsProvider implementation handed to every remote source. Outside the main process, or
     * while processName is still "", it returns only the session and KPI parameters, without city,
     * OAID, make-up keys or the session id.
     */
    @Override
    public OptionalParam getRequestParams() {
        if (!getApp().getPackageName().equals(processName)) {
            final OptionalParam params = new OptionalParam();
            params.putAll(SessionParams.getInstance(getApp())
                    .getParams());
            params.putAll(KpiCommonParams.getInstance(getApp())
                    .getParams());
            params.putAll(KpiSessionParams.getInstance(getApp())
                    .getParams());
            return params;
        }
        return getAppParams();
    }

    /**
     * Returns "" when no tracker exists, matching getCurrentPageName.
     */
    public String getTopActivityName() {
        return activityTracker != null ? activityTracker.getTopActivityName() : "";
    }

    public Activity getTopActivity() {
        return activityTracker != null ? activityTracker.getTopActivity() : null;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    public String getCurrentPageName() {
        return activityTracker != null ? activityTracker.getCurrentPageName() : "";
    }

    /**
     * Does nothing when the tracker was never created.
     */
    public void resetActivityTracking() {
        if (activityTracker != null) {
            activityTracker.reset();
        }
    }

    /**
     * Returns early unless this is the main process and privacy is accepted. It sets the channel
     * and UDID, registers a callback that adds app parameters to crash reports, and calls
     * Bugly.init last so the strategy already holds the callback.
     */
    public void initCrashReport(final Context ctx) {
        if (!getPackageName().equals(processName)) return;
        if (!AppPreferences.getInstance(ctx)
                .isSplashPrivacyAccepted()) {
            return;
        }
        Logger.debug("trace11111", " it is illegal");
        CrashReport.setAppChannel(ctx, DeviceUtils.getChannel(ctx));
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(ctx);
        strategy.setDeviceID(DeviceIds.getUdid(ctx));
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                                                                       String errorStack) {
                // Starts from getAppParams as a map, or an empty map when no instance exists, and
                // adds device info. sqLiteDbVersion is overwritten as a string only when a
                // database object exists.
                Map<String, String> map = new HashMap<>(getInstance() != null ? getInstance().getAppParams().toMap() : new HashMap<String, String>());
                map.putAll(DeviceUtils.getDeviceInfo(ctx));
                if (database != null) {
                    map.put("sqLiteDbVersion", "" + dbVersion);
                }
                return map;
            }

            @Override
            public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage,
                                                                        String errorStack) {
                // Adds no extra data of its own; it defers to the default implementation.
                return super.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, errorStack);
            }
        });

        Bugly.init(ctx, AppConfig.AdPlacementIds.buglyAppId, AppConfig.debug, strategy);
    }

    /**
     * Only setReady changes it; it starts false in every process.
     */
    private boolean ready = false;

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Returns this object as the Context used by all the setup steps above.
     */
    public Application getApp() {
        return this;
    }
}
