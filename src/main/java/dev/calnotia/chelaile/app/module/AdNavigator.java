package dev.calnotia.chelaile.app.module;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import dev.calnotia.chelaile.app.module.web.WebLauncher;

/**
 * Opens a link handed over by an ad, banner, notice or web page: a web url through WebLauncher, an
 * app link (chelaile://...) through UrlRouter. Returns false for any other link, which nothing opens.
 */
public final class AdNavigator {

    public static boolean open(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        String scheme = Uri.parse(link).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            new WebLauncher().url(link).start(context);
            return true;
        }
        if (UrlRouter.SCHEME.equals(scheme)) {
            UrlRouter.route(context, link);
            return true;
        }
        return false;
    }
}
