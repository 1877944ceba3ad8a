/*
 * Decides where a web link opens and builds the intents for the app's web screens. open and
 * openWithParam route by the bundle's open mode and host. Mode 1 goes to the system browser; mode
 * 0, or a host matching the own-host pattern, opens WebActivity; anything else goes to the
 * browser. Bundles and params travel as Parcelable extras under fixed keys that the screens read
 * back with the static getters.
 */
package dev.calnotia.chelaile.app.module.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import dev.calnotia.androidkit.utils.SystemSettingsLauncher;
import dev.calnotia.chelaile.app.module.screenoff.ScreenOffWebActivity;
import dev.calnotia.chelaile.app.module.web.gameWeb.GameWebActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebLauncher2 {

    /**
     * Each pattern is compiled on every call. find is used rather than matches, so a pattern must
     * carry its own anchors.
     */
    private static boolean matchesAnyPattern(String url, String... patterns) {
        for (String pattern : patterns) {
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(url);
            if (m.find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The anchors make a host match only when it equals the domain or ends with a dot plus the
     * domain; a host that contains it anywhere else does not. A malformed URL is printed and
     * treated as not own-host.
     */
    public static boolean isOwnHostUrl(String url) {
        boolean isOwnHost = false;
        try {
            URL u = new URL(url);
            String host = u.getHost();
            isOwnHost = matchesAnyPattern(host, new String[]{"(^|\\.)transit\\.example$"});

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return isOwnHost;
    }

    // open mode 0 forces the in-app web page
    public static boolean isInAppUrl(String url, int openMode) {
        // An own-host URL is in-app whatever the mode, and mode 0 makes any URL in-app.
        return isOwnHostUrl(url) || openMode == 0;
    }

    /**
     * Starts WebActivity on a fixed page in mode 0. No NEW_TASK flag is added, so the context
     * should be an Activity.
     */
    public static void openSdkWeb(Context context) {
        WebBundle bundle;
        bundle = new WebBundle();
        bundle.setUrl("https://dev.web.transit.example/sdk/");
        bundle.setOpenMode(0);
        Intent intent = new Intent(context, WebActivity.class);
        WebLauncher2.putWebBundle(intent, bundle);
        context.startActivity(intent);
    }

    /**
     * Returns null when the intent carries no bundle.
     */
    public static WebBundle getWebBundle(Intent intent) {
        return intent.getParcelableExtra("chelaile.web_bundle");
    }

    public static void putWebBundle(Intent intent, WebBundle webBundle) {
        intent.putExtra("chelaile.web_bundle", webBundle);
    }

    /**
     * No matching put for the title key appears in this class.
     */
    public static String getWebTitle(Intent intent) {
        return intent.getStringExtra("chelaile.web.title");
    }

    public static void putWebParam(Intent intent, WebParam webParam) {
        intent.putExtra("chelaile.web.param", webParam);
    }

    public static WebParam getWebParam(Intent intent) {
        return intent.getParcelableExtra("chelaile.web.param");
    }


    /**
     * Launch failures are printed and swallowed here. The other starters let them propagate.
     */
    private void startWebActivity(Context context, WebBundle webBundle) {
        Intent intent = new Intent(context, WebActivity.class);
        WebLauncher2.putWebBundle(intent, webBundle);

        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startScreenOffWeb(Context context, WebBundle webBundle) {
        Intent intent = new Intent(context, ScreenOffWebActivity.class);
        WebLauncher2.putWebBundle(intent, webBundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startScreenOffWebWithParam(Context context, WebBundle webBundle, WebParam webParam) {
        Intent intent = new Intent(context, ScreenOffWebActivity.class);
        // The param and the bundle go under separate keys, so the screen can read either one.
        WebLauncher2.putWebParam(intent, webParam);
        WebLauncher2.putWebBundle(intent, webBundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    private void startWebActivityWithParam(Context context, WebBundle webBundle, WebParam param) {
        Intent intent = new Intent(context, WebActivity.class);
        WebLauncher2.putWebParam(intent, param);
        WebLauncher2.putWebBundle(intent, webBundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void startGameWeb(Context context, WebBundle webBundle, WebParam param) {
        Intent intent = new Intent(context, GameWebActivity.class);
        WebLauncher2.putWebParam(intent, param);
        WebLauncher2.putWebBundle(intent, webBundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * The browser receives only the URL; the rest of the bundle is not used.
     */
    private void openExternal(Context context, WebBundle webBundle) {
        SystemSettingsLauncher.openUrl(context, webBundle.getUrl());
    }

    // open mode 1 always goes to the external browser
    public void open(Context context, WebBundle webBundle) {
        // Mode 1 goes to the browser even for an own-host URL. Mode 0 opens in-app for any URL.
        // Any other mode, for example 2, opens in-app only for an own-host URL.
        int openMode = webBundle.getOpenMode();
        if (openMode == 1) {
            openExternal(context, webBundle);
        } else if (isInAppUrl(webBundle.getUrl(), openMode)) {
            startWebActivity(context, webBundle);
        } else {
            openExternal(context, webBundle);
        }
    }

    /**
     * Same routing as open, but the in-app path also carries webParam.
     */
    public void openWithParam(Context context, WebBundle webBundle, WebParam webParam) {
        int openMode = webBundle.getOpenMode();
        if (openMode == 1) {
            openExternal(context, webBundle);
        } else if (isInAppUrl(webBundle.getUrl(), openMode)) {
            startWebActivityWithParam(context, webBundle, webParam);
        } else {
            openExternal(context, webBundle);
        }
    }

    /**
     * Always opens GameWebActivity. The open mode and the host are not checked.
     */
    public void openGame(Context context, WebBundle webBundle, WebParam webParam) {
        startGameWeb(context, webBundle, webParam);
    }

}
