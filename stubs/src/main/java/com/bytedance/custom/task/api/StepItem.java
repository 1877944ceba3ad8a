/* Stand-in for the ByteDance task SDK's StepItem: one reward step of a task. */
package com.bytedance.custom.task.api;

public final class StepItem {

    private final String desc;
    private final int stepValue;
    private final String rewardType;
    private final int rewardAmount;
    private final int status;

    public StepItem(String desc, int stepValue, String rewardType, int rewardAmount, int status) {
        this.desc = desc;
        this.stepValue = stepValue;
        this.rewardType = rewardType;
        this.rewardAmount = rewardAmount;
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public int getStepValue() {
        return stepValue;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public int getStatus() {
        return status;
    }
}
