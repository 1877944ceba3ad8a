/* Stand-in for the ByteDance task SDK's step callback. */
package com.bytedance.custom.task.api;

public interface StepInfoCallback {

    void onSuccess(StepInfo info);

    void onError(int errNo, String errTips);
}
