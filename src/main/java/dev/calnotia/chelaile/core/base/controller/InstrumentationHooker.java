package dev.calnotia.chelaile.core.base.controller;

import android.content.Context;
import android.content.Intent;

/** Holds the proxy that watches activity starts made from a context. */
public final class InstrumentationHooker {
    private static BaseInstrumentationProxy proxy;

    private InstrumentationHooker() {
    }

    public static void hookStartActivityFormContext(BaseInstrumentationProxy instrumentationProxy) {
        proxy = instrumentationProxy;
    }

    /** Starts the activity through the installed proxy, if any. */
    public static void startActivity(final Context context, final Intent intent) {
        if (proxy == null) {
            context.startActivity(intent);
        } else {
            proxy.onStartActivity(intent, () -> context.startActivity(intent));
        }
    }
}
