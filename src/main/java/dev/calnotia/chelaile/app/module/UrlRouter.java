package dev.calnotia.chelaile.app.module;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import dev.calnotia.androidkit.utils.SystemSettingsLauncher;
import dev.calnotia.chelaile.app.module.busPay.BusPayUrlRouter;

/**
 * Opens an app link: chelaile://market opens the app's page in the app market, bus pay paths
 * (BusPayUrlRouter) their bus pay page, other chelaile:// links go to the main panel, which reads
 * them; other links go to the system.
 */
public final class UrlRouter {
    public static final String SCHEME = "chelaile";

    private UrlRouter() {
    }

    public static void route(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (SCHEME.equals(uri.getScheme()) && "market".equals(uri.getHost())) {
            SystemSettingsLauncher.openMarket(context);
            return;
        }
        if (SCHEME.equals(uri.getScheme()) && BusPayUrlRouter.routeUrl(context, url)) {
            return;
        }
        Intent intent = SCHEME.equals(uri.getScheme())
                ? new Intent(context, PanelHostActivity.class).setData(uri).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                : new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
