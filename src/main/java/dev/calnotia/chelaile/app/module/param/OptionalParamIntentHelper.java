package dev.calnotia.chelaile.app.module.param;

import android.content.Intent;

import dev.calnotia.chelaile.sdk.core.OptionalParam;

/** Carries the request parameters a screen should pass on to its queries. */
public final class OptionalParamIntentHelper {
    private static final String EXTRA_OPTIONAL_PARAM = "chelaile.optional_param";

    private OptionalParamIntentHelper() {
    }

    /** A null param leaves the intent as it is. */
    public static void putOptionalParam(Intent intent, OptionalParam param) {
        if (param != null) {
            intent.putExtra(EXTRA_OPTIONAL_PARAM, param);
        }
    }

    public static OptionalParam getOptionalParam(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OPTIONAL_PARAM);
    }
}
