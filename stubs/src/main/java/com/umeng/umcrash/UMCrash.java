// Stand-in for the Umeng crash SDK (no report server here): keeps the callback that adds crash details.
package com.umeng.umcrash;

public final class UMCrash {
    private static UMCrashCallback callback;

    private UMCrash() {
    }

    public static void registerUMCrashCallback(UMCrashCallback crashCallback) {
        callback = crashCallback;
    }
}
