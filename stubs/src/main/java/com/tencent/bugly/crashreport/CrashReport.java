// Stand-in for the Bugly crash report SDK's settings (no report server here).
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.Map;

/**
 * Only stores the channel, device ID and crash callback; unlike Bugly, this stub never invokes the
 * callback on a crash.
 */
public final class CrashReport {
    private static String appChannel;

    private CrashReport() {
    }

    public static void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }

    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private String deviceId;
        private CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public void setDeviceID(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }
    }
}
