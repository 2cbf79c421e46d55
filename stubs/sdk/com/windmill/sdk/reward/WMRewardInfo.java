// Stand-in for the WindMill ad SDK's reward info: whether and to whom the reward is given.
package com.windmill.sdk.reward;

public class WMRewardInfo {
    private final boolean isReward;
    private final String userId;

    WMRewardInfo(boolean isReward, String userId) {
        this.isReward = isReward;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "WMRewardInfo{isReward=" + isReward + ", userId=" + userId + "}";
    }
}
