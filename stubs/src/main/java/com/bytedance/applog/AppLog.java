/* Stand-in for ByteDance AppLog: keeps the config it was started with; reports nothing. */
package com.bytedance.applog;

import android.content.Context;

public final class AppLog {

    private static InitConfig config;

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }
}
