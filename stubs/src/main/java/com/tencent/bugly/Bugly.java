// Stand-in for the Bugly crash report SDK: no report server here; init keeps the strategy.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public final class Bugly {
    private static CrashReport.UserStrategy strategy;

    private Bugly() {
    }

    public static void init(Context context, String appId, boolean debug, CrashReport.UserStrategy userStrategy) {
        strategy = userStrategy;
    }
}
