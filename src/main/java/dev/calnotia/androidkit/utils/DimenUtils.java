/*
 * Static readers of display metrics, system dimension resources, navigation and UI-mode settings,
 * and device identifiers. Each goes to the context's resources or to a system service on every
 * call. The pixel helpers all read the context's DisplayMetrics, so their results follow that
 * context's configuration. The bar heights look up framework dimens by name and return 0 where the
 * system defines none. The identifier readers return "" instead of null when a value is missing or
 * a permission is denied.
 */
package dev.calnotia.androidkit.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/** Screen sizes and unit conversions (plus the few device values the request parameters read). */
public final class DimenUtils {

    private DimenUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
        // density 2.75 is 27.5 + 0.5 = 28.0, so 28px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        // Uses the same rounding in the other direction: 28px at density 2.75 is 10.18 + 0.5,
        // which gives 10dp.
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Width*height in pixels. */
    public static String getScreenSize(Context context) {
        // Joins two metric reads with an asterisk, for example "1080*2340".
        return getScreenWidth(context) + "*" + getScreenHeight(context);
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static int getDensityDpi(Context context) {
        return metrics(context).densityDpi;
    }

    private static int androidDimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for a name the framework lacks, and that case is reported as a
        // height of 0 rather than throwing.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return androidDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return androidDimen(context, "navigation_bar_height");
    }

    public static int getGestureBarHeight(Context context) {
        return androidDimen(context, "navigation_bar_gesture_height");
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // Reads a static framework resource, so the result does not change when the bar is hidden,
        // and it is false when the resource is absent.
        return id > 0 && res.getBoolean(id);
    }

    public static boolean isNavigationBarVisible(Activity activity) {
        if (activity == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decor);
        // The root insets are null until the decor view is attached, so this reports false before
        // the window is shown.
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.navigationBars());
    }

    public static boolean isGestureNavigationSupported(Context context) {
        // Checks only for API 29 or later; the context is never read.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Navigation mode 2 is gesture navigation. */
    public static boolean isGestureNavigationEnabled(Context context) {
        // An absent setting reads as 0, so a device without this key counts as not using gestures.
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == 2;
    }

    public static boolean isNightMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Masks off the other uiMode bits; NIGHT_UNDEFINED counts as not night.
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Low-RAM devices run in lite mode: no large decorative images. */
    public static boolean isLiteMode(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns false when the activity service is unavailable.
        return am != null && am.isLowRamDevice();
    }

    public static boolean isSmallScreen(Context context) {
        // screenHeightDp is the current configuration's height, so the same device can count as
        // small in landscape and not in portrait.
        return context.getResources().getConfiguration().screenHeightDp < 640;
    }

    /** Devices whose system hands out the OAID itself. */
    public static boolean isSupportedDevice() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        // Performs the same manufacturer test as RomUtils.isEmui, written out inline.
        return maker.contains("huawei") || maker.contains("honor");
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings may return null here, but callers always get a string.
        return id == null ? "" : id;
    }

    @SuppressWarnings({"MissingPermission", "deprecation"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service, a null id, and a SecurityException thrown without the
            // phone-state permission all give "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressWarnings("MissingPermission")
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Uses the same fallbacks as getImei, so the result is empty on a missing service, a
            // null id or a denied permission.
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** Android no longer hands apps the MAC address. */
    public static String getMacAddress(Context context) {
        // Always returns empty, which callers cannot tell apart from a read that failed.
        return "";
    }
}
