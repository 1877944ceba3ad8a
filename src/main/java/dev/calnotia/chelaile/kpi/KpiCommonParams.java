/*
 * A process-wide singleton, created on first use, that keeps the application context. It builds a
 * new parameter set on each call: getParams gives the device model and OS release, and
 * getExtraParams gives the screen size in pixels and the brand.
 */
package dev.calnotia.chelaile.kpi;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import dev.calnotia.chelaile.sdk.core.OptionalParam;

/** Device parameters of the KPI reports; the extra ones are added when a request lacks the basics. */
public final class KpiCommonParams {
    private static KpiCommonParams instance;
    private final Context context;

    private KpiCommonParams(Context context) {
        // Keeping only the application context means the singleton does not hold on to the context
        // it was given, which may be an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized, so first calls that race still create a single instance. The context passed to
     * any later call is ignored.
     */
    public static synchronized KpiCommonParams getInstance(Context context) {
        if (instance == null) {
            instance = new KpiCommonParams(context);
        }
        return instance;
    }

    public OptionalParam getParams() {
        return new OptionalParam().put("deviceType", Build.MODEL).put("sv", Build.VERSION.RELEASE);
    }

    public OptionalParam getExtraParams() {
        // The metrics are read on each call, so the width and height reflect the current
        // orientation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new OptionalParam().put("screenWidth", metrics.widthPixels).put("screenHeight", metrics.heightPixels)
                .put("brand", Build.BRAND);
    }
}
