// Stand-in for the Umeng crash SDK's callback.
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
