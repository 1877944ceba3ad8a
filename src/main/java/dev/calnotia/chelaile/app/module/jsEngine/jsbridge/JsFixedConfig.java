/*
 * Builds one shared map of string parameters about the device, app, session, location and network,
 * and hands it to the JavaScript bridge as request parameters. The constructor fills the values
 * that are read once per process. getJsFixedConfig runs realGetConfig when the last refresh is a
 * minute old or the map lacks a "wifi" key, then applies the login and ad-personalisation filters
 * on every call. A single background thread fetches the external IP, and later refreshes copy it
 * into the map. getJsFixedConfig returns the map itself, so values set through setFirstLaunch,
 * setWebAgent or localGetParams stay until something overwrites them.
 */
package dev.calnotia.chelaile.app.module.jsEngine.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.NetworkUtils;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.core.account.AccountStore;
import dev.calnotia.chelaile.app.core.account.AppCoreHolder;
import dev.calnotia.chelaile.app.core.SessionParams;
import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.app.location.LocationManager;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.kpi.KpiCommonParams;
import dev.calnotia.chelaile.kpi.IpApi;
import dev.calnotia.chelaile.kpi.IpInfo;
import dev.calnotia.chelaile.kpi.OaidProvider;
import dev.calnotia.chelaile.sdk.app.api.AppListData;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ParamsProvider;
import dev.calnotia.chelaile.sdk.core.ResultCallback;
import dev.calnotia.chelaile.support.log.Logger;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 固定的jsbridge参数，可以在固定时期初始化并缓存
 *
 */
public class JsFixedConfig implements ParamsProvider {

    private static final String TAG = JsFixedConfig.class.getSimpleName();

    /**
     * Lazily created singleton that always wraps the application context (see getInstance), so the
     * static field does not hold an Activity. It is volatile so the double-checked locking in
     * getInstance sees a fully built object.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile JsFixedConfig instance;
    /**
     * Wall-clock time of the last realGetConfig run. It starts at 0, so the first getJsFixedConfig
     * call always takes the refresh branch.
     */
    private long lastTime;
    private Context context;
    /**
     * Single-thread executor used only for the IP fetch, so queued fetches run one after another.
     */
    private ExecutorService executorService;
    /**
     * Volatile because the fetch callback writes it and realGetConfig reads it on the caller's
     * thread.
     */
    private volatile String mExtranetIp;
    /**
     * Shared, mutable and returned directly by getJsFixedConfig. Every value is a string, and
     * refreshes blank out null values.
     */
    private Map<String, String> config = new HashMap<>();
    private static final String OPPO_HIGH_VERSION_APP_STORE_PACKAGE_NAME = "com.heytap.market";
    private static final String OPPO_LOW_VERSION_APP_STORE_PACKAGE_NAME = "com.oppo.market";
    private static final String VIVO_APPSTORE_PN = "com.bbk.appstore";

