package dev.calnotia.chelaile.core.base.controller;

import android.content.Intent;

import dev.calnotia.chelaile.sdk.core.OptionalParam;

/** Hands a screen its named parameters as one parcel under a single extra. */
public final class RouterHelper {

    public static final String EXTRA_PARAMS = "chelaile.router.params";

    private RouterHelper() {
    }

    public static void setIntentParams(Intent intent, OptionalParam params) {
        if (params != null) {
            intent.putExtra(EXTRA_PARAMS, params);
        }
    }
}
