// Stand-in for the Sigmob ad SDK (not served here): every load answers with an error, so no Sigmob ad is shown.
package com.sigmob.windad.rewardVideo;

public class WindRewardInfo {
    public boolean reward;

    public boolean isReward() {
        return reward;
    }
}
