/*
 * Builds the ParamsProvider that stamps each request with the platform tag, the app version name
 * and code, and the device udid.
 */
package dev.calnotia.chelaile.sdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import dev.calnotia.androidkit.utils.DeviceIds;

/** The device and app parameters every request carries: platform, app version and device id. */
public final class ParamsFactory {

    private ParamsFactory() {
    }

    public static ParamsProvider create(final Context context) {
        // The parameters are rebuilt on every call, so version and udid are read fresh each time
        // rather than cached.
        return new ParamsProvider() {
            @Override
            public OptionalParam getRequestParams() {
                OptionalParam params = new OptionalParam().put("s", "android");
                // If the package lookup fails, v and vc are left out while s and udid are still
                // sent.
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    params.put("v", info.versionName).put("vc", info.versionCode);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                return params.put("udid", DeviceIds.getUdid(context));
            }
        };
    }
}
