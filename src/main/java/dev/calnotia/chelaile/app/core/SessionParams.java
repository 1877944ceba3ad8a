/*
 * A singleton over the application context whose getParams asks ParamsFactory for the request
 * parameters on every call, so nothing is cached here.
 */
package dev.calnotia.chelaile.app.core;

import android.content.Context;

import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ParamsFactory;

/** The parameters of this app session: platform, app version and device id. */
public final class SessionParams {
    private static SessionParams instance;
    private final Context context;

    private SessionParams(Context context) {
        // Keeps the application context, so the first caller's activity is not held alive by the
        // singleton.
        this.context = context.getApplicationContext();
    }

    public static synchronized SessionParams getInstance(Context context) {
        if (instance == null) {
            instance = new SessionParams(context);
        }
        return instance;
    }

    public OptionalParam getParams() {
        return ParamsFactory.create(context).getRequestParams();
    }
}
