/* Stand-in for the ByteDance task SDK's ProgressInfo: a task's progress and its reward steps. */
package com.bytedance.custom.task.api;

import java.util.List;

public final class ProgressInfo {

    private final boolean finish;
    private final int currentValue;
    private final int targetValue;
    private final int maxValue;
    private final int totalCount;
    private final int obtainedCount;
    private final int claimableCount;
    private final int lockedCount;
    private final int rewardAmount;
    private final String maxDesc;
    private final List<StepItem> steps;

    public ProgressInfo(boolean finish, int currentValue, int targetValue, int maxValue, int totalCount,
                        int obtainedCount, int claimableCount, int lockedCount, int rewardAmount, String maxDesc,
                        List<StepItem> steps) {
        this.finish = finish;
        this.currentValue = currentValue;
        this.targetValue = targetValue;
        this.maxValue = maxValue;
        this.totalCount = totalCount;
        this.obtainedCount = obtainedCount;
        this.claimableCount = claimableCount;
        this.lockedCount = lockedCount;
        this.rewardAmount = rewardAmount;
        this.maxDesc = maxDesc;
        this.steps = steps;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public int getClaimableCount() {
        return claimableCount;
    }

    public List<StepItem> getSteps() {
        return steps;
    }
}
