// Stand-in for the GroMore mediation SDK's reward item (no ads are shown here, so none is earned).
package com.bytedance.msdk.api.reward;

public interface RewardItem {
    boolean rewardVerify();
}
