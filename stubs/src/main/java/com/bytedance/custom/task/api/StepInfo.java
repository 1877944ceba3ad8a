/* Stand-in for the ByteDance task SDK's StepInfo: the status of one step (0 locked, 1 claimable, 2 obtained). */
package com.bytedance.custom.task.api;

public final class StepInfo {

    private final int status;

    public StepInfo(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
