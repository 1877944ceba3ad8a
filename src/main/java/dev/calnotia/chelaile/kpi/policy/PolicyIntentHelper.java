package dev.calnotia.chelaile.kpi.policy;

import android.content.Intent;

/** Carries a Policy to the screen an intent opens. */
public final class PolicyIntentHelper {

    public static final String EXTRA_POLICY = "chelaile.policy";

    private PolicyIntentHelper() {
    }

    /** A null policy leaves the intent as it is. */
    public static void putPolicy(Intent intent, Policy policy) {
        if (policy != null) {
            intent.putExtra(EXTRA_POLICY, policy);
        }
    }
}
