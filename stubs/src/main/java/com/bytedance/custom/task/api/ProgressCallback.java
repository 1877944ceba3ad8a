/* Stand-in for the ByteDance task SDK's progress callback. */
package com.bytedance.custom.task.api;

public interface ProgressCallback {

    void onSuccess(ProgressInfo info);

    void onError(int errNo, String errTips);
}
