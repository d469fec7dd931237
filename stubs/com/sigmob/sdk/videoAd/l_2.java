// Stand-in for the Sigmob ad SDK's internal rewarded-video listener (not served).
package com.sigmob.sdk.videoAd;

import com.sigmob.windad.rewardVideo.WindRewardInfo;

public interface l_2 {
    void onRewardAdRewarded(WindRewardInfo info, String placementId);
}