    /**
     * Session and language params go in first, so the device keys put after them overwrite any key
     * of the same name. "ts" and "elapseTime" are captured here, and realGetConfig does not put
     * either key itself.
     */
    private JsFixedConfig(Context context) {
        this.context = context;
        executorService = Executors.newSingleThreadExecutor();
        config.putAll(
                SessionParams.getInstance(context).getParams().toMap());
        config.putAll(ChelaileApplication.getInstance().getLanguageParams().toMap());
        config.put("screenHeight", DimenUtils.getScreenHeight(context) + "");
        config.put("screenWidth", DimenUtils.getScreenWidth(context) + "");
        config.put("screenDensity", DimenUtils.getDensity(context) + "");
        config.put("dpi", DimenUtils.getDensityDpi(context) + "");
        config.put("ts", System.currentTimeMillis() + "");
        config.put("vendor", Build.BOARD);
        config.put("model", Build.MODEL);
        config.put("lan", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        config.put("elapseTime", SystemClock.elapsedRealtime() + "");
        config.put("verCodeOfHms", directGetHmsVersionCode(context));
        config.put("verCodeOfAG", directGetAgVersionCode(context));
        boolean hasSimCard = hasSimCard(context);
        // "hsc" is "0" when hasSimCard returned true and "1" when it returned false.
        config.put("hsc", hasSimCard ? "0" : "1");
        // Any exception from the telephony lookup is printed, and "operator" is then left out of
        // the map.
        try {
            String simOperator = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
            // A null or empty operator string is replaced with this fixed code, so the key is
            // present whenever the lookup itself succeeds.
            if (TextUtils.isEmpty(simOperator)) {
                simOperator = "46000";
            }
            config.put("operator", simOperator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConfigUtil configUtil = new ConfigUtil();
        // des is used only by the debug log below. The ConfigUtil.loadSuccess flag is checked
        // before any native call.
        String des = !ConfigUtil.loadSuccess ? "" : "update=" + configUtil.stringFromJNI1() + "\n"
                + "boot=" + configUtil.stringFromJNI2();
        if (ConfigUtil.loadSuccess) {
            byte[] bootMark = configUtil.stringFromJNI2();
            String bootTemp = new String(bootMark, StandardCharsets.UTF_8);
            String test;
            try {
                // Keeps the first 36 characters. A shorter string makes substring throw, and the
                // whole string is kept instead; for example, a 20-character value is stored as all
                // 20 characters.
                test = bootTemp.substring(0, 36);
            } catch (Exception e) {
                test = bootTemp;
                e.printStackTrace();
            }
            config.put("boot_mark", test);
            config.put("update_mark", configUtil.stringFromJNI1());
            Logger.debug("fanss", " bootMark == " + test
                    + " updateMark == " + configUtil.stringFromJNI1());
        }
        Logger.debug("fanss11111111", "des == " + " " + des);
        // The installed-app list is encoded once here and is not refreshed later.
        config.put("al", getAppList(AppPreferences.getInstance(context).getAppList()));
    }

    /**
     * Later calls ignore their context argument once the instance exists.
     */
    public static JsFixedConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (JsFixedConfig.class) {
                if (instance == null) {
                    instance = new JsFixedConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        config.put("firstLaunch", String.valueOf(firstLaunch));
    }

    public void setWebAgent(String userAgent) {
        config.put("userAgent", userAgent);
        config.put("ua", userAgent);
    }

    /**
     * Only the height is recomputed; width, density and dpi keep the constructor's values.
     */
    public void resetScreenHeight() {
        config.put("screenHeight", DimenUtils.getScreenHeight(context) + "");
    }

    public Map<String, String> getJsFixedConfig() {

        // Inside the minute there is no refresh unless the map is empty or lacks "wifi". For
        // example, if the last refresh was 30000 ms ago and "wifi" is present, only the udid check
        // below can change anything. A null or empty "udid" re-copies the session params.
        if (System.currentTimeMillis() - lastTime < 60 * 1000) {
            if (config.isEmpty() || !config.containsKey("wifi")) {
                realGetConfig();
            }
            if (!config.isEmpty()
                    && TextUtils.isEmpty(config.get("udid"))) {
                config.putAll(SessionParams.getInstance(context).getParams().toMap());
            }
        } else {
            realGetConfig();
        }

        // OAID params are merged only on Android 10 and above. Any Throwable is swallowed, so a
        // failing provider leaves these keys as they were.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                config.putAll(OaidProvider.getInstance().getParams().toMap());
            }
        } catch (Throwable e) {
            //ignore
        }


        // realGetConfig copies AccountStore params whether or not the user is logged in, so
        // logged-out calls strip these two keys here.
        if (UserSession.isLoggedIn(context)) {
            config.putAll(AccountStore.getInstance(context).getParams().toMap());
        } else {
            config.remove("accountId");
            config.remove("secret");
        }
        boolean supportPersonalise = AppPreferences.getInstance(context).isAdPersonalised();
        int i = supportPersonalise ? 1 : 0;
        config.put("supportPersonalise", String.valueOf(i));
        // This runs after the OAID merge above, so with personalisation off the "imei" and "oaId"
        // removals always win. "supportPersonalise" is "1" or "0".
        if (i == 0) {
            config.remove("imei");
            config.remove("oaId");
        }

        return config;
    }

    private void realGetConfig() {

        // lastTime is stamped first, so the minute window counts from the start of this refresh.
        lastTime = System.currentTimeMillis();
        LocationInfo lastLocation = LocationManager.getLastLocation();
        if (lastLocation != null) {
            lastLocation.getGeoPoint();
            // Location keys are written only when a last location exists; otherwise earlier values
            // stay in the map.
            config.put("locationTime", String.valueOf(lastLocation.getUpdateTime()));
            // Whole minutes since the location update, by integer division. For example, an update
            // 150000 ms ago gives 150 seconds, then 2 minutes, stored as "2".
            config.put("llt", String.valueOf((System.currentTimeMillis() - lastLocation.getUpdateTime()) / 1000 / 60));
            int locationType = lastLocation.getLocationType();
            String llp;
            switch (locationType) {
                case 1:
                    llp = "g";
                    break;
                case 2:
                case 5:
                case 4:
                case 6:
                    llp = "n";
                    break;
                default:
                    llp = "f";
                    break;

            }
            config.put("llp", llp);

        }
        int connectType = NetworkUtils.getNetworkType(context);
        int ct;
        // Network type 0 becomes 3, 9 becomes 1, 1 becomes 2, and any other type becomes 0.
        switch (connectType) {
            case 0:
                ct = 3;
                break;
            case 9:
                ct = 1;
                break;
            case 1:
                ct = 2;
                break;
            default:
                ct = 0;
                break;
        }
        config.put("ct", String.valueOf(ct));
        int dct = 0;
        // The detailed class is looked up only for type 0. Any class other than the three listed
        // leaves dct at 0.
        if (connectType == 0) {
            NetworkUtils.NetworkClass networkClass = NetworkUtils.getNetworkClass(context);
            switch (networkClass) {
                case MOBILE_HSPAP:
                    dct = 12;
                    break;
                case MOBILE_IDEN:
                    dct = 11;
                    break;
                case MOBILE_LTE:
                    dct = 13;
                    break;
            }
        }
        config.put("dct", String.valueOf(dct));
        // Stored as "-1" when that store package is not installed (see getPackageVersionCode).
        config.put("appStoreVersion", getPackageVersionCode(this.context) + "");
        // The high-version store package is checked first, with the low-version one as the
        // fallback. If neither is installed, getVersionCode returns null, and the loop at the end
        // turns it into "".
        PackageInfo oppoAppStorePackageInfo = getPackageInfo(context, OPPO_HIGH_VERSION_APP_STORE_PACKAGE_NAME);
        if (oppoAppStorePackageInfo == null) {
            config.put("oppoAppStoreVersion", getVersionCode(context, OPPO_LOW_VERSION_APP_STORE_PACKAGE_NAME));
        } else {
            config.put("oppoAppStoreVersion", getVersionCode(context, OPPO_HIGH_VERSION_APP_STORE_PACKAGE_NAME));
        }

        // The address is fetched on the single background thread, and only while none is known
        // yet. Once it is known, "ip" is put here, on the thread that reads the map; reads before
        // the fetch has answered lack it.
        if (TextUtils.isEmpty(mExtranetIp)) {
            // While no address is known, each refresh queues one more fetch, so several refreshes
            // before the first answer queue several fetches.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    IpApi.fetchIp(new OptionalParam(), new ResultCallback<IpInfo>() {
                        @Override
                        public void onResult(IpInfo data) {
                            mExtranetIp = data.ip;
                        }
                    });
                }
            });
        } else {
            config.put("ip", mExtranetIp);
        }
        // Later sources overwrite earlier ones on key clashes, so KpiCommonParams wins over
        // AccountStore, SessionParams, app and city params.
        config.putAll(CitySelectionHelper.getInstance().getParams().toMap());
        config.putAll(ChelaileApplication.getInstance().getAppParams().toMap());
        config.putAll(SessionParams.getInstance(context).getParams().toMap());
        config.putAll(AccountStore.getInstance(context).getParams().toMap());
        config.putAll(KpiCommonParams.getInstance(context).getParams().toMap());

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                config.putAll(OaidProvider.getInstance().getParams().toMap());
            }
        } catch (Throwable e) {
            //ignore
        }

        config.put("localCityId", AppCoreHolder.getInstance(context).getLocalCityId());
        //js不能识别null，空值替换为空字符串
        for (Map.Entry<String, String> entry : config.entrySet()) {
            // put on an existing key does not change the map's structure, so iterating and writing
            // in the same loop works. The literal "null" is blanked as well as a real null, for
            // example "localCityId" when the holder returns null.
            String value = entry.getValue();
            if (value == null || value.equals("null")) {
                config.put(entry.getKey(), "");
            }
        }
    }

    /**
     * Each entry maps a key to a package name. The result is a JSON object of key to 1 when that
     * package is installed and 0 when it is not; for example, {"a":"com.x"} with com.x installed
     * gives {"a":1}. A null or empty list gives "".
     */
    private String getAppList(AppListData appList) {
        if (appList == null || appList.getPackages() == null || appList.getPackages().isEmpty()) {
            return "";
        }
        Map<String, Integer> map = new HashMap<>();
        for (Map.Entry<String, String> me : appList.getPackages().entrySet()) {
            PackageInfo packageInfo = getPackageInfo(context, me.getValue());
            if (packageInfo != null) {
                map.put(me.getKey(), 1);
            } else {
                map.put(me.getKey(), 0);
            }
        }
        return new Gson().toJson(map);
    }

    /**
     * Goes through getJsFixedConfig, so the same refresh rule and filters apply.
     */
    @Override
    public OptionalParam getRequestParams() {
        return new OptionalParam().putAll(getJsFixedConfig());
    }

    /**
     * These three keys are written into the shared map, so they remain for later getJsFixedConfig
     * callers too.
     */
    public OptionalParam localGetParams() {
        config.putAll(CitySelectionHelper.getInstance().getParams().toMap());
        config.put("appInstallTime", AppPreferences.getInstance(context).getAppInstallTime());
        config.put("mobile_time", ChelaileApplication.getInstance().getStartTimestamp() + "");
        return new OptionalParam().putAll(getJsFixedConfig());
    }

    /**
     * 获取vivo appStore版本信息
     *
     * @param context 上下文
     * @return 版本信息
     */
    private int getPackageVersionCode(Context context) {
        // Starts at -1 and stays -1 when the package is missing; the lookup exception is printed.
        int versionCode = -1;
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(VIVO_APPSTORE_PN, 0);
            if (packInfo != null) {
                versionCode = packInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    @Nullable
    private static String directGetAgVersionCode(Context context) {
        String agVersionCode = getVersionCode(context, "com.huawei.appmarket");
        if (agVersionCode == null) {
            return "";
        }
        return agVersionCode;
    }

    @Nullable
    private static String directGetHmsVersionCode(Context context) {
        String hmsVersionCode = getVersionCode(context, "com.huawei.hwid");
        if (hmsVersionCode == null) {
            return "";
        }
        return hmsVersionCode;
    }

    @Nullable
    private static String getVersionCode(Context context, String packageName) {
        try {
            PackageInfo pi = getPackageInfo(context, packageName);
            if (pi != null) {
                return String.valueOf(pi.versionCode);
            }
        } catch (AndroidRuntimeException e) {
            Log.w(TAG, "getVersionCode fail");
        } catch (Exception e) {
            Log.w(TAG, "getVersionCode fail");
        }

        return null;
    }

    @Nullable
    private static PackageInfo getPackageInfo(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        } else {
            if (context != null) {
                try {
                    PackageManager pm = context.getPackageManager();
                    if (pm != null) {
                        return pm.getPackageInfo(packageName, 128);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w(TAG, "getPackageInfo NameNotFoundException");
                } catch (Exception e) {
                    Log.w(TAG, "getPackageInfo Exception");
                }
            }

            return null;
        }

    }

    /**
     * Only SIM_STATE_ABSENT and SIM_STATE_UNKNOWN count as no card; every other state, such as a
     * locked SIM, returns true.
     */
    private static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        boolean result = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
            default:
                break;
        }
        Log.d("try", result ? "有SIM卡" : "无SIM卡");
        return result;
    }
}
