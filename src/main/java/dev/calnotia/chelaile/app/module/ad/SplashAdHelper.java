/*
 * Static checks for splash ad data: whether a cache flag is set in preferences, and whether an
 * entry has expired.
 */
package dev.calnotia.chelaile.app.module.ad;

import android.content.Context;

import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.query.api.SplashStatic;

public class SplashAdHelper
{
    public static boolean hasCache(Context context)
    {
        return AppPreferences.getInstance(context).isSplashStaticInitPoint();
    }

    public static boolean isExpired(SplashStatic splashStatic)
    {
        // Compares with the current clock in milliseconds; an expire time equal to now still
        // counts as valid.
        return splashStatic.getExpireTime() < System.currentTimeMillis();
    }
}
